/*
 * Tests HearingTestViewModel at the point where its tones are used up. answered empties toneQueue
 * and preloads responseQueue, so advance or begin goes straight to the profile step. Eight
 * responses give the same levels for both ears, and the ear choice and later dectone values
 * survive a Parcel round trip. Three responses count as an unfinished test. A paused flag stops
 * the profile from being built and is reset. With tones left, a paused advance keeps the next tone
 * in place.
 */
package app.viewmodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import app.settings.EarSelection;
import com.evnovio.recorder.engine.models.profile.Profile;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the hearing profile rests on once the tones are used up. */
@RunWith(RobolectricTestRunner.class)
public class HearingTestViewModelTest {

    private static HearingTestViewModel answered(Double... levels) {
        HearingTestViewModel viewModel = new HearingTestViewModel();
        // With toneQueue empty there is nothing left to play, so the preloaded responses are the
        // only input to the profile.
        viewModel.toneQueue.clear();
        viewModel.responseQueue.addAll(Arrays.asList(levels));
        return viewModel;
    }

    @Test
    public void eightAnswersMakeTheProfileOfBothEars() {
        HearingTestViewModel viewModel = answered(-60.0, -55.0, -50.0, -45.0, -40.0, -35.0, -30.0, -25.0);
        // Each of the eight levels lands in both the left and right arrays, in the order answered.
        viewModel.advance();
        double[] levels = {-60, -55, -50, -45, -40, -35, -30, -25};
        assertArrayEquals(levels, viewModel.profile.getLeft(), 0);
        assertArrayEquals(levels, viewModel.profile.getRight(), 0);
    }

    @Test
    public void theProfileKeepsItsEarsThroughAParcel() {
        HearingTestViewModel viewModel = answered(-60.0, -55.0, -50.0, -45.0, -40.0, -35.0, -30.0, -25.0);
        viewModel.advance();
        Parcel parcel = Parcel.obtain();
        viewModel.profile.writeToParcel(parcel, 0);
        // Rewinds to 0 so createFromParcel reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);
        Profile copy = Profile.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(EarSelection.BOTH, copy.getTestEar());
        double[] dectone = {1, 2, 3, 4, 5, 6, 7, 8};
        // Dectone values added after the round trip are read back, so the copy works as a full
        // Profile and not only as a holder of its ears.
        copy.addDectoneValues(dectone, dectone);
        assertArrayEquals(dectone, copy.getLeftDectone(), 0);
    }

    @Test
    public void fewerAnswersAreAnUnfinishedTest() {
        HearingTestViewModel viewModel = answered(-60.0, -55.0, -50.0);
        // begin with three responses throws, and the message ends with the count, 3.
        IllegalStateException error = assertThrows(IllegalStateException.class, viewModel::begin);
        assertEquals("Test not completed 3", error.getMessage());
    }

    @Test
    public void aLeftTestMakesNoProfile() {
        HearingTestViewModel viewModel = answered(-60.0, -55.0, -50.0);
        // When paused is set before advance, no profile is built, and advance sets paused back to
        // false.
        viewModel.paused = true;
        viewModel.advance();
        assertNull(viewModel.profile);
        assertFalse(viewModel.paused);
    }

    @Test
    public void aPausedTestKeepsTheToneItHasNotPlayed() {
        HearingTestViewModel viewModel = new HearingTestViewModel();
        Double first = viewModel.toneQueue.peek();
        viewModel.paused = true;
        viewModel.advance();
        // A new view model starts with eight tones. A paused advance neither removes the head tone
        // nor replaces it.
        assertEquals(8, viewModel.toneQueue.size());
        assertEquals(first, viewModel.toneQueue.peek());
    }
}
