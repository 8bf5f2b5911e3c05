package com.evnovio.recorder.ui.fragments;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's part of an audio output: a phone reports its output rate and takes a tone's samples
 * as fast as it plays them, where Robolectric gives 0 Hz and takes writes at once. A tone then
 * rises as slowly as on a phone, so a busy machine still answers it near its start.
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
            // a tone's write holds 512 frames, 64 ms at 8000 Hz
            Thread.sleep(64);
        } catch (InterruptedException e) {
            // a stopped tone must still see its interrupt
            Thread.currentThread().interrupt();
        }
        return sizeInShorts;
    }
}
