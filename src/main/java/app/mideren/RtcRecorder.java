/*
 * Runs the WebRTC microphone session for the view model. startDiscovery builds a PeerSession with
 * its signaling and peer clients, wires the data channel to DataChannelListener and starts the
 * session on the ADTS input. connect then joins a room from a parsed code, and stopSession tears
 * the connections down. The audio route follows the speaker setting through applyAudioMode. Most
 * methods dereference session, so startDiscovery must run before them.
 */
package app.mideren;

import android.content.Context;
import android.media.AudioManager;

import androidx.activity.DispatchRunnable;

import app.audio.PcmFormat;
import app.audio.AudioTask;
import app.recording.RecordingCallback;
import app.connection.ConnectionParameters;
import app.recorder.RecorderEngine;
import app.settings.AppSettings;
import app.settings.SettingsProvider;
import audio2.PlayerState;
import app.util.ConnectionParser;

import com.evnovio.App;
import com.evnovio.recorder.engine.MicFormat;
import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;
import com.evnovio.recorder.engine.apprtc.client.SignalingClient;
import com.evnovio.recorder.engine.apprtc.client.RoomTask;

public final class RtcRecorder extends MicViewModel {
    public PeerSession session;

    /**
     * The audio service is fetched once, from the application context, when the recorder is
     * constructed.
     */
    public final AudioManager audioManager = (AudioManager)
            App.application.getSystemService(Context.AUDIO_SERVICE);

    public void resetAudioRoute() {
        applyAudioMode(false);
    }

    @Override
    public void connect(String code, RecordingCallback cb) {
        PeerSession session = this.session;
        ConnectionParameters params = ConnectionParser.parse(code);
        // session must already exist. rtcClient is null after stopSession, which leads to the
        // exception below.
        SignalingClient client = session.rtcClient;
        if (client != null) {
            // The callback is stored before connecting, so onConnectedToRoom can find it and
            // complete it.
            session.resultCallback = cb;
            client.connect(false, params);
        } else {
            throw new IllegalStateException("AppRtc is not ready to use!");
        }
    }

    /**
     * Builds the session only once; later calls only tell cb that WebRTC is ready (a room to join
     * comes with the second call).
     */
    @Override
    public void startDiscovery(RecordingCallback cb) {
        if (session != null) {
            // Already created.
            PeerConnectionClient.executor.execute(cb::onDone);
            return;
        }
        SettingsProvider settings = SettingsProvider.INSTANCE;
        // A settings change marks volume as available. Speaker off selects earpiece mode.
        settings.addListener(new VolumeObserver(this, 0));
        applyAudioMode(!settings.isSpeakerOn());

        PeerSession session = new PeerSession();
        this.session = session;

        session.eventListener = new ServiceCallbacks(this);

        // The signaling client and the peer client each get their own PeerEventListener, but both
        // listeners share this session.
        session.rtcClient = new SignalingClient(new PeerEventListener(session));
        PeerConnectionClient peerClient = new PeerConnectionClient(
                App.application,
                new PeerEventListener(session)
        );
        session.peerClient = peerClient;
        // The check that no factory exists runs before the task below is queued with cb.
        if (peerClient.factory != null) {
            throw new IllegalStateException("PeerConnectionFactory has already been constructed");
        }
        PeerConnectionClient.executor.execute(new AudioTask(peerClient, 2, cb));
        MicFormat micFormat = new MicFormat(44100, 256);

        session.adtsStream = new AdtsInput();

        PeerConnectionClient client = session.peerClient;
        DataChannelListener listener = new DataChannelListener(session);
        // The listener is registered on the data channel at once only when the channel is already
        // open and no observer is set. Otherwise it is only stored in dataChannelObserver.
        if (client.dataChannelObserver == null && client.isDataChannelOpen()) {
            client.dataChannelObserver = listener;
            client.dataChannel.registerObserver(listener);
        } else {
            client.dataChannelObserver = listener;
        }
        // The session starts with mono PCM at the 44100 Hz rate from micFormat, fed by the ADTS
        // input.
        session.start(
                new PcmFormat(micFormat.sampleRate, 1),
                session.adtsStream
        );
        session.recorderCallback = new ServiceCallbacks(this);
    }

    @Override
    public void stopSession() {
        PeerSession session = this.session;
        if (session != null) {
            // The engine is stopped and its output released while holding its lock. Teardown runs
            // in order: engine, then peer client, then signaling client.
            RecorderEngine recorder = (RecorderEngine) session.engine;
            if (recorder != null) {
                synchronized (recorder) {
                    recorder.recorderSession.stop();
                    recorder.audioOutput.release();
                }
                session.engine = null;
            }
            PeerConnectionClient peerClient = session.peerClient;
            if (peerClient != null) {
                peerClient.close();
                session.peerClient = null;
            }
            SignalingClient rtcClient = session.rtcClient;
            if (rtcClient != null) {
                // Leaving the room is posted to the signaling handler, so it runs after any task
                // already queued there.
                rtcClient.handler.post(new RoomTask(rtcClient, 1));
                session.rtcClient = null;
            }
            // The session object itself stays set, so a later startDiscovery only reports ready
            // and does not rebuild the clients.
            session.config = null;
        }
    }

    @Override
    public void pauseRecording() {
        session.pause();
        // After 200 ms a follow-up runs on the view model's handler.
        handler.postDelayed(
                new DispatchRunnable(this, 29),
                200
        );
    }

    @Override
    public void resumeRecording() {
        // The route is reapplied from the current speaker setting before audio resumes.
        applyAudioMode(!SettingsProvider.INSTANCE.isSpeakerOn());
        session.resume();
    }

    @Override
    public void sendMessage(String message) {
        RecorderEngine recorder = (RecorderEngine) session.engine;
        // Messages are dropped silently when no engine is attached.
        if (recorder != null) {
            recorder.recorderSession.send(message);
        }
    }

    @Override
    public void startRecording() {
        // This requires an attached engine; with a null engine it throws.
        RecorderEngine recorder = (RecorderEngine) session.engine;
        recorder.recorderSession.startRecording();
        recorder.host.update(PlayerState.PLAYBACK_RECORDING);
    }

    /**
     * true selects call mode with the speakerphone off; false selects normal mode with the
     * speakerphone on. The choice is also stored in AppSettings.withoutHeadphones.
     */
    public void applyAudioMode(boolean useEarpiece) {
        // The flag is stored before the audio mode changes.
        AppSettings.withoutHeadphones = useEarpiece;
        if (useEarpiece) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
    }
}
