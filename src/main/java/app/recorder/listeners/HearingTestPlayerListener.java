package app.recorder.listeners;

import android.media.MediaPlayer;

import com.evnovio.recorder.ui.fragments.HearingTestNoHeadphonesFragment;

public final class HearingTestPlayerListener implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer player) {
        int version = HearingTestNoHeadphonesFragment.DEFAULT_STATE;
        // start() must wait for preparation, since MediaPlayer throws IllegalStateException if
        // started before it is prepared.
        player.start();
    }
}
