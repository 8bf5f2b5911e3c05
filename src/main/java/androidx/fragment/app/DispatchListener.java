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
 * Kind 22 (owner = the RecorderSession): the listener of the session's record file, which logs its save
 * events. Kinds 23 (owner a PeerEventListener) and 24 (a PeerEventsHandler), argument the remote offer: once the
 * answering side's peer connection exists, the offer is set and the answer created. Kind 25 (owner a
 * ReceiverFragment), argument the room: once WebRTC is ready, the receiver joins that room. Kind 27 (owner =
 * the RecordingCallback given to RecorderViewModel2.initRecorder): done() the receiver is ready,
 * fail(error) it failed.
 */
public final class DispatchListener implements InitCallback, RecordingCallback, IDectoneRecorder.Listener {
    public final Object owner;
    public final int kind;
    public final Object argument;

    public DispatchListener(Object owner, int kind, Object argument) {
        this.owner = owner;
        this.kind = kind;
        this.argument = argument;
    }

    public final void fail(Throwable error) {
        ((RecordingCallback) owner).onFailure(error);
    }

    public final void done() {
        ((RecordingCallback) owner).onDone();
    }

    @Override
    public void onResult(String error, boolean ok) {
        PeerConnectionClient client = kind == 23 ? ((PeerEventListener) owner).session.peerClient
                : ((PeerEventsHandler) owner).state.peerClient;
        if (!ok || client == null) {
            Log.e("PCRTCClient", "Peer connection not created: " + error);
            return;
        }
        PeerConnectionClient.executor.execute(new AudioTask(client, 5, argument));
        PeerConnectionClient.executor.execute(new CreateSdpTask(client, 0));
    }

    @Override
    public void onDone() {
        String room = (String) argument;
        ((ReceiverFragment) owner).viewModel.connect(room, () -> Log.d("ReceiverFragment", "Joined room " + room));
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
