/*
 * Owns one WifiSpeaker, exposes discovered transmitter names through LiveData, and passes connect,
 * pause, resume and recording calls to it. The first onStart creates the speaker, registers an
 * external-device listener and sets audio routing; later onStart calls only initialise the speaker
 * again after onStop deinitialised it. Without an external audio device the routing is in-call
 * mode with the speakerphone off. onCleared undoes the speaker, the listener and the routing.
 */
package com.evnovio.recorder.engine.micnsd;

import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.evnovio.App;
import com.evnovio.recorder.API;
import com.evnovio.recorder.engine.utils.Result;
import com.evnovio.recorder.engine.utils.UpdateListener;
import com.evnovio.recorder.engine.utils.devices.AudioDeviceManager;

import java.util.Collection;

public class WifiSpeakerViewModel extends ASpeakerViewModel {

    private WifiSpeaker mSpeaker;
    /**
     * Filled with postValue, so micFound may run on any thread.
     */
    public MutableLiveData<Collection<String>> mListOfTransmitters = new MutableLiveData<>();

    private AudioManager audioManager;

    private AudioDeviceManager mDeviceManager;
    private UpdateListener<Integer> mConnectedExternal;

    public WifiSpeakerViewModel() {
        audioManager = (AudioManager) App.INSTANCE.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onStart(@NonNull Result result) {
        if ( mSpeaker == null ){
            mDeviceManager = AudioDeviceManager.INSTANCE;
            // Only flags that an external device changed; the routing itself is set again in
            // resume().
            mConnectedExternal = integer -> mExternalDeviceChanged.setValue(true);
            mDeviceManager.addExternalDeviceConnectionListener(mConnectedExternal);
            setPetralextWithoutHeadphones(!AudioDeviceManager.INSTANCE.isExternalAudioDeviceConnected());
            mSpeaker = new WifiSpeaker();
            // The view model's sendEvent and sendNoise become the speaker's event and noise
            // listeners; result goes straight to init.
            mSpeaker.init(this::sendEvent, lst -> mListOfTransmitters.postValue(lst), result);
            mSpeaker.setListener(this::sendNoise);
        } else {
            // onStop deinitialised it: started again, it discovers and reports anew.
            mSpeaker.init(this::sendEvent, lst -> mListOfTransmitters.postValue(lst), result);
        }
    }

    @Override
    public void onStop() {
        mNoise.postValue(0F);
        if ( mSpeaker != null ) {
            mSpeaker.deInit();
        }
    }

    @Override
    public void connectTo(String service, Result result) {
        // Needs onStart to have run, since mSpeaker is null before it.
        mSpeaker.connect(service, result);
    }

    public void resume(){
        setPetralextWithoutHeadphones(!AudioDeviceManager.INSTANCE.isExternalAudioDeviceConnected());
        mSpeaker.resume();
    }

    public void pause(){
        mSpeaker.pause();
        // Noise is set to zero 200 ms after the pause rather than at once.
        mHandler.postDelayed(() -> mNoise.postValue(0F), 200);
    }

    public void startRecording() {
        mSpeaker.startRecording();
    }

    public void saveRecord(String fileName){
        mSpeaker.saveRecord(fileName);
    }

    public boolean isRecording() {
        return mSpeaker.isRecording();
    }

    @Override
    protected void onCleared() {
        if ( mSpeaker != null )
            mSpeaker.deInit();
        // The device manager outlives this view model.
        if ( mDeviceManager != null ) mDeviceManager.removeExternalDeviceConnectionListener(mConnectedExternal);
        // Leaves the device in normal mode with the speakerphone on once the view model is gone.
        setPetralextWithoutHeadphones(false);
        super.onCleared();
    }

    /**
     * True selects in-call mode with the speakerphone off, false normal mode with it on; the same
     * flag is passed to the API.
     */
    private void setPetralextWithoutHeadphones(boolean petralex) {
        API.INSTANCE.setPetralexWithoutHeadphones(petralex);
        if ( petralex ){
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
    }
}
