/*
 * Pairs a Type tag with a payload of any type. Each typed constructor picks the tag for its
 * payload, and an array of ICE candidates is tagged IceRemove.
 */
package messages;

/**
 * Signaling message
 */
public class MessageEnvelope<T> {

    public final Type type;
    public final T payload;


    /**
     * Nothing checks that type agrees with the payload's class.
     */
    public MessageEnvelope(Type type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * These casts to T are unchecked, so a mismatched T fails with ClassCastException only where
     * payload is read.
     */
    public MessageEnvelope(SessionDescriptionPayload payload) {
        this(Type.SessionDescription, (T) payload);
    }

    public MessageEnvelope(IceCandidatePayload payload) {
        this(Type.IceCandidate, (T) payload);
    }

    public MessageEnvelope(IceCandidatePayload[] payload) {
        this(Type.IceRemove, (T) payload);
    }

    /**
     * The envelope keeps the message's CommandPayload, not the PeerMessage itself.
     */
    public MessageEnvelope(PeerMessage message) {
        this(Type.Command, (T) message.payload);
    }

    public enum Type {
        IceCandidate,
        SessionDescription,
        IceRemove,
        Command,

    }
}
