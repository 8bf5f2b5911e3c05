package app.peer;

import messages.CommandPayload;

/** The two commands the peers exchange; of() gives the one a received command names. */
public final class PeerMessage extends CommandPayload {
    public static final PeerMessage pause = new PeerMessage(Command.pause);
    public static final PeerMessage resume = new PeerMessage(Command.resume);

    private PeerMessage(Command command) {
        super(command);
    }

    /** The command named so, or null for an unknown one. */
    public static PeerMessage of(Command command) {
        return command == Command.pause ? pause : command == Command.resume ? resume : null;
    }
}
