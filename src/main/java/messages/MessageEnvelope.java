package messages;

/**
 * One signalling message between the peers: {"type": ..., "payload": {...}}. The type names the
 * payload: SessionDescription, IceCandidate, IceCandidatesRemoval or Command.
 */
public final class MessageEnvelope<T> {
    public final String type;
    public final T payload;

    private MessageEnvelope(String type, Object payload) {
        this.type = type;
        this.payload = (T) payload;
    }

    public MessageEnvelope(SessionDescriptionPayload payload) {
        this("SessionDescription", payload);
    }

    public MessageEnvelope(IceCandidatePayload payload) {
        this("IceCandidate", payload);
    }

    public MessageEnvelope(IceCandidatePayload[] payload) {
        this("IceCandidatesRemoval", payload);
    }

    public MessageEnvelope(PeerMessage message) {
        this("Command", message.payload);
    }
}
