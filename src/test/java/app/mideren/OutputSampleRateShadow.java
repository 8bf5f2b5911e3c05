package app.mideren;

import android.media.AudioSystem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioSystem;

/** The device's output sample rate, which a phone reports and Robolectric leaves at 0 (host's part). */
@Implements(value = AudioSystem.class, isInAndroidSdk = false)
public class OutputSampleRateShadow extends ShadowAudioSystem {
    /** 0 is a device that reports none. */
    static int rate = 44100;

    @Implementation
    protected static int getPrimaryOutputSamplingRate() {
        return rate;
    }
}
