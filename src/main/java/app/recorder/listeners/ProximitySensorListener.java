/*
 * Ties the fragment's wake lock to the proximity sensor while no headset is connected: a near
 * reading acquires the lock and a far reading releases it. The sensor and the lock are read from
 * the fragment on every event, so either one may be null, and that event is then skipped.
 */
package app.recorder.listeners;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.PowerManager;

import com.evnovio.recorder.ui.fragments.RecorderFragment;

import app.settings.SettingsProvider;

public final class ProximitySensorListener implements SensorEventListener {
    public final SettingsProvider settingsProvider;
    public final RecorderFragment fragment;

    public ProximitySensorListener(SettingsProvider settingsProvider, RecorderFragment recorderFragment) {
        this.settingsProvider = settingsProvider;
        this.fragment = recorderFragment;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        // Without a headset the wake lock follows the proximity sensor
        if (!settingsProvider.isHeadsetConnected()) {
            Sensor sensor = this.fragment.proximitySensor;
            if (sensor != null) {
                PowerManager.WakeLock wakeLock;
                float distance = sensorEvent.values[0];
                // Proximity values are distances in centimetres. Any reading below the sensor's
                // maximum range counts as near, so a sensor that only reports 0 or its maximum
                // also works.
                if (distance < sensor.getMaximumRange()) {
                    RecorderFragment recorderFragment = this.fragment;
                    wakeLock = recorderFragment.wakeLock;
                    boolean acquire = false;
                    // The isHeld checks guard both directions: near readings never acquire a lock
                    // that is already held, and far readings never release one that is not held.
                    if (wakeLock != null && !wakeLock.isHeld()) {
                        acquire = true;
                    }
                    if (acquire) {
                        wakeLock = recorderFragment.wakeLock;
                        if (wakeLock != null) {
                            // The 600000 ms timeout, ten minutes, lets the lock lapse by itself if
                            // no far reading ever arrives.
                            wakeLock.acquire(600000L);
                        }
                    }
                } else {
                    RecorderFragment recorderFragment = this.fragment;
                    wakeLock = recorderFragment.wakeLock;
                    boolean release = false;
                    if (wakeLock != null && wakeLock.isHeld()) {
                        release = true;
                    }
                    if (release) {
                        wakeLock = recorderFragment.wakeLock;
                        if (wakeLock != null) {
                            wakeLock.release();
                        }
                    }
                }
            }
        }
    }
}
