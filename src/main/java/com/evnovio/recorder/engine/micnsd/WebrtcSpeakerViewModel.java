/*
 * Owns one WebrtcSpeaker for the view model's lifetime and forwards start, stop, connect,
 * recording and pause calls to it. Its events and noise levels are relayed through the inherited
 * sendEvent and sendNoise. It also listens for external audio device changes and switches the
 * audio mode and speakerphone according to whether headphones are connected. onStart must run
 * before the methods that dereference mSpeaker.
 */
package com.evnovio.recorder.engine.micnsd;

import android.content.Context;
import android.media.AudioManager;

import com.evnovio.App;
import com.evnovio.recorder.API;
import com.evnovio.recorder.engine.apprtc.util.AppRTCUtils;
import com.evnovio.recorder.engine.utils.Result;
import com.evnovio.recorder.engine.utils.UpdateListener;
import com.evnovio.recorder.engine.utils.devices.AudioDeviceManager;

public class WebrtcSpeakerViewModel extends ASpeakerViewModel {
    private WebrtcSpeaker            mSpeaker           = null;
    private AudioDeviceManager mDeviceManager;
    private UpdateListener<Integer> mConnectedExternal;
    private AudioManager audioManager = (AudioManager)App.INSTANCE.getSystemService(Context.AUDIO_SERVICE);

    @Override
    public void onStart(Result resultCallback) {
        // The speaker and device listener are created only on the first call. Later calls
        // initialise the speaker again after onStop deinitialised it.
        if (mSpeaker == null) {
            mDeviceManager = AudioDeviceManager.INSTANCE;
            // The Integer argument is ignored, and any change just sets mExternalDeviceChanged.
            // The listener is kept in a field so onCleared can remove the same instance.
            mConnectedExternal = i -> mExternalDeviceChanged.setValue(true);
            mDeviceManager.addExternalDeviceConnectionListener(mConnectedExternal);
            setPetralextWithoutHeadphones(!AudioDeviceManager.INSTANCE.isExternalAudioDeviceConnected());
            mSpeaker = new WebrtcSpeaker();
            mSpeaker.init(this::sendEvent, resultCallback);
            mSpeaker.setListener(n -> sendNoise(n));
        } else {
            mSpeaker.init(this::sendEvent, resultCallback);
        }
    }

    @Override
    public void startRecording() {
        mSpeaker.startRecording();
    }

    @Override
    public void onStop() {
        // Only deinitialises the speaker; the object is kept so that the next onStart initialises
        // it again.
        if (mSpeaker != null) {
            mSpeaker.deInit();
        }
    }

    @Override
    public void connectTo(String webrtcLink, Result resultCallback) {
        mSpeaker.connect(AppRTCUtils.roomAddress(webrtcLink), resultCallback);
    }

    @Override
    public void saveRecord(String filePath) {
        mSpeaker.saveRecord(filePath);
    }

    @Override
    public void pause() {
        mSpeaker.pause();
        // The noise level is reset to 0 after 200 ms through mHandler.
        mHandler.postDelayed(() -> mNoise.postValue(0f), 200);
    }

    @Override
    public void resume() {
        // Audio routing is worked out again from the current headphone state before resuming.
        setPetralextWithoutHeadphones(!AudioDeviceManager.INSTANCE.isExternalAudioDeviceConnected());
        mSpeaker.resume();
    }

    @Override
    public boolean isRecording() {
        return mSpeaker != null && mSpeaker.isRecording();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The device manager outlives this view model.
        if (mDeviceManager != null) {
            mDeviceManager.removeExternalDeviceConnectionListener(mConnectedExternal);
        }
        // Passing false restores normal mode with the speakerphone on.
        setPetralextWithoutHeadphones(false);
    }

    /**
     * Without headphones the mode is set to in-call with the speakerphone off; with them, normal
     * mode with the speakerphone on. The same flag is also passed to API.
     */
    private void setPetralextWithoutHeadphones(boolean isWithoutHeadphones) {
        API.INSTANCE.setPetralexWithoutHeadphones(isWithoutHeadphones);
        if (isWithoutHeadphones) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
    }
}
