package com.evnovio.recorder.engine.apprtc.signaling;

import org.webrtc.IceCandidate;

/**
 * Ice Candidate message structure
 */
public class IceMessage implements IMessage {
    public final String sdp;
    public final int sdpMLineIndex;
    public final String sdpMid;

    public IceMessage(String sdp, int sdpMLineIndex, String sdpMid) {
        this.sdp = sdp;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdpMid = sdpMid;
    }

    public IceMessage(IceCandidate candidate) {
        this.sdp = candidate.sdp;
        this.sdpMLineIndex = candidate.sdpMLineIndex;
        this.sdpMid = candidate.sdpMid;
    }

    /**
     * IceCandidate takes sdpMid, sdpMLineIndex, sdp, which is not the field order, so keep the
     * arguments as written.
     */
    public IceCandidate iceCandidate() {
        return new IceCandidate(sdpMid, sdpMLineIndex, sdp);
    }
}
