package com.evnovio.recorder.ui.fragments;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.databinding.FragmentHearingTestNoHeadphonesBinding;
import app.navigation.MultiActionLambda;
import app.recorder.listeners.HearingTestNoHeadphonesClickListener;
import app.recorder.listeners.HearingTestStateListener;
import app.recorder.listeners.SensorListener;
import app.viewmodel.HearingTestViewModel;
import app.viewmodel.StatusViewModel;
import kotlin.jvm.internal.Ref;
import observers.ObserverWrapper;
import playback.AudioConfig;
import state.AppState;

/**
 * The hearing test without headphones. The tones play on the earpiece. Holding the phone to the
 * ear (the proximity sensor, SensorListener kind 0) starts the test and plays the current tone,
 * taking it away pauses it, and a volume key answers "I hear it" (HearingTestStateListener kind 0).
 * The bars follow the tones; at the end the done button saves the profile.
 */
public final class HearingTestNoHeadphonesFragment extends Fragment {
    public static final int DEFAULT_STATE = 0;
    public FragmentHearingTestNoHeadphonesBinding binding;
    public HearingTestViewModel viewModel;
    public Sensor proximitySensor;
    public PowerManager.WakeLock wakeLock;
    /** The phone is at the ear, so a volume key answers the tone. */
    public boolean isCalibrated;
    /** The first reading at the ear has started the test. */
    public boolean isTestRunning;
    private SensorManager sensorManager;
    private SensorListener sensorListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHearingTestNoHeadphonesBinding.inflate(inflater, container);
        return binding.root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The view model lives as long as this screen, so each visit runs a test of its own.
        viewModel = new ViewModelProvider(this).get(HearingTestViewModel.class);
        StatusViewModel statusViewModel = new ViewModelProvider(requireActivity()).get(StatusViewModel.class);
        AppState.volumeKeysEnabled = true;
        requireActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        setAudioRouting(true);

        Context context = requireContext();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "recorder:hearing_test");
        }
        if (proximitySensor != null) {
            sensorListener = new SensorListener(0, this);
            sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        // The bar of the current tone: MultiActionLambda kind 4 moves it on as the tones are
        // taken, and the tone's progress fills it.
        Ref.ObjectRef<ProgressBar> currentBar = new Ref.ObjectRef<>();
        currentBar.element = binding.pbTestHearing1;
        LifecycleOwner owner = getViewLifecycleOwner();
        viewModel.step.observe(owner, new ObserverWrapper(3, new HearingTestStateListener(this, 1)));
        statusViewModel.counter.observe(owner, new ObserverWrapper(3, new HearingTestStateListener(this, 0)));
        viewModel.queueSize.observe(owner, new ObserverWrapper(3, new MultiActionLambda(currentBar, 4, this)));
        viewModel.amplitude.observe(owner, level -> currentBar.element.setProgress((int) (100 * level)));
        binding.imgBtnClose.setOnClickListener(new HearingTestNoHeadphonesClickListener(this, 0));
        binding.btnDone.setOnClickListener(new HearingTestNoHeadphonesClickListener(this, 1));
    }

    /**
     * However the screen is left, the tone ends without moving the test on, and the sensor, the
     * volume keys and the sound route are given back.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AudioConfig tone = viewModel.tone;
        if (tone != null) {
            viewModel.finished = true;
            tone.stop();
        }
        if (sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        AppState.volumeKeysEnabled = false;
        requireActivity().setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        setAudioRouting(false);
        binding = null;
    }

    /** Leaves the test unfinished: the tone stops, nothing is kept, and the screen closes. */
    public void stopTest() {
        AudioConfig tone = viewModel.tone;
        if (tone != null) {
            tone.stop();
        }
        viewModel.paused = true;
        viewModel.reset();
        NavHostFragment.findNavController(this).navigateUp();
    }

    /**
     * true sends the sound to the earpiece (in-call mode, speakerphone off); false gives back the
     * normal mode with the speakerphone on.
     */
    public void setAudioRouting(boolean earpiece) {
        AudioManager audioManager = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
        if (earpiece) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
    }
}
