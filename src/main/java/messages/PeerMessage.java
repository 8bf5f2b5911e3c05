package messages;

/** The command message that carries a CommandPayload. */
public final class PeerMessage {
    public final CommandPayload payload;

    public PeerMessage(CommandPayload payload) {
        this.payload = payload;
    }
}
