/*
 * Receives each captured PCM frame together with the format that describes it.
 */
package app.audio;

public interface AudioDataListener {
    void onAudioData(short[] samples, PcmFormat format);
}
