package audio2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import androidx.lifecycle.MutableLiveData;

import audio.VolumeController;

/**
 * Serves two broadcasts selected by type: 0 for Wi-Fi state changes, and any other value for
 * volume changes.
 */
public final class SystemStateReceiver extends BroadcastReceiver {
    public final int type;

    public SystemStateReceiver(int type) {
        this.type = type;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (type) {
            case 0:
                {
                    // -1 when the broadcast carries no state.
                    int wifiState = intent.getIntExtra("wifi_state", -1);
                    WifiStateMonitor.wifiState.setValue(wifiState);
                    return;
                }
            default:
                // Only changes of the music stream are reported
                if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 1) == AudioManager.STREAM_MUSIC) {
                    int volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
                    MutableLiveData volumeLevel = VolumeController.volumeLevel;
                    int streamMaxVolume = VolumeController.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // The volume becomes a fraction of its maximum, with
                    // 15 used when the maximum is not positive. For example, 7 of 15 gives about
                    // 0.47.
                    volumeLevel.setValue(volume * 1.0 / (streamMaxVolume <= 0 ? 15 : streamMaxVolume));
                }
                return;
        }
    }
}
