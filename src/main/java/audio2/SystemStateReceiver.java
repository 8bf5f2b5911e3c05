package audio2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.e0_2;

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
                    WifiStateMonitor.wifiState.j(wifiState);
                    return;
                }
            default:
                // Only changes of the music stream are reported
                if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 1) == 3) {
                    int volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
                    e0_2 volumeLevel = VolumeController.volumeLevel;
                    int streamMaxVolume = VolumeController.audioManager.getStreamMaxVolume(3);
                    // Stream 3 is STREAM_MUSIC. The volume becomes a fraction of its maximum, with
                    // 15 used when the maximum is not positive. For example, 7 of 15 gives about
                    // 0.47.
                    volumeLevel.j(volume * 1.0 / (streamMaxVolume <= 0 ? 15 : streamMaxVolume));
                }
                return;
        }
    }
}
