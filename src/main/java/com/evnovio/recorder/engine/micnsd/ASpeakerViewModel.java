/*
 * Abstract Android ViewModel that publishes progress, noise level, client events and
 * external-device changes as LiveData, and leaves the recording and connection lifecycle to
 * subclasses. Subclasses emit events and noise readings through helpers that first hop onto the
 * handler's thread before touching the LiveData. The gain, frequency-compression and denoiser
 * controls write straight to the shared ProfileSettings singleton, so every other reader of that
 * singleton sees the change too.
 */
package com.evnovio.recorder.engine.micnsd;

import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evnovio.recorder.engine.Progress;
import com.evnovio.recorder.engine.models.profile.ProfileSettings;
import com.evnovio.recorder.engine.utils.Result;

public abstract class ASpeakerViewModel extends ViewModel
{
    /**
     * Built without a Looper argument, so the handler binds to the looper of the thread that
     * constructs the view model, and every posted update runs there.
     */
    protected Handler mHandler = new Handler();

    protected MutableLiveData<Progress> mProgress = new MutableLiveData<>();
    protected MutableLiveData<Float> mNoise = new MutableLiveData<>();
    protected MutableLiveData<ClientEvent> mEvents = new MutableLiveData<>();
    protected MutableLiveData<Boolean> mExternalDeviceChanged = new MutableLiveData<>();

    protected void sendEvent ( ClientEvent ev ) {
        // setValue may only be called on the main thread, so the post lets subclasses emit events
        // from any thread as long as mHandler was created on the main thread.
        mHandler.post(()->{
            mEvents.setValue( ev );
        });
    }

    protected void sendNoise ( double value ) {
        mHandler.post(()->{
            // The double reading is narrowed to float before it reaches observers.
            mNoise.postValue( (float) value );
        });
    }

    public LiveData<ClientEvent> getEvents () { return mEvents; }
    public LiveData<Float> getNoise () { return mNoise; }
    public LiveData<Progress> getProgress () { return mProgress; }
    public LiveData<Boolean> externalDeviceChanged () { return mExternalDeviceChanged; }


    public abstract void onStart ( Result result );
    public abstract void onStop ();
    public abstract void connectTo ( String id, Result result );
    public abstract void pause ();
    public abstract void resume ();
    public abstract void saveRecord (String name);
    public abstract boolean isRecording ();
    public abstract void startRecording ();

    public void setBoost(double boost) { ProfileSettings.getInstance().setOutputGain(boost); }

    public void setFrequencyCompression ( boolean active ) {
        // The setter is only called when the value actually changes, so repeated calls with the
        // same flag leave the settings untouched.
        if ( ProfileSettings.getInstance().getFreqCompression() !=active )
            ProfileSettings.getInstance().setFreqCompression(active);
    }

    // Denoiser mode 4 suppresses noise, mode 1 disables suppression.
    public void suppressNoise ( boolean active ) {
        ProfileSettings.getInstance().setDenoiser(active ? 4 : 1);
    }
    public boolean isNoiseSuppressed () {
        // Only mode 4 counts as suppressed; any other denoiser value reports false, not just mode
        // 1.
        return ProfileSettings.getInstance().getDenoiser() == 4;
    }
}
