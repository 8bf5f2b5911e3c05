package app.recorder.listeners;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.PowerManager;

import androidx.fragment.app.Fragment;
import playback.AudioConfig;
import app.viewmodel.HearingTestViewModel;
import com.evnovio.recorder.ui.fragments.HearingTestNoHeadphonesFragment;
import com.evnovio.recorder.ui.fragments.ReceiverFragment;

/**
 * Proximity listener shared by two screens. Kind 0 casts the host to
 * HearingTestNoHeadphonesFragment and any other kind to ReceiverFragment, so a host of the other
 * type throws ClassCastException.
 */
public final class SensorListener implements SensorEventListener{
    public final int kind;
    public final Fragment host;

    public SensorListener( int i, Fragment fragment ) {
        this.kind = i;
        this.host = fragment;
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged( Sensor sensor, int i ) {
        switch (kind) {
            default:
                g7.d_2.h(sensor, "sensor");
                return;
            case 0:
                g7.d_2.h(sensor, "sensor");
                return;
        }
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged( SensorEvent sensorEvent ) {
        int kind = this.kind;
        Fragment fragment = this.host;
        switch (kind) {
            default:
                g7.d_2.h(sensorEvent, "sensorEvent");
                float lux = sensorEvent.values[0];
                ReceiverFragment rf = (ReceiverFragment) fragment;
                Sensor sensor = rf.proximitySensor;
                g7.d_2.e(sensor);
                // A reading below the sensor's maximum range counts as near. Near takes the wake
                // lock for at most 300000 ms (5 minutes), and far releases it.
                if (lux < sensor.getMaximumRange()) {
                    PowerManager.WakeLock wakeLock = rf.wakeLock;
                    g7.d_2.e(wakeLock);
                    // Checking isHeld keeps repeated near readings from stacking acquisitions, so
                    // one release frees the lock.
                    if (!wakeLock.isHeld()) {
                        PowerManager.WakeLock wakeLockReceiver = rf.wakeLock;
                        g7.d_2.e(wakeLockReceiver);
                        wakeLockReceiver.acquire(300000);
                    }
                } else {
                    PowerManager.WakeLock wakeLock2 = rf.wakeLock;
                    g7.d_2.e(wakeLock2);
                    if (wakeLock2.isHeld()) {
                        PowerManager.WakeLock wakeLock3 = rf.wakeLock;
                        g7.d_2.e(wakeLock3);
                        wakeLock3.release();
                    }
                }
                return;
            case 0:
                g7.d_2.h(sensorEvent, "event");
                HearingTestNoHeadphonesFragment htf = (HearingTestNoHeadphonesFragment) fragment;
                HearingTestViewModel hearingTestViewModel = htf.viewModel;
                if (hearingTestViewModel == null) {
                    g7.d_2.U("hearingTestViewModel");
                    throw null;
                }
                Integer value = (Integer) hearingTestViewModel.stepLiveData.getValue();
                // Readings are ignored while step is 2, and a null step is treated like any other
                // value. Nothing happens without a proximity sensor.
                if (value == null || value.intValue() != 2) {
                    Sensor sensor2 = htf.proximitySensor;
                    if (sensor2 != null) {
                        if (sensorEvent.values[0] < sensor2.getMaximumRange()) {
                            htf.isCalibrated = true;
                            // The first near reading starts the test with the same sequence as
                            // HearingTestClickListener action 1. Later near readings only call
                            // begin().
                            if (!htf.isTestRunning) {
                                HearingTestViewModel hearingTestViewModel2 = htf.viewModel;
                                if (hearingTestViewModel2 == null) {
                                    g7.d_2.U("hearingTestViewModel");
                                    throw null;
                                }
                                hearingTestViewModel2.step.setValue(1);
                                htf.isTestRunning = true;
                                HearingTestViewModel hearingTestViewModel3 = htf.viewModel;
                                if (hearingTestViewModel3 == null) {
                                    g7.d_2.U("hearingTestViewModel");
                                    throw null;
                                }
                                hearingTestViewModel3.reset();
                                hearingTestViewModel3.testDone.setValue(true);
                                if (state.AppState.volumeKeysEnabled) {
                                    hearingTestViewModel3.begin();
                                } else {
                                    hearingTestViewModel3.advance();
                                }
                            } else {
                                HearingTestViewModel hearingTestViewModel4 = htf.viewModel;
                                if (hearingTestViewModel4 == null) {
                                    g7.d_2.U("hearingTestViewModel");
                                    throw null;
                                }
                                hearingTestViewModel4.begin();
                            }
                            PowerManager.WakeLock wakeLock4 = htf.wakeLock;
                            // True only when a lock exists and is not yet held.
                            boolean isHeld = (wakeLock4 != null && !wakeLock4.isHeld()) | false;
                            if (isHeld) {
                                PowerManager.WakeLock wakeLock5 = htf.wakeLock;
                                if (wakeLock5 != null) {
                                    wakeLock5.acquire(300000);
                                }
                            }
                        } else if (htf.isTestRunning) {
                            htf.isCalibrated = false;
                            HearingTestViewModel hearingTestViewModel5 = htf.viewModel;
                            if (hearingTestViewModel5 == null) {
                                g7.d_2.U("hearingTestViewModel");
                                throw null;
                            }
                            Integer value2 = (Integer) hearingTestViewModel5.stepLiveData.getValue();
                            // Unless step is 0, a playing tone is stopped and marked finished.
                            // With no tone, finished is left as it is.
                            if (value2 == null || value2.intValue() != 0) {
                                HearingTestViewModel hearingTestViewModel6 = htf.viewModel;
                                if (hearingTestViewModel6 == null) {
                                    g7.d_2.U("hearingTestViewModel");
                                    throw null;
                                }
                                AudioConfig audioConfig = hearingTestViewModel6.tone;
                                if (audioConfig != null) {
                                    hearingTestViewModel6.finished = true;
                                    audioConfig.stop();
                                }
                            }
                            PowerManager.WakeLock wakeLock6 = htf.wakeLock;
                            boolean isHeld2 = wakeLock6 != null && wakeLock6.isHeld();
                            if (isHeld2) {
                                PowerManager.WakeLock wakeLock7 = htf.wakeLock;
                                if (wakeLock7 != null) {
                                    wakeLock7.release();
                                }
                            }
                        }
                    }
                    return;
                }
                return;
        }
    }
}
