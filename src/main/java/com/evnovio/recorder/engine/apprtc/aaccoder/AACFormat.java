/*
 * Holds one set of AAC coding settings: an object profile, a sample rate with its position in the
 * descending AAC_SAMPLE_RATES table, a channel count and a bit rate. The constructor looks up the
 * rate's index and rejects unsupported channel counts and bit rates, so each built instance is
 * fixed and internally consistent. The stream encoder and decoder read profile, sampleRateInd and
 * channels from it to build codec config bytes and ADTS headers.
 */
package com.evnovio.recorder.engine.apprtc.aaccoder;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AACFormat {
    /**
     * Source-only annotation limiting profile arguments to the object-type constants below;
     * nothing is checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MAIN, LC, SSR, LTP, HE, SCALABLE, ERLC, ELD, LD, HE_PS, ERSCALABLE})
    @interface ObjectProfile {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SR_7350, SR_8000, SR_11025, SR_12000, SR_16000, SR_22050, SR_24000, SR_32000, SR_44100, SR_48000, SR_64000, SR_88200, SR_96000})
    @interface SampleRate {
    }

    public static final int SR_7350 = 7350;
    public static final int SR_8000 = 8000;
    public static final int SR_11025 = 11025;
    public static final int SR_12000 = 12000;
    public static final int SR_16000 = 16000;
    public static final int SR_22050 = 22050;
    public static final int SR_24000 = 24000;
    public static final int SR_32000 = 32000;
    public static final int SR_44100 = 44100;
    public static final int SR_48000 = 48000;
    public static final int SR_64000 = 64000;
    public static final int SR_88200 = 88200;
    public static final int SR_96000 = 96000;
    /**
     * Ordered from 96000 down to 7350, so a rate's position here is its index: 48000 is 3, 44100
     * is 4 and 8000 is 11.
     */
    public static final int[] AAC_SAMPLE_RATES = new int[] {
            SR_96000, SR_88200, SR_64000, SR_48000, SR_44100, SR_32000, SR_24000, SR_22050, SR_16000, SR_12000, SR_11025, SR_8000, SR_7350
    };

    public static final int LC = 2;
    public static final int SSR = 3;
    public static final int LTP = 4;
    public static final int HE = 5;
    public static final int SCALABLE = 6;
    public static final int ERLC = 17;
    public static final int ERSCALABLE = 20;
    public static final int LD = 23;
    public static final int HE_PS = 29;
    public static final int ELD = 39;
    public static final int MAIN = 1;

    public final int profile;
    public final int sampleRate;
    public final int sampleRateInd;
    public final int channels;
    public final int bitRate;

    /**
     * The rate index is looked up first, so an unlisted rate fails with IllegalStateException
     * before channels (only 1 or 2) and bit rate (64000 to 320000 inclusive) are checked; profile
     * is stored without a runtime check.
     */
    public AACFormat(@ObjectProfile int profile, @SampleRate int sampleRate, int channels, int bitRate) {
        this.profile = profile;
        this.sampleRate = sampleRate;
        this.sampleRateInd = findInd(sampleRate);
        if (channels != 1 && channels != 2) throw new IllegalArgumentException("Only mono and stereo supported");
        this.channels = channels;
        if (!(bitRate >= 64_000 && bitRate <= 320_000)) throw new IllegalArgumentException("Bit rate must be in range [64000..320000], but current == " + bitRate);
        this.bitRate = bitRate;
    }

    /**
     * Linear scan that returns the first matching position, for example 8 for 16000.
     */
    private int findInd(int sampleRate) {
        for (int i = 0, AAC_SAMPLE_RATESLength = AAC_SAMPLE_RATES.length; i < AAC_SAMPLE_RATESLength; i++) {
            int ars = AAC_SAMPLE_RATES[i];
            if (ars == sampleRate) return i;
        }
        throw new IllegalStateException("Wtf, why sampleRateInd was not found? SampleRate == " + sampleRate);
    }

    @Override
    public String toString() {
        return "AACFormat{" +
                "profile=" + profile +
                ", sampleRate=" + sampleRate +
                ", sampleRateInd=" + sampleRateInd +
                ", channels=" + channels +
                ", bitRate=" + bitRate +
                '}';
    }
}
