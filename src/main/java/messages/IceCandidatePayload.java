package messages;

import org.webrtc.IceCandidate;

/** An ICE candidate: id is the media stream id, label the candidate line. */
public final class IceCandidatePayload {
    public final String id;
    public final int mlineIndex;
    public final String label;

    public IceCandidatePayload(IceCandidate candidate) {
        this.id = candidate.sdpMid;
        this.mlineIndex = candidate.sdpMLineIndex;
        this.label = candidate.sdp;
    }
}
