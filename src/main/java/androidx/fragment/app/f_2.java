package androidx.fragment.app;

import android.util.Log;

import app.audio.AudioTask;
import app.mideren.PeerEventListener;
import app.mideren.PeerEventsHandler;
import app.recording.RecordingCallback;
import com.evnovio.recorder.engine.apprtc.client.CreateSdpTask;
import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;
import com.evnovio.recorder.engine.ndk.recorder.MicRecord;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IDectoneRecorder;
import com.evnovio.recorder.ui.fragments.ReceiverFragment;
import rtc.InitCallback;

/**
 * Callbacks of the app, one class, chosen by kind.
 * Kind 22 (a = the RecorderSession): the listener of the session's record file, which logs its save
 * events. Kinds 23 (a PeerEventListener) and 24 (a PeerEventsHandler), b the remote offer: once the
 * answering side's peer connection exists, the offer is set and the answer created. Kind 25 (a
 * ReceiverFragment), b the room: once WebRTC is ready, the receiver joins that room. Kind 27 (a =
 * the RecordingCallback given to RecorderViewModel2.initRecorder): j() the receiver is ready,
 * i(error) it failed.
 */
public final class f_2 implements InitCallback, RecordingCallback, IDectoneRecorder.Listener {
    public final Object a;
    public final int kind;
    public final Object b;

    public f_2(Object a, int kind, Object b) {
        this.a = a;
        this.kind = kind;
        this.b = b;
    }

    public final void i(Throwable error) {
        ((RecordingCallback) a).onFailure(error);
    }

    public final void j() {
        ((RecordingCallback) a).onDone();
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

    @Override
    public void onSaveStarted() {
        Log.d("RecorderSession", "saving the record");
    }

    @Override
    public void onSaved(MicRecord record) {
        Log.d("RecorderSession", "record saved: " + record.getPath());
    }

    @Override
    public void onStopped() {
        Log.d("RecorderSession", "recording stopped");
    }

    @Override
    public void onSaveFail(MicRecord record) {
        Log.e("RecorderSession", "record not saved: " + record.getPath());
    }

    @Override
    public void onProgressChanged(byte level, long length) {
    }
}
