/*
 * Signaling message body carrying one peer command, resume or pause, to the other side.
 */
package messages;

import com.evnovio.recorder.engine.apprtc.signaling.IMessage;

public class CommandPayload implements IMessage {

    public final Command command;

    public CommandPayload(Command command) {
        this.command = command;
    }

    public enum Command {
        resume, pause
    }
}
