package androidx.activity;

import com.evnovio.recorder.SplashActivity;
import com.evnovio.recorder.engine.apprtc.client.LocalSdpObserver;
import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;
import com.evnovio.recorder.ui.fragments.OnBoardingFragment;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;

import app.mideren.RtcRecorder;
import app.player.ProgressTimerTask;
import app.player.RecordPlayer;

/**
 * Merged Runnable of the kinds the code constructs. 24 (a SplashActivity): the first launch's
 * onboarding, shown in the splash activity once its delay has passed, while that activity is still
 * in front. 27 (a LocalSdpObserver): after a description is set, the local one goes to the other
 * peer, and once both are set the remote candidates held back are added and the hold is lifted.
 * 28 (a ProgressTimerTask): the playing record's position goes to the player's listener. 29 (an
 * RtcRecorder): the level meter drops to 0.
 */
public final class DispatchRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public DispatchRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 24: {
                SplashActivity splashActivity = (SplashActivity) this.owner;
                splashActivity.keepSplashScreen = false;
                if (splashActivity.isForeground) {
                    splashActivity.getSupportFragmentManager().beginTransaction()
                            .replace(android.R.id.content, new OnBoardingFragment())
                            .commit();
                }
                return;
            }
            case 27: {
                PeerConnectionClient client = ((LocalSdpObserver) this.owner).client;
                PeerConnection connection = client.peerConnection;
                if (connection == null || connection.getLocalDescription() == null) {
                    return;
                }
                // The initiator sends its offer once set (not again when the answer is set); the
                // answerer sends its answer once set.
                if (!client.isInitiator || connection.getRemoteDescription() == null) {
                    client.events.onLocalDescription(client.localSdp);
                }
                if (connection.getRemoteDescription() != null && client.queuedRemoteCandidates != null) {
                    for (Object candidate : client.queuedRemoteCandidates) {
                        client.peerConnection.addIceCandidate((IceCandidate) candidate);
                    }
                    client.queuedRemoteCandidates = null;
                }
                return;
            }
            case 28: {
                RecordPlayer recordPlayer = ((ProgressTimerTask) this.owner).player;
                // Until the record is prepared the duration is not positive, and the tick is skipped.
                if (recordPlayer.player != null) {
                    long duration = recordPlayer.player.getDuration();
                    if (duration > 0) {
                        recordPlayer.stateListener.onProgress(recordPlayer.player.getCurrentPosition() * 1.0 / duration);
                    }
                }
                return;
            }
            case 29:
                ((RtcRecorder) this.owner).levelData.postValue(0.0F);
                return;
        }
    }
}
