package com.evnovio.recorder.engine.apprtc.signaling;

/**
 * Signaling payload that carries a remote resume or pause command.
 */
public class CommandMessage implements IMessage {

    public final Command command;

    public CommandMessage(Command command) {
        this.command = command;
    }

    public enum Command {
        resume, pause
    }
}
