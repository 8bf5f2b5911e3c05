package app.events;

import android.util.Log;

import app.audio.AudioDataListener;
import app.audio.PcmFormat;
import app.mideren.PeerEventsHandler;
import app.session.AudioSession;
import com.evnovio.recorder.engine.apprtc.client.CreateSdpTask;
import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;
import rtc.InitCallback;

/**
 * Kind 2 (an AudioSession): sends each captured frame to the session's output, opened on the first
 * frame. Kind 4 (a NetState) is the session's progress listener, which nothing reports to yet. Kind 5
 * (a PeerEventsHandler): once the peer connection exists, the initiator creates its offer.
 */
public final class EventRelay implements AudioDataListener, InitCallback {
    public final Object target;
    public final int kind;

    public EventRelay(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAudioData(short[] frame, PcmFormat format) {
        switch (kind) {
            case 2: {
                AudioSession session = (AudioSession) target;
                if (!session.output.isOpen()) {
                    session.output.open(format);
                }
                session.output.write(frame);
                return;
            }
            default:
        }
    }

    @Override
    public void onResult(String error, boolean ok) {
        PeerConnectionClient client = ((PeerEventsHandler) target).state.peerClient;
        if (ok && client != null) {
            PeerConnectionClient.executor.execute(new CreateSdpTask(client, 1));
        } else {
            Log.e("EventRelay", "Peer connection not created: " + error);
        }
    }
}
