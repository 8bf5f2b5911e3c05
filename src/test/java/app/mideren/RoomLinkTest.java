/*
 * Runs two MainActivity instances against a local room server to check the invite-link microphone
 * from end to end. It also checks the AAC coders' end-of-stream handling and an SDP task run
 * without a peer connection. setUp starts the server, points the app's signaling URL at it, grants
 * permissions and installs host-side AAC codecs and a microphone that plays a tone. tearDown
 * closes the phones, clears the shadow source and codecs, and stops the server. await idles the
 * main looper between polls so posted UI work runs while background threads progress, and primary
 * reads the screen each phone shows.
 */
package app.mideren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import com.evnovio.recorder.MainActivity;
import com.evnovio.recorder.engine.apprtc.aaccoder.AACFormat;
import com.evnovio.recorder.engine.apprtc.aaccoder.ADTSStreamDecoder;
import com.evnovio.recorder.engine.apprtc.aaccoder.ADTSStreamEncoder;
import com.evnovio.recorder.engine.apprtc.audio.PcmFormat;
import com.evnovio.recorder.engine.apprtc.client.CreateSdpTask;
import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;
import com.evnovio.recorder.ui.fragments.ReceiverFragment;
import com.evnovio.recorder.ui.fragments.TransmitterFragment;
import com.mymedia.recorder.R;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

import roomserver.RoomServer;

/** The Wi-Fi microphone over an invite link: two phones meet in a room of the room server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiMicTest.Speaker.class)
public class RoomLinkTest {
    private RoomServer server;
    private ActivityController<MainActivity> phoneA;
    private ActivityController<MainActivity> phoneB;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, and its actual port goes into the signaling
        // URL below.
        server = RoomServer.start(0);
        // lastPeak is static in the speaker shadow, so a previous test's playback would otherwise
        // satisfy the playback check at once.
        WifiMicTest.Speaker.lastPeak = 0;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("signaling_server_url", "ws://localhost:" + server.getPort() + "/ws").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The host's AAC codecs: the encoder's frames are the samples, the decoder takes the ADTS
        // header off each frame.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(2048, 2048,
                (in, out) -> out.put(in)));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(8192, 8192,
                (in, out) -> {
                    // Walks the buffer one frame at a time. ADTS stores the 13-bit frame length in
                    // the low 2 bits of byte 3, all of byte 4 and the top 3 bits of byte 5, and
                    // the output is each frame after its 7-byte header.
                    for (int at = in.position(), length; at < in.limit(); at += length) {
                        // Example: byte 3 with low bits 0, byte 4 0x80 and byte 5 0xE0 give 0 |
                        // 128 << 3 | 224 >> 5 = 1024 + 7 = 1031, a 7-byte header plus 1024 bytes
                        // of payload.
                        length = (in.get(at + 3) & 3) << 11 | (in.get(at + 4) & 0xff) << 3 | (in.get(at + 5) & 0xff) >> 5;
                        // duplicate() gives a view with its own position and limit, so narrowing
                        // it to one frame leaves the loop's reads of the input untouched.
                        out.put(in.duplicate().limit(at + length).position(at + 7));
                    }
                }));
        // The microphone hears a 1 kHz tone, a frame in about the time a phone's takes.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = offset; i < offset + size; i++) {
                    // Amplitude 8000 at 1000 cycles per second and 44100 samples per second.
                    // sample keeps counting across reads, so the tone runs on without a break
                    // between frames.
                    data[i] = (short) (8000 * Math.sin(2 * Math.PI * 1000 * sample++ / 44100));
                }
                return size;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // A phone is null if its test failed before building it, and an activity that is already
        // destroyed is skipped.
        for (ActivityController<MainActivity> phone : new ActivityController[] {phoneA, phoneB}) {
            if (phone != null && !phone.get().isDestroyed()) {
                phone.pause().stop().destroy();
            }
        }
        // The shadow source and codecs are static, so they are cleared for the next test.
        ShadowAudioRecord.clearSource();
        ShadowMediaCodec.clearCodecs();
        server.stop();
    }

    private static Object primary(ActivityController<MainActivity> phone) {
        NavHostFragment host = (NavHostFragment) phone.get().getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        // The nav host's primary navigation fragment is the screen the phone currently shows.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void await(Supplier<Boolean> condition) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart, for about 10 seconds, then asserts once more so that
        // a timeout fails the test.
        for (int i = 0; i < 500 && !condition.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(true, condition.get());
    }

    @Test
    public void receiverOpenedWithTheInviteLinkPlaysTheTransmittersMicrophone() throws Exception {
        phoneA = Robolectric.buildActivity(MainActivity.class).setup();
        Navigation.findNavController(phoneA.get(), R.id.nav_host_fragment).navigate(R.id.transmitter_fragment);
        shadowOf(Looper.getMainLooper()).idle();
        TransmitterFragment transmitter = (TransmitterFragment) primary(phoneA);
        transmitter.requireView().findViewById(R.id.btn_invite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The invite button starts a chooser. The share intent sits inside it as EXTRA_INTENT, and
        // its text is the invite link.
        Intent share = shadowOf(phoneA.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri link = Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT));

        // Phone B is started from the link itself, as a tap on it would, with no navigation by the
        // test.
        phoneB = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ReceiverFragment receiver = (ReceiverFragment) primary(phoneB);
        TextView transmitterHint = transmitter.requireView().findViewById(R.id.tv_start_transmit);
        TextView receiverHint = receiver.requireView().findViewById(R.id.tv_start_end_reproduction);
        // Both hints switch to their finish texts once the two phones are streaming.
        await(() -> transmitter.getString(R.string.click_to_finish_transmission).equals(transmitterHint.getText().toString())
                && receiver.getString(R.string.click_to_finish_reproduction).equals(receiverHint.getText().toString()));
        // B plays the tone through its hearing engine, at the level of its dial.
        await(() -> WifiMicTest.Speaker.lastPeak > 0);

        // B pauses its playback
        receiver.requireView().findViewById(R.id.iv_control2).performClick();
        await(() -> receiver.getString(R.string.click_to_start_reproduction).equals(receiverHint.getText().toString()));

        // A stops: A is back on the amplifier, B's session ends
        phoneA.get().getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        NavController navA = Navigation.findNavController(phoneA.get(), R.id.nav_host_fragment);
        assertEquals(R.id.recorder_fragment, navA.getCurrentDestination().getId());
        // ViewModelProvider on B's activity returns the RtcRecorder that activity already holds,
        // not a new one.
        RtcRecorder viewModelB = new ViewModelProvider(phoneB.get()).get(RtcRecorder.class);
        // The session clears peerClient asynchronously, so it is polled, and rtcClient is checked
        // only afterwards.
        await(() -> viewModelB.session.peerClient == null);
        assertNull(viewModelB.session.rtcClient);
    }

    @Test
    public void aacCodersReportTheEndOfTheirStreamsAndStopOnceTheirInputRunsDry() throws Exception {
        // Both coders share this format, so the encoder's output is valid input for the decoder.
        AACFormat format = new AACFormat(AACFormat.LC, 44100, 1, 320000);
        AtomicInteger decoded = new AtomicInteger();
        AtomicBoolean decoderEnded = new AtomicBoolean();
        AtomicBoolean encoderEnded = new AtomicBoolean();
        // Encoder output goes straight into the decoder, so the whole chain is checked. decoded
        // counts the samples delivered.
        ADTSStreamDecoder decoder = new ADTSStreamDecoder(new ADTSStreamDecoder.IListener() {
            @Override
            public void onDecoded(short[] packet, PcmFormat fmt) {
                decoded.addAndGet(packet.length);
            }

            @Override
            public void onEndOfStream() {
                decoderEnded.set(true);
            }
        }, format);
        ADTSStreamEncoder encoder = new ADTSStreamEncoder(new ADTSStreamEncoder.IListener() {
            @Override
            public void onEncoded(byte[] packet) {
                decoder.decode(packet);
            }

            @Override
            public void onEndOfStream() {
                encoderEnded.set(true);
            }
        }, format);
        // A silent 1024-sample frame. Its content does not matter, only that frames keep flowing
        // until the decoder delivers something.
        short[] frame = new short[1024];
        // The encode call sits inside the polled condition, so a new frame is fed on each attempt
        // until output arrives.
        await(() -> {
            encoder.encode(frame);
            return decoded.get() > 0;
        });
        // no more samples: once the coders have taken what was sent, both wait for more
        Thread.sleep(200);

        // the ends are reported, then both threads stop
        encoder.setEndOfStream();
        decoder.setEndOfStream();
        // Both listeners must report the end before release. release then lets each coder's thread
        // finish, which isAlive confirms.
        await(() -> encoderEnded.get() && decoderEnded.get());
        encoder.release();
        decoder.release();
        await(() -> !encoder.isAlive() && !decoder.isAlive());
    }

    @Test
    public void answerWithoutAPeerConnectionIsSkipped() {
        PeerConnectionClient client = new PeerConnectionClient(RuntimeEnvironment.getApplication(), null);
        // Kind 0, run on a client built with a null second argument and no peer connection, must
        // leave localSdp null.
        new CreateSdpTask(client, 0).run();
        assertNull(client.localSdp);
    }
}
