package androidx.fragment.app;

import android.util.Log;

import app.audio.AudioTask;
import app.mideren.PeerEventListener;
import app.mideren.PeerEventsHandler;
import app.recording.RecordingCallback;
import com.evnovio.recorder.engine.apprtc.client.CreateSdpTask;
import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;
import com.evnovio.recorder.ui.fragments.ReceiverFragment;
import rtc.InitCallback;

/**
 * Kinds 23 (a PeerEventListener) and 24 (a PeerEventsHandler), b the remote offer: once the
 * answering side's peer connection exists, the offer is set and the answer created. Kind 25 (a
 * ReceiverFragment), b the room: once WebRTC is ready, the receiver joins that room.
 */
public final class f_2 implements InitCallback, RecordingCallback {
    public final Object a;
    public final int kind;
    public final Object b;

    public f_2(Object a, int kind, Object b) {
        this.a = a;
        this.kind = kind;
        this.b = b;
    }

    @Override
    public void onResult(String error, boolean ok) {
        PeerConnectionClient client = kind == 23 ? ((PeerEventListener) a).session.peerClient
                : ((PeerEventsHandler) a).state.peerClient;
        if (!ok || client == null) {
            Log.e("PCRTCClient", "Peer connection not created: " + error);
            return;
        }
        PeerConnectionClient.executor.execute(new AudioTask(client, 5, b));
        PeerConnectionClient.executor.execute(new CreateSdpTask(client, 0));
    }

    @Override
    public void onDone() {
        String room = (String) b;
        ((ReceiverFragment) a).viewModel.connect(room, () -> Log.d("ReceiverFragment", "Joined room " + room));
    }
}
