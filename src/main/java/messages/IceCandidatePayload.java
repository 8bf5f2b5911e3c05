/*
 * Converts a WebRTC ICE candidate to and from a flat message of three public fields, so it can
 * cross the signaling channel and be rebuilt on the other peer.
 */
package messages;

import com.evnovio.recorder.engine.apprtc.signaling.IMessage;
import org.webrtc.IceCandidate;

/**
 * Ice Candidate message structure
 */
public class IceCandidatePayload implements IMessage {
    public final String sdp;
    public final int sdpMLineIndex;
    public final String sdpMid;

    public IceCandidatePayload(String sdp, int sdpMLineIndex, String sdpMid) {
        this.sdp = sdp;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdpMid = sdpMid;
    }

    public IceCandidatePayload(IceCandidate candidate) {
        this.sdp = candidate.sdp;
        this.sdpMLineIndex = candidate.sdpMLineIndex;
        this.sdpMid = candidate.sdpMid;
    }

    public IceCandidate iceCandidate() {
        // IceCandidate takes the mid, the line index and then the SDP, the reverse of this class's
        // constructor order.
        return new IceCandidate(sdpMid, sdpMLineIndex, sdp);
    }
}
