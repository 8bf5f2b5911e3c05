/*
 * Drives the local-network microphone through MainActivity's screens and through StateMachine
 * directly. Loopback sockets play the other phone, and NSD, AudioTrack, ToneGenerator and the
 * output sample rate are shadowed. The transmitter side is checked by connecting a TCP control
 * socket and a UDP socket to the registered NSD service. The receiver side is checked by serving
 * the control protocol from a ServerSocket and sending UDP audio frames to the port the receiver
 * names. Control lines are newline-terminated JSON: the transmitter sends its format, the receiver
 * answers with its UDP port and address, and the transmitter replies with a status.
 */
package app.mideren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.media.ToneGenerator;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evnovio.recorder.MainActivity;
import com.evnovio.recorder.ui.customviews.ArcSeekBar;
import com.evnovio.recorder.ui.fragments.ReceiverFragment;
import com.evnovio.recorder.ui.fragments.ReceiverPrepareFragment;
import com.evnovio.recorder.ui.fragments.TransmitterFragment;
import com.google.gson.Gson;
import com.mymedia.recorder.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.shadows.ShadowToneGenerator;

import app.audio.AudioTrackOutput;
import app.audio.PcmFormat;
import app.room.RoomSession;
import app.settings.AppSettings;
import connection.ConnectionFactory;

/** The Wi-Fi microphone: transmitter screen, transmitter list, receiver screen, invite link, the transmitter's states. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {OutputSampleRateShadow.class, WifiMicTest.Speaker.class})
public class WifiMicTest {
    // Each test stores what it creates here so that tearDown can dispose of it even when an
    // assertion fails midway.
    private ActivityController<MainActivity> controller;
    private StateMachine machine;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (machine != null) {
            machine.release();
        }
        // rate is static in the shadow, and one test sets it to 0, so it is restored for the tests
        // that follow.
        OutputSampleRateShadow.rate = 44100;
    }

    /** A phone's speaker: the loudest sample and the sample count of what was played last. */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        /**
         * volatile because these may be written from an audio thread while the test thread polls
         * them.
         */
        static volatile int lastPeak;
        static volatile int lastSize;

        @Implementation
        protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
            int peak = 0;
            for (int i = offsetInShorts; i < offsetInShorts + sizeInShorts; i++) {
                peak = Math.max(peak, Math.abs(audioData[i]));
            }
            lastPeak = peak;
            lastSize = sizeInShorts;
            // Returning the full size tells AudioTrack that every sample was written, so the
            // player never sees a short write.
            return sizeInShorts;
        }
    }

    /** Tone generators made and not yet released. */
    @Implements(ToneGenerator.class)
    public static class Tones extends ShadowToneGenerator {
        public static final AtomicInteger live = new AtomicInteger();

        @Implementation
        protected void __constructor__(int streamType, int volume) {
            // Counts every ToneGenerator built while this shadow is active. release counts it back
            // down, so 0 means all of them were released.
            live.incrementAndGet();
        }

        @Implementation
        protected void release() {
            live.decrementAndGet();
        }
    }

    private Fragment open(Intent intent, int destination) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // 0 leaves the activity on whatever destination its intent led to, as the invite-link test
        // needs.
        if (destination != 0) {
            NavController nav = Navigation.findNavController(controller.get(), R.id.nav_host_fragment);
            nav.navigate(destination);
        }
        return shown();
    }

    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment is the screen now shown. Idling first lets pending
        // navigation finish.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private Fragment back() {
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        // whoever closed the sockets, the main thread is not left interrupted
        assertFalse(Thread.interrupted());
        return shown();
    }

    // Returns the first value that is neither null nor Boolean.FALSE, so both lookups and
    // conditions can be awaited. 250 polls 20 ms apart give about 5 seconds before it fails.
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static ShadowNsdManager nsd() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.NSD_SERVICE));
    }

    /** The listener of the list's latest discovery. */
    private static NsdManager.DiscoveryListener discovery() {
        // If no discovery has started, the list is empty and indexing it throws.
        List<NsdManager.DiscoveryListener> all = nsd().getDiscoveryListeners("_probonjore._tcp.");
        return all.get(all.size() - 1);
    }

    /** NSD finds a transmitter of that name, resolved to this machine at port. */
    private static NsdServiceInfo found(String name, int port) {
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName(name);
        found.setServiceType("_probonjore._tcp.");
        // Host and port are set only after the found callback, as a resolve would supply them. The
        // resolve listener for this service is then looked up and given the completed info.
        discovery().onServiceFound(found);
        found.setHost(InetAddress.getLoopbackAddress());
        found.setPort(port);
        List<NsdManager.ResolveListener> resolve = nsd().getResolveListeners(found);
        resolve.get(resolve.size() - 1).onServiceResolved(found);
        // Lets the app's main-thread handling of the result run before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idle();
        return found;
    }

    /** The transmitter list's rows, by name; none while the list is hidden. */
    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // The visibility test sits in the loop condition, so a hidden list yields no names.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tv_name_wifi)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView list, int position) {
        // Each row is made and bound directly through the adapter, whether or not the RecyclerView
        // has laid out any children.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, position);
        return row.itemView;
    }

    /** The NSD service of a started transmitter, once its server listens. */
    private static NsdServiceInfo registered(StateMachine machine) throws InterruptedException {
        NsdState state = (NsdState) machine.states.get(StateMachine.NSD_STATE);
        // registrationListener is set once the transmitter registers its service. await keeps
        // polling while it or the shadow's service info is still null.
        return await(() -> state.registrationListener == null ? null : nsd().getRegisteredServiceInfo(state.registrationListener));
    }

    @Test
    public void transmitterScreenStreamsToAReceiverThatConnectsOnEachVisit() throws Exception {
        TransmitterFragment fragment = (TransmitterFragment) open(new Intent(), R.id.transmitter_fragment);
        // Two visits check that a transmitter screen opened again after leaving registers and
        // streams anew.
        for (int visit = 0; visit < 2; visit++) {
            TextView hint = fragment.requireView().findViewById(R.id.tv_start_transmit);
            assertEquals(fragment.getString(R.string.click_to_start_transmission), hint.getText().toString());

            NsdServiceInfo service = registered(fragment.viewModel.micEvents);
            assertEquals("_probonjore._tcp.", service.getServiceType());
            try (Socket control = new Socket(InetAddress.getLoopbackAddress(), service.getPort());
                 DatagramSocket audio = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
                BufferedReader in = new BufferedReader(new InputStreamReader(control.getInputStream()));
                // The transmitter speaks first, with its format. The receiver then answers with
                // the audio socket's port under a and the loopback address under b.
                assertEquals("{\"sampleRate\":44100,\"bufferSize\":256}", in.readLine());
                control.getOutputStream().write(("{\"a\":" + audio.getLocalPort() + ",\"b\":\"127.0.0.1\"}\n").getBytes());
                assertEquals("{\"status\":\"transmit\"}", in.readLine());
                DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
                audio.setSoTimeout(5000);
                audio.receive(packet);
                // 1024 bytes is 256 samples of 4-byte floats, matching the bufferSize of 256 in
                // the format line.
                assertEquals(1024, packet.getLength());
                // fragment is reassigned on each visit, so the lambda below captures this
                // effectively final copy.
                TransmitterFragment screen = fragment;
                await(() -> screen.getString(R.string.click_to_finish_transmission).equals(hint.getText().toString()));
                // The invite button is hidden while a receiver is connected.
                assertEquals(View.INVISIBLE, fragment.requireView().findViewById(R.id.btn_invite).getVisibility());
            }
            // leaving ends the session; the tab opens the screen again
            back();
            Navigation.findNavController(controller.get(), R.id.nav_host_fragment).navigate(R.id.transmitter_fragment);
            // Navigating again creates a new fragment, so the next visit reads its views and view
            // model.
            fragment = (TransmitterFragment) shown();
        }
    }

    @Test
    public void transmitterListShowsEachTransmitterFound() {
        ReceiverPrepareFragment fragment = (ReceiverPrepareFragment) open(new Intent(), R.id.receiver_prepare_fragment);
        RecyclerView list = fragment.requireView().findViewById(R.id.rv_wifi_name);
        // The list stays invisible until the first transmitter is found.
        assertEquals(View.INVISIBLE, list.getVisibility());

        found("kitchen", 40000);
        found("hall", 40001);
        List<String> names = rows(list);
        // Sorting makes the check independent of the order in which rows are added.
        names.sort(null);
        assertEquals(Arrays.asList("hall", "kitchen"), names);
    }

    @Test
    public void receiverPlaysATransmitterAtTheDialsLevelThenListsTransmittersAgain() throws Exception {
        Fragment prepare = open(new Intent(), R.id.receiver_prepare_fragment);
        // A backlog of 1 on loopback is enough, since only the receiver under test connects.
        try (ServerSocket transmitter = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             DatagramSocket audio = new DatagramSocket()) {
            found("kitchen", transmitter.getLocalPort());
            // Clicking connect on the only row makes the receiver open the control connection that
            // accept waits for.
            row(prepare.requireView().findViewById(R.id.rv_wifi_name), 0).findViewById(R.id.btn_connect).performClick();
            try (Socket control = transmitter.accept()) {
                control.getOutputStream().write("{\"sampleRate\":44100,\"bufferSize\":256}\n".getBytes());
                String reply = new BufferedReader(new InputStreamReader(control.getInputStream())).readLine();
                // The receiver's reply names the UDP port it listens on, and the audio frames are
                // sent there.
                int port = new Gson().fromJson(reply, UdpAddress.class).port;
                control.getOutputStream().write("{\"status\":\"transmit\"}\n".getBytes());
                ReceiverFragment receiver = (ReceiverFragment) await(() -> shown() instanceof ReceiverFragment ? shown() : null);

                // a tone at 0.3 of full scale, as the transmitter sends it: 256 little-endian floats
                ByteBuffer tone = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
                while (tone.hasRemaining()) {
                    tone.putFloat(0.3f);
                }
                DatagramPacket frame = new DatagramPacket(tone.array(), 1024, InetAddress.getLoopbackAddress(), port);
                ArcSeekBar dial = receiver.requireView().findViewById(R.id.central_seekBar);
                // A peak above 15000 at 9/10 of the dial, and between 0 and 5000 at 1/10, shows
                // that the dial's position sets the played level.
                dial.updateProgress(dial.getMax() * 9 / 10, true);
                // send is first in the condition, so the frame is sent again on every poll until
                // the speaker shows the level.
                await(() -> send(audio, frame) && Speaker.lastPeak > 15000);
                dial.updateProgress(dial.getMax() / 10, true);
                await(() -> send(audio, frame) && Speaker.lastPeak > 0 && Speaker.lastPeak < 5000);
                // Leaving the receiver returns to the transmitter list, and the sockets close when
                // the try blocks end.
                prepare = back();
            }
        }

        // after the session the list starts empty, shows a transmitter found and drops it when lost
        RecyclerView list = ((ReceiverPrepareFragment) prepare).requireView().findViewById(R.id.rv_wifi_name);
        assertEquals(Arrays.asList(), rows(list));
        NsdServiceInfo hall = found("hall", 40001);
        assertEquals(Arrays.asList("hall"), rows(list));
        // onServiceLost goes to the same listener, followed by an idle so the list is read after
        // the app has handled it.
        discovery().onServiceLost(hall);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(), rows(list));
    }

    @Test
    public void receiverLeavesATransmitterThatSendsALineItDoesNotKnow() throws Exception {
        Fragment prepare = open(new Intent(), R.id.receiver_prepare_fragment);
        try (ServerSocket transmitter = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            found("kitchen", transmitter.getLocalPort());
            row(prepare.requireView().findViewById(R.id.rv_wifi_name), 0).findViewById(R.id.btn_connect).performClick();
            try (Socket control = transmitter.accept()) {
                await(() -> shown() instanceof ReceiverFragment);
                // The stop status line must send the receiver back to the transmitter list, which
                // await waits for.
                control.getOutputStream().write("{\"status\":\"stop\"}\n".getBytes());
                await(() -> shown() instanceof ReceiverPrepareFragment);
            }
        }
    }

    @Test
    @Config(shadows = Tones.class)
    public void receiverScreenReleasesTheToneOfEachViewItMade() {
        Tones.live.set(0);
        // live is static, so it is zeroed before the screen is opened.
        open(new Intent(), R.id.receiver_fragment);
        // another screen over it destroys its view, and returning makes a new one
        NavController nav = Navigation.findNavController(controller.get(), R.id.nav_host_fragment);
        nav.navigate(R.id.settings_fragment);
        shown();
        // Popping back makes the receiver screen build a second view, and with it any tone that
        // view makes.
        nav.popBackStack();
        assertEquals(ReceiverFragment.class, shown().getClass());
        controller.pause().stop().destroy();
        controller = null;
        // After the activity is destroyed, every generator either view made must have been
        // released.
        assertEquals(0, Tones.live.get());
    }

    // Returns true whenever it does not throw, so it can be chained with && inside an await
    // condition. A send failure fails the test.
    private static boolean send(DatagramSocket socket, DatagramPacket packet) {
        try {
            socket.send(packet);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return true;
    }

    @Test
    public void inviteLinkOpensTheReceiverInTheTransmittersRoom() {
        TransmitterFragment fragment = (TransmitterFragment) open(new Intent(), R.id.transmitter_fragment);
        fragment.requireView().findViewById(R.id.btn_invite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri link = Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT));
        // The room id the invite created, read from the RoomSession singleton, must reappear as
        // the receiver's room argument.
        String room = RoomSession.getInstance().roomId;
        assertNotNull(room);
        // The first activity is destroyed before the link is opened, so a fresh MainActivity
        // handles the link.
        controller.pause().stop().destroy();

        // Destination 0 leaves navigation to the link in the VIEW intent.
        open(new Intent(Intent.ACTION_VIEW, link), 0);
        NavController nav = Navigation.findNavController(controller.get(), R.id.nav_host_fragment);
        assertEquals(R.id.receiver_fragment, nav.getCurrentDestination().getId());
        Bundle arguments = nav.getCurrentBackStackEntry().getArguments();
        assertEquals(room, arguments.getString("room"));
    }

    @Test
    public void transmitterStatesFollowItsReceivers() throws Exception {
        machine = new StateMachine();
        // Events arrive from the machine's threads, so a CopyOnWriteArrayList lets the test read
        // the list while they add to it.
        List<Enum> events = new CopyOnWriteArrayList<>();
        CountDownLatch ready = new CountDownLatch(1);
        assertThrows(NullPointerException.class, () -> machine.setState("unknown"));

        // init takes the event sink, a callback run once the machine is ready, and null for its
        // third argument.
        machine.init(events::add, ready::countDown, null);
        assertTrue(ready.await(5, TimeUnit.SECONDS));
        assertSame(machine.states.get(StateMachine.NSD_STATE), machine.state);
        assertThrows(IllegalStateException.class, () -> machine.init(events::add, () -> { }, null));

        // joining a room makes the WebRTC state the active one
        machine.connect(ConnectionFactory.forRoom("room-1"), () -> { });
        assertSame(machine.states.get(StateMachine.NET_STATE), machine.state);

        // a receiver found over NSD makes NSD active again; its leaving pauses the stream
        NsdServiceInfo service = registered(machine);
        // The control socket acts as an NSD receiver. The format line is read and discarded before
        // the receiver's address line is sent.
        try (Socket control = new Socket(InetAddress.getLoopbackAddress(), service.getPort())) {
            new BufferedReader(new InputStreamReader(control.getInputStream())).readLine();
            control.getOutputStream().write("{\"a\":40001,\"b\":\"127.0.0.1\"}\n".getBytes());
            await(() -> events.contains(MicStatus.HAS_CLIENTS));
            assertSame(machine.states.get(StateMachine.NSD_STATE), machine.state);
        }
        // Closing the socket at the end of the try block removes the receiver, which also pauses
        // recording.
        await(() -> events.contains(MicStatus.CLIENTS_REMOVED));
        assertTrue(events.contains(MicStatus.RECORD_PAUSED));

        machine.release();
        // started is false as soon as release returns, while the STOPPED event arrives later and
        // is awaited.
        assertFalse(machine.started);
        await(() -> events.contains(MicStatus.STOPPED));
    }

    @Test
    public void transmitterSendsTheDefaultFormatOnADeviceThatReportsNoOutputRate() throws Exception {
        // 0 makes the shadowed AudioSystem report no output rate. tearDown restores 44100.
        OutputSampleRateShadow.rate = 0;
        machine = new StateMachine();
        CountDownLatch ready = new CountDownLatch(1);
        machine.init(event -> { }, ready::countDown, null);
        assertTrue(ready.await(5, TimeUnit.SECONDS));
        try (Socket control = new Socket(InetAddress.getLoopbackAddress(), registered(machine).getPort())) {
            control.setSoTimeout(5000);
            BufferedReader in = new BufferedReader(new InputStreamReader(control.getInputStream()));
            // The format line still carries 44100 and 256, the same as on a device that reports
            // its rate.
            assertEquals("{\"sampleRate\":44100,\"bufferSize\":256}", in.readLine());
        }
    }

    @Test
    public void microphoneAudioPlaysEverySampleWithoutHeadphones() {
        // withoutHeadphones is static, so the finally block resets it for the other tests.
        AppSettings.withoutHeadphones = true;
        AudioTrackOutput speaker = new AudioTrackOutput();
        try {
            speaker.open(new PcmFormat(44100, 1));
            short[] frame = new short[256];
            Arrays.fill(frame, (short) 1000);
            speaker.write(frame);
            // one mono sample out for each one in, at the mode's reduced volume
            assertEquals(256, Speaker.lastSize);
            // 1000 in, 750 out: the without-headphones mode plays at three quarters of the input
            // level.
            assertEquals(750, Speaker.lastPeak);
        } finally {
            speaker.release();
            AppSettings.withoutHeadphones = false;
        }
    }
}
