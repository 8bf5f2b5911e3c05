/*
 * Converts a WebRTC session description to and from a message that holds its type as lowercase
 * text and its SDP body.
 */
package messages;

import com.evnovio.recorder.engine.apprtc.signaling.IMessage;
import org.webrtc.SessionDescription;

/**
 * Session Description message
 */
public class SessionDescriptionPayload implements IMessage {

    public final String type;

    public final String sdp;

    public SessionDescriptionPayload(String type, String sdp) {
        // Lowercase is the form canonicalForm produces, so both constructors store the type the
        // same way.
        this.type = type.toLowerCase();
        this.sdp = sdp;
    }

    public SessionDescriptionPayload(SessionDescription sessionDescription) {
        this.type = sessionDescription.type.canonicalForm();
        this.sdp = sessionDescription.description;
    }

    public SessionDescription sessionDescription() {
        return new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdp);
    }
}
