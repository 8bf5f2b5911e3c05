/*
 * Handles proximity sensor readings for two screens: kind 0 serves the hearing test without
 * headphones, and any other kind serves the receiver screen. On the receiver screen a near reading
 * takes a wake lock and a far reading releases it. In the hearing test a near reading marks the
 * phone as calibrated and starts or resumes the test. A far reading during a running test stops
 * any tone and releases the lock. Each path casts the host fragment to the type its kind expects.
 */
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

public final class SensorListener implements SensorEventListener {
    public final int kind;
    public final Fragment host;

    /**
     * kind must match the fragment passed in; a mismatch fails with ClassCastException on the
     * first sensor event.
     */
    public SensorListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.host = fragment;
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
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
    public final void onSensorChanged(SensorEvent sensorEvent) {
        Fragment fragment = this.host;
        int kind = this.kind;
        switch (kind) {
            default:
                g7.d_2.h(sensorEvent, "sensorEvent");
                float distance = sensorEvent.values[0];
                ReceiverFragment receiverFragment = (ReceiverFragment) fragment;
                Sensor sensor = receiverFragment.proximitySensor;
                g7.d_2.e(sensor);
                // Only a distance strictly below the sensor's maximum range counts as near; a
                // reading equal to it counts as far and releases the lock.
                if (distance < sensor.getMaximumRange()) {
                    PowerManager.WakeLock wakeLock = receiverFragment.wakeLock;
                    g7.d_2.e(wakeLock);
                    // isHeld() is checked first so repeated near readings do not stack
                    // acquisitions on the reference-counted lock. Each acquire also times out
                    // after 300000 ms, five minutes, if no far reading arrives.
                    if (!wakeLock.isHeld()) {
                        PowerManager.WakeLock heldLock = receiverFragment.wakeLock;
                        g7.d_2.e(heldLock);
                        heldLock.acquire(300000);
                    }
                } else {
                    PowerManager.WakeLock wakeLock = receiverFragment.wakeLock;
                    g7.d_2.e(wakeLock);
                    // Releasing only when held matters, because releasing a reference-counted wake
                    // lock that is not held throws.
                    if (wakeLock.isHeld()) {
                        PowerManager.WakeLock heldLock = receiverFragment.wakeLock;
                        g7.d_2.e(heldLock);
                        heldLock.release();
                    }
                }
                return;
            case 0:
                g7.d_2.h(sensorEvent, "event");
                HearingTestNoHeadphonesFragment testFragment = (HearingTestNoHeadphonesFragment) fragment;
                HearingTestViewModel hearingTestViewModel = testFragment.viewModel;
                if (hearingTestViewModel == null) {
                    g7.d_2.U("hearingTestViewModel");
                    throw null;
                }
                Integer step = (Integer) hearingTestViewModel.stepLiveData.getValue();
                // Readings are ignored while the step is 2; a null step is handled like any other
                // step.
                if (step == null || step != 2) {
                    Sensor proximitySensor = testFragment.proximitySensor;
                    // Without a proximity sensor on the fragment, events do nothing.
                    if (proximitySensor != null) {
                        if (sensorEvent.values[0] < proximitySensor.getMaximumRange()) {
                            testFragment.isCalibrated = true;
                            // isTestRunning separates the first near reading from later ones. The
                            // first sets step 1 and restarts the test the same way as
                            // HearingTestClickListener action 1; later ones only call begin().
                            if (!testFragment.isTestRunning) {
                                HearingTestViewModel startViewModel = testFragment.viewModel;
                                if (startViewModel == null) {
                                    g7.d_2.U("hearingTestViewModel");
                                    throw null;
                                }
                                startViewModel.step.setValue(1);
                                testFragment.isTestRunning = true;
                                HearingTestViewModel testViewModel = testFragment.viewModel;
                                if (testViewModel == null) {
                                    g7.d_2.U("hearingTestViewModel");
                                    throw null;
                                }
                                testViewModel.reset();
                                testViewModel.testDone.setValue(true);
                                if (state.AppState.volumeKeysEnabled) {
                                    testViewModel.begin();
                                } else {
                                    testViewModel.advance();
                                }
                            } else {
                                HearingTestViewModel runningViewModel = testFragment.viewModel;
                                if (runningViewModel == null) {
                                    g7.d_2.U("hearingTestViewModel");
                                    throw null;
                                }
                                runningViewModel.begin();
                            }
                            // Lock handling mirrors the receiver path but tolerates a null wake
                            // lock.
                            PowerManager.WakeLock wakeLock = testFragment.wakeLock;
                            boolean acquire = wakeLock != null && !wakeLock.isHeld();
                            if (acquire) {
                                PowerManager.WakeLock heldLock = testFragment.wakeLock;
                                if (heldLock != null) {
                                    heldLock.acquire(300000);
                                }
                            }
                        } else if (testFragment.isTestRunning) {
                            testFragment.isCalibrated = false;
                            HearingTestViewModel stopViewModel = testFragment.viewModel;
                            if (stopViewModel == null) {
                                g7.d_2.U("hearingTestViewModel");
                                throw null;
                            }
                            Integer currentStep = (Integer) stopViewModel.stepLiveData.getValue();
                            // At step 0 no tone is stopped; at any other step, a tone that is
                            // present is marked finished before it is stopped.
                            if (currentStep == null || currentStep != 0) {
                                HearingTestViewModel toneViewModel = testFragment.viewModel;
                                if (toneViewModel == null) {
                                    g7.d_2.U("hearingTestViewModel");
                                    throw null;
                                }
                                AudioConfig audioConfig = toneViewModel.tone;
                                if (audioConfig != null) {
                                    toneViewModel.finished = true;
                                    audioConfig.stop();
                                }
                            }
                            PowerManager.WakeLock wakeLock = testFragment.wakeLock;
                            boolean release = wakeLock != null && wakeLock.isHeld();
                            if (release) {
                                PowerManager.WakeLock heldLock = testFragment.wakeLock;
                                if (heldLock != null) {
                                    heldLock.release();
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
