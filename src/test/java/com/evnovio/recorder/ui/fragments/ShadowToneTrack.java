package com.evnovio.recorder.ui.fragments;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's part of an audio output: a phone reports its output rate and takes a tone's samples
 * at a pace, where Robolectric gives 0 Hz and takes writes at once. A tone then plays for several
 * seconds, long enough to be answered.
 */
@Implements(AudioTrack.class)
public class ShadowToneTrack extends ShadowAudioTrack {

    @Implementation
    protected static int native_get_output_sample_rate(int streamType) {
        return 8000;
    }

    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // a stopped tone must still see its interrupt
            Thread.currentThread().interrupt();
        }
        return sizeInShorts;
    }
}
