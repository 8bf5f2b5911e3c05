package androidx.activity;

import com.evnovio.recorder.engine.apprtc.client.LocalSdpObserver;
import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;

import org.webrtc.IceCandidate;

import app.mideren.RtcRecorder;

/**
 * Kind 27 (a LocalSdpObserver): after a description is set, the remote candidates held back are
 * added and the hold is lifted. Kind 29 (an RtcRecorder): the level meter drops to 0.
 */
public final class l_2 implements Runnable {
    public final Object owner;
    public final int kind;

    public l_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 27: {
                PeerConnectionClient client = ((LocalSdpObserver) owner).client;
                if (client.peerConnection != null && client.queuedRemoteCandidates != null) {
                    for (Object candidate : client.queuedRemoteCandidates) {
                        client.peerConnection.addIceCandidate((IceCandidate) candidate);
                    }
                    client.queuedRemoteCandidates = null;
                }
                return;
            }
            default:
                ((RtcRecorder) owner).levelData.k(0.0F);
        }
    }
}
