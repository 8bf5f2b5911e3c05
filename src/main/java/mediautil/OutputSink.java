/*
 * Forwards each encoded packet through the output's peer client. While its data channel is open,
 * an AudioTask of kind 6 carrying the packet is queued on the client's static executor; otherwise
 * the packet is logged and discarded.
 */
package mediautil;

import android.util.Log;

import app.audio.AudioTask;
import app.audio.EncodedAudioOutput;
import com.evnovio.recorder.engine.apprtc.aaccoder.ADTSStreamEncoder;
import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;

/** Kind 3: each encoded ADTS frame goes out on the peer's data channel while it is open. */
public final class OutputSink implements ADTSStreamEncoder.IListener {
    public final EncodedAudioOutput output;
    public final int kind;

    public OutputSink(EncodedAudioOutput output, int kind) {
        this.output = output;
        this.kind = kind;
    }

    @Override
    public void onEncoded(byte[] packet) {
        PeerConnectionClient client = output.client;
        if (client.isDataChannelOpen()) {
            PeerConnectionClient.executor.execute(new AudioTask(client, 6, packet));
        } else {
            Log.e("OutputSink", "DataChannel is not open, the frame is dropped");
        }
    }

    /**
     * No end marker is sent on the channel when the stream ends.
     */
    @Override
    public void onEndOfStream() {
    }
}
