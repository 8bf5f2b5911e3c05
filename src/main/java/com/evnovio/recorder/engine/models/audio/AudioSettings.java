/*
 * Keeps a process-wide view of the music stream volume and passes audio focus changes to the
 * native media layer. The single instance registers a receiver for system volume-change broadcasts
 * on the application context. It also seeds a LiveData with the current level, so observers added
 * through setVolumeObserver see changes from hardware keys or from setVolume. setVolume only asks
 * AudioManager for a new level, and the cached value follows when the broadcast arrives. Focus
 * requested here is reported to onAudioFocusChange, which stops the effect profile or signals
 * focus loss.
 */
package com.evnovio.recorder.engine.models.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evnovio.recorder.engine.Dectone;
import com.evnovio.recorder.engine.ndk.MediaManager;

public class AudioSettings implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Built when the class initializes, and the constructor calls Dectone.getAppContext(), so that
     * context must already be available then.
     */
    private final static AudioSettings sAudioSettings = new AudioSettings();

    public static AudioSettings getInstance() {
        return sAudioSettings;
    }

    private final int mVolumeMax;
    private final MutableLiveData<Integer> mVolumeCurrent;

    private AudioSettings() {
        //create volume listener
        mVolumeCurrent = new MutableLiveData<>();
        IntentFilter intentFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts for STREAM_MUSIC update the cached level. A missing extra
                // defaults to STREAM_SYSTEM and is ignored.
                if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_SYSTEM) == AudioManager.STREAM_MUSIC) {
                    int volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
                    // Unboxes the cached level and compares it with the broadcast value; an equal
                    // level returns early so observers are not notified again for the same volume.
                    if (mVolumeCurrent.getValue() == volume) {
                        return;
                    }
                    mVolumeCurrent.setValue(volume);
                }
            }
        };
        // The receiver is held only by the system registration, so it stays active for as long as
        // the process runs.
        Dectone.getAppContext().registerReceiver(broadcastReceiver, intentFilter);
        //define volume params
        AudioManager audioManager = (AudioManager) Dectone.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        mVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Seeds the cached level so getVolume and isVolumeMax can unbox it before any broadcast
        // arrives.
        mVolumeCurrent.setValue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    //VOLUME
    public int getVolumeMax() {
        return mVolumeMax;
    }

    public boolean isVolumeMax() {
        return mVolumeCurrent.getValue() == mVolumeMax;
    }

    public void setVolumeMax() {
        setVolume(mVolumeMax);
    }

    public int getVolume() {
        return mVolumeCurrent.getValue();
    }

    public void setVolume(int volume) {
        AudioManager audioManager = (AudioManager) Dectone.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // Flag 0 shows no system volume UI. The cached level only changes when the volume-change
        // broadcast comes back, so getVolume called right after this may still return the old
        // level.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * A null owner adds a permanent observer that must be removed with removeObserverVolume; with
     * an owner, LiveData drops it when that lifecycle is destroyed.
     */
    public void setVolumeObserver(LifecycleOwner lifecycleOwner, Observer<Integer> observer) {
        if (lifecycleOwner == null) {
            mVolumeCurrent.observeForever(observer);
        } else {
            mVolumeCurrent.observe(lifecycleOwner, observer);
        }
    }

    public void removeObserverVolume(Observer<Integer> observer){
        mVolumeCurrent.removeObserver(observer);
    }

    public int requestAudioFocus() {
        AudioManager audioManager = (AudioManager) Dectone.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // Returns AudioManager's request result; later changes for this request are delivered to
        // onAudioFocusChange on this singleton.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonAudioFocus() {
        AudioManager audioManager = (AudioManager) Dectone.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            // AUDIOFOCUS_NONE is handled like a permanent loss, so the profile is stopped too.
            case AudioManager.AUDIOFOCUS_NONE:
                MediaManager.INSTANCE.getDectoneEffect().stopProfile();
                MediaManager.INSTANCE.onAudioFocusLost();
                break;
            // Transient loss reports focus lost but leaves the profile running. Other focus
            // changes fall through and are ignored.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                MediaManager.INSTANCE.onAudioFocusLost();
                break;
        }
    }
}
