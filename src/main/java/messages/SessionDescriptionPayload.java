package messages;

import org.webrtc.SessionDescription;

/** An SDP offer or answer: side is "offer" or "answer". */
public final class SessionDescriptionPayload {
    public final String side;
    public final String description;

    public SessionDescriptionPayload(SessionDescription sessionDescription) {
        this.side = sessionDescription.type.canonicalForm();
        this.description = sessionDescription.description;
    }
}
