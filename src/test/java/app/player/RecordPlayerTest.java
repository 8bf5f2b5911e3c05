/*
 * Plays records written by RecordFiles through RecordPlayer under Robolectric. The first test
 * plays a two-second record to its end and checks three things: the states PlayerViewModel
 * publishes, the bytes that reach the shadow AudioTrack, and the player's final position. The
 * second test checks that clearing one view model leaves another view model's player playing.
 * prepare must run before resume, because it builds the ExoPlayer and hands it the record.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.viewmodel.PlayerViewModel;

import com.evnovio.App;
import com.evnovio.recorder.engine.ndk.recorder.MicRecord;
import com.evnovio.recorder.engine.ndk.recorder.RecordFiles;
import com.evnovio.recorder.engine.utils.player.CustomRendersFactory;
import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
public class RecordPlayerTest {

  /** Builds the player and prepares the record, as the records list does when its row is expanded. */
  private static void prepare(RecordPlayer recordPlayer, MicRecord record) {
    // The renderers factory is given the recorder's own audioProcessor, so the played samples pass
    // through it before reaching the audio track.
    recordPlayer.player = new ExoPlayer.Builder(App.application)
        .setRenderersFactory(new CustomRendersFactory(App.application, recordPlayer.audioProcessor)).build();
    recordPlayer.play(recordPlayer.player, record);
  }

  @Test
  public void playsARecordToItsEndThenStopsAtItsStart() throws Exception {
    MicRecord record = RecordFiles.save("talk", 2);
    AtomicLong bytesPlayed = new AtomicLong();
    // Adds up the length of every buffer the shadow AudioTrack receives, for the size check after
    // playback.
    ShadowAudioTrack.addAudioDataListener((track, audioData, format) -> bytesPlayed.addAndGet(audioData.length));

    PlayerViewModel viewModel = new PlayerViewModel();
    List<Object> states = new ArrayList<>();
    // observeForever needs no lifecycle owner, so every state is appended in the order it is
    // published, including the first IDLE.
    viewModel.playbackState.observeForever(states::add);
    // As the records list does when the record's row is expanded.
    RecordPlayer recordPlayer = viewModel.recorder;
    prepare(recordPlayer, record);
    // The playlist holds only this record, so the end listener has nothing to move on to when
    // playback ends.
    recordPlayer.endListener =
        new PlaybackEndListener(recordPlayer, new PlaylistHolder(new ArrayList<>(Collections.singletonList(record))));
    recordPlayer.player.addListener(recordPlayer.endListener);
    // The saved record is two seconds long, so the player reports 2000 ms.
    assertEquals(2000, recordPlayer.player.getDuration());

    recordPlayer.resume();
    // The ten-second wall-clock cap ends the loop if ENDED never comes. Idling the main looper on
    // each pass delivers the player callbacks and the LiveData posts.
    long deadline = System.currentTimeMillis() + 10_000;
    while (!states.contains(PlayerState.ENDED) && System.currentTimeMillis() < deadline) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }

    // Exactly these three states in this order, with no repeats. For the byte check below, 2 s ×
    // 8000 samples × 2 channels × 2 bytes = 64000, and 4096 is allowed for audio still buffered,
    // so at least 59904 must arrive.
    assertEquals(Arrays.asList(PlayerState.IDLE, PlayerState.RESUMED, PlayerState.ENDED), states);
    // Two seconds of mono samples, played as 16-bit stereo.
    assertTrue(bytesPlayed.get() >= 2L * RecordFiles.SAMPLE_RATE * 2 * 2 - 4096);
    // After the end, play-when-ready is off and the position is back at 0, so the player stops at
    // the record's start rather than resting at its end.
    assertFalse(recordPlayer.player.getPlayWhenReady());
    assertEquals(0, recordPlayer.player.getCurrentPosition());
  }

  @Test
  public void anOlderViewModelClearedLaterLeavesTheNewerOnesPlayer() throws Exception {
    MicRecord record = RecordFiles.save("talk", 1);
    PlayerViewModel older = new PlayerViewModel();
    PlayerViewModel newer = new PlayerViewModel();
    List<Object> states = new ArrayList<>();
    newer.playbackState.observeForever(states::add);
    prepare(newer.recorder, record);

    // The older view model is cleared after the newer one has prepared, so this checks that
    // clearing does not reach a player it does not own.
    older.onCleared();
    newer.recorder.resume();
    shadowOf(Looper.getMainLooper()).idle();

    // There is no ENDED here, because the looper is idled only once after resume.
    assertEquals(Arrays.asList(PlayerState.IDLE, PlayerState.RESUMED), states);
    assertTrue(newer.recorder.player.getPlayWhenReady());
    newer.onCleared();
  }
}
