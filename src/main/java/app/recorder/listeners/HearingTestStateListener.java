/*
 * Drives the no-headphones hearing test screen from Integer values. invoke forwards each value to
 * onHearingStateChanged, where kind decides what the value means. For kind 0 it is the current
 * test id and may replay the view model's tone. For other kinds it is a screen state that sets the
 * three layouts. Reaching the completed state also plays a short completion sound from the app's
 * assets.
 */
package app.recorder.listeners;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.View;

import com.evnovio.recorder.ui.fragments.HearingTestNoHeadphonesFragment;

import app.viewmodel.HearingTestViewModel;
import com.evnovio.App;
import playback.AudioConfig;

/**
 * One class backs two callbacks chosen by kind: 0 answers the current test tone, and any other
 * value switches between the idle, playing and completed layouts.
 */
public final class HearingTestStateListener extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final HearingTestNoHeadphonesFragment fragment;

    public HearingTestStateListener(HearingTestNoHeadphonesFragment fragment, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Both branches forward the value unchanged; kind is read again inside
        // onHearingStateChanged.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;

        int kind = this.kind;
        switch (kind) {
            case 0:
                onHearingStateChanged((Integer) value);
                return unit;
            default:
                onHearingStateChanged((Integer) value);
                return unit;

        }
    }

    public final void onHearingStateChanged(Integer currentFrequencyTestId){
        HearingTestNoHeadphonesFragment fragment = this.fragment;
        int kind = this.kind;
        switch (kind) {
            case 0:
                    // A volume key answers only with ids 0 and 1. A null id or any other id does
                    // nothing.
                    if ((currentFrequencyTestId != null && currentFrequencyTestId == 0) ||
                            (currentFrequencyTestId != null && currentFrequencyTestId == 1)) {
                        // If the fragment is not calibrated, nothing is answered.
                        if (fragment.isCalibrated) {
                            HearingTestViewModel hearingTestViewModel = fragment.viewModel;
                            Integer numOfFinishedTones = (Integer) hearingTestViewModel.stepLiveData.getValue();

                            // Only a step value of exactly 2 skips the answer. A null step still
                            // answers.
                            if (numOfFinishedTones == null || numOfFinishedTones != 2) {
                                HearingTestViewModel answerViewModel = fragment.viewModel;
                                answerViewModel.finished = false;
                                AudioConfig audioConfig = answerViewModel.tone;

                                // A missing tone is skipped without any error.
                                if (audioConfig != null) audioConfig.play();
                            }
                        }
                    }
                return;
            default:
                // For kinds other than 0 the value must not be null, since it is unboxed into
                // state on the next line.
                g7.d_2.g(currentFrequencyTestId, "state");
                int state = currentFrequencyTestId;
                // Only states 0, 1 and 2 set layouts; any other state changes nothing.
                if (state == 0)
                {
                    fragment.binding.layoutIdle.setVisibility(View.VISIBLE);
                    fragment.binding.layoutPlaying.setVisibility(View.INVISIBLE);
                    fragment.binding.layoutCompleted.setVisibility(View.INVISIBLE);
                }
                else if (state == 1)
                {
                    // State 1 leaves layoutCompleted as it was and switches only idle and playing.
                    fragment.binding.layoutIdle.setVisibility(View.INVISIBLE);
                    fragment.binding.layoutPlaying.setVisibility(View.VISIBLE);
                } else if (state == 2)
                {
                    fragment.binding.layoutIdle.setVisibility(View.INVISIBLE);
                    fragment.binding.layoutPlaying.setVisibility(View.INVISIBLE);
                    fragment.binding.layoutCompleted.setVisibility(View.VISIBLE);
                    fragment.binding.progressBar.setProgress(100);

                    // A new MediaPlayer is created each time state 2 arrives. It is released when
                    // playback completes, or at once if setup throws.
                    MediaPlayer tone = new MediaPlayer();
                    tone.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build());
                    try {
                        AssetFileDescriptor afd = App.application.getAssets().openFd("hearing_test_completed.wav");
                        tone.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        afd.close();
                        tone.setOnCompletionListener(MediaPlayer::release);
                        // Preparation runs asynchronously, and what happens once the player is
                        // prepared is handled by HearingTestPlayerListener.
                        tone.prepareAsync();
                        tone.setOnPreparedListener(new HearingTestPlayerListener());
                    } catch (Exception e) {
                        tone.release();
                    }
                }
                return;
        }

    }
}
