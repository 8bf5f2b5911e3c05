package app.peer;

import messages.CommandPayload;

/** The two commands the peers exchange; of() gives the one a received command names. */
public final class PeerMessage extends CommandPayload {
    public static final PeerMessage pause = new PeerMessage("pause");
    public static final PeerMessage resume = new PeerMessage("resume");

    private PeerMessage(String command) {
        super(command);
    }

    /** The command named so, or null for an unknown one. */
    public static PeerMessage of(String command) {
        return pause.command.equals(command) ? pause : resume.command.equals(command) ? resume : null;
    }
}
