/*
 * Wraps the native Petralex engine as a single shared instance that serves both the hearing effect
 * (IDectoneEffect) and the recorder (INdkRecorder). Every entry point that needs audio streams
 * goes through prepareIfNeeded. That method reads the device output sample rate and buffer size,
 * configures the native side with the temporary record path, starts its streams and records
 * success in mIsPrepared. startProfile pushes options built from the profile and ProfileSettings,
 * then switches the effect on, then routes the microphone and publishes the active flag. setPath
 * must be called before any call that prepares the engine, otherwise configuration throws.
 */
package com.evnovio.recorder.engine.ndk;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.evnovio.petralex.Petralex2Bridge;
import com.evnovio.petralex.PetralexOptions;
import com.evnovio.petralex.Tick;
import com.evnovio.recorder.engine.Dectone;
import com.evnovio.recorder.engine.media.interfaces.IDectoneEffect;
import com.evnovio.recorder.engine.models.audio.AudioSettings;
import com.evnovio.recorder.engine.models.audio.AudioSystem;
import com.evnovio.recorder.engine.models.profile.Profile;
import com.evnovio.recorder.engine.models.profile.ProfileSettings;
import com.evnovio.recorder.engine.utils.Utils;

class DectoneNdk implements IDectoneEffect, INdkRecorder {

    private static final int DEFAULT_SAMPLE_RATE = 44100;
    private static final int DEFAULT_OUT_FRAMES_PER_BUFFER = 512;
    /**
     * Created eagerly with the class; getInstance always returns this one object.
     */
    private static final DectoneNdk sDectoneNdk = new DectoneNdk();

    /**
     * Set by updateStreamDefaults right before native configuration and 0 until then.
     */
    private int mFramesPerBuffer;
    private int mSampleRate;
    private Profile mCurrentProfile;
    private PetralexOptions mPetralexOpts;
    private String mTempRecordPath;
    private final MutableLiveData<Boolean> mFlagActiveProfile = new MutableLiveData<>();
    private boolean mIsPrepared = false;
    /**
     * getCurrentTick refills this one object rather than allocating, so every caller receives the
     * same instance.
     */
    private final Tick mLastTick = new Tick();
    private Petralex2Bridge mPetralexImpl = Petralex2Bridge.INSTANCE;

    private DectoneNdk() {

    }

    static DectoneNdk getInstance() {
        return sDectoneNdk;
    }


    //System calls
    boolean init() {
        return prepareIfNeeded();
    }

    boolean release() {
        if (isPrepared()) {
            // A true result from nativeRelease clears the flag; if release fails the engine stays
            // marked prepared, but the default routing is still applied.
            mIsPrepared = !mPetralexImpl.nativeRelease();
            routeIoDevicesToDefault();
        }

        // True here means the engine is still prepared, that is, release failed.
        return isPrepared();
    }

    boolean isPrepared() {
        return mIsPrepared;
    }

    //Effect
    @Override
    public boolean startProfile(Profile profile) {
        // The outcome rests only on nativeSetPetralexOn; the results of preparation and of sending
        // the options do not stop the sequence.
        prepareIfNeeded();
        resetPetralex(profile);
        final boolean petralexSetResult = mPetralexImpl.nativeSetPetralexOn(true);

        if (petralexSetResult) {
            routeIoDevices();
            // LiveData.setValue only works on the main thread, so startProfile has to be called
            // there, unlike stopProfile, which posts its value.
            mFlagActiveProfile.setValue(true);
            return true;
        }

        return false;
    }

    //Stop All effects
    @Override
    public boolean stopProfile() {
        // Cleared first, even if switching off fails, so the next startProfile clones its new
        // profile.
        mCurrentProfile = null;
        //Turn off all effects
        final boolean isPetralexOff = !mPetralexImpl.nativeSetPetralexOn(false);//TODO need check hard or soft restart
        if (isPetralexOff) {
            routeIoDevicesToDefault();

            // OVS in the shared settings is reset only once the effect is confirmed off.
            ProfileSettings.getInstance().setOVS(false);
            mFlagActiveProfile.postValue(false);
        }
        return isPetralexOff;
    }

    @Override
    public boolean changeMic(int micPosition, int denoiser) {
        // Passed straight to the bridge without checking or triggering preparation.
        return mPetralexImpl.nativeRestartStreams(micPosition, denoiser);
    }

    @Override
    public PetralexOptions getPetralexOpts() {
        return mPetralexOpts;
    }

    @Override
    public boolean isEffectApplied() {
        return mPetralexImpl.nativePetralexIsOn();
    }

    @Override
    public void updatePetralexOpts(PetralexOptions opts) {
        mPetralexOpts = opts;
        // Before preparation the options are only stored; the next startProfile fills in this same
        // object through resetPetralex and sends it.
        if (isPrepared()) {
            mPetralexImpl.nativeSetPetralexOptions(mPetralexOpts);
        }
    }

    @Override
    public Profile getCurrentProfile() {
        return mCurrentProfile;
    }

    @Override
    public void setPath(String path) {
        mTempRecordPath = path;
    }

    //Record
    @Override
    public boolean startRecordToBuffer() {
        return prepareIfNeeded() && mPetralexImpl.nativeRecordToCircularBuffer();
    }

    @Override
    public boolean routeRecordToFile() {
        return prepareIfNeeded() && mPetralexImpl.nativeRouteRecordToFile();
    }

    @Override
    public boolean pauseRecorder() {
        // Pause, resume and stop return false without touching the native side when the engine is
        // not prepared; they never prepare it.
        return isPrepared() && mPetralexImpl.nativePauseRecord();
    }

    @Override
    public boolean resumeRecorder() {
        return isPrepared() && mPetralexImpl.nativeResumeRecord();
    }

    @Override
    public boolean stopRecorder() {
        return isPrepared() && mPetralexImpl.nativeStopRecord();
    }

    @Override
    public String saveRecord() {
        if (isPrepared()) {
            String path = mPetralexImpl.nativeSaveRecord();
            // A save counts only when the native side returns the same temporary path and the
            // record then stops; any other case returns the empty string as the failure result.
            if (path.equals(mTempRecordPath) && mPetralexImpl.nativeStopRecord()) {
                return path;
            }
        }
        return "";
    }

    @Override
    public Tick getCurrentTick() {
        if (isPrepared()) {
            // Refreshes mLastTick in place; when unprepared, the last filled values, or a fresh
            // Tick, come back unchanged.
            mPetralexImpl.nativeUpdateTick(mLastTick);
            return mLastTick;
        }
        return mLastTick;
    }

    @Override
    public float[] getAllAmplitudes() {
        // Never returns null: an unprepared engine or a null native result both give an empty
        // array.
        final float[] amplitudes = isPrepared() ? mPetralexImpl.nativeAllAmplitudes() : null;
        return amplitudes == null ? new float[0] : amplitudes;
    }

    @Override
    public float[] getLastAmplitudes(int amount) {
        final float[] amplitudes = isPrepared() ? mPetralexImpl.nativeLastAmplitudes(amount) : null;
        return amplitudes == null ? new float[0] : amplitudes;
    }

    @Override
    public double addMark() {
        return mPetralexImpl.nativeAddMark();
    }

    //Private part
    private void routeIoDevicesToDefault() {
        AudioSystem.INSTANCE.routeDefault();
    }

    private boolean routeIoDevices() {
        // Microphone routing is done from Java only when the native engine reports that it cannot
        // choose I/O devices itself, and the method returns true exactly in that case.
        boolean result = !mPetralexImpl.nativeCanChooseIODevices();

        if (result) {
            //Set Mic Position
            if (ProfileSettings.getInstance().isMicHeadset()) {
                AudioSystem.INSTANCE.routeHeadsetMic();
            } else {
                AudioSystem.INSTANCE.routeBuiltInMic();
            }
        }

        return result;
    }

    private boolean prepareIfNeeded() {
        if (!isPrepared()) {
            // Only a successful configure and start marks the engine prepared, so after a failure
            // the next call tries again.
            mIsPrepared = configureNativeAndStart();
        }

        return isPrepared();
    }

    private boolean configureNativeAndStart() {
        //Update Audio Low Latency Info
        updateStreamDefaults();

        final boolean streamAreConfigured;
        //TODO - Assign our temp path for record
        if (mTempRecordPath != null) {
            Log.d("PathIssue", "Path Dectone" + mTempRecordPath);
            // Configures with the device rate and buffer size read by updateStreamDefaults,
            // together with the temporary record path.
            streamAreConfigured = mPetralexImpl.nativeConfigureWith(0,
                    mSampleRate, mFramesPerBuffer, 0, 0,
                    mTempRecordPath);
        } else {
            // Any preparing call made before setPath ends here.
            throw new IllegalStateException("Temporary path for record not provided!");
        }

        final boolean streamAreRun;
        //Run native threads with Audio streams
        if (streamAreConfigured) {
            streamAreRun = mPetralexImpl.nativeStartStreams();
        } else {
            // Streams are started only after configuration succeeds.
            return false;
        }

        return streamAreRun;
    }

    private boolean resetPetralex(Profile profile) {
        //Bind params from profile
        if (mCurrentProfile == null) {
            // A profile already in use is kept; only a null current profile (after construction or
            // stopProfile) takes the argument's clone.
            mCurrentProfile = profile.clone();
        }

        final ProfileSettings settings = ProfileSettings.getInstance();

        // Requires mPetralexOpts to have been set through updatePetralexOpts beforehand, since it
        // is filled in place.
        mPetralexOpts.setProfile(mCurrentProfile.getLeft(), mCurrentProfile.getRight(), mCurrentProfile.getLeftDectone(), mCurrentProfile.getRightDectone());
        mPetralexOpts.setBass(settings.getBass());
        mPetralexOpts.setTreb(settings.getTreb());
        mPetralexOpts.setCompression(settings.getCompressionTypeNDK());
        mPetralexOpts.setFormula(settings.getFormulaType());
        //TODO make implicit conversion of denoise value
        mPetralexOpts.setNoiseReduction(settings.getDenoiser() * 0.25);
        mPetralexOpts.setAfc(settings.getAFS());
        mPetralexOpts.setOutputGain(settings.getOutputGain());
        mPetralexOpts.setBalance(settings.getBalance());
        mPetralexOpts.setTestedEars(Utils.earIntFrom(mCurrentProfile.getTestEar()));
        mPetralexOpts.setOvs(settings.getOVS());
        mPetralexOpts.setRs(settings.getRS());
        // True selects the built-in mic, the inverse of the headset flag.
        mPetralexOpts.setMicType(!settings.isMicHeadset());
        AudioSettings audioSettings = AudioSettings.getInstance();
        double max = audioSettings.getVolumeMax();
        double cur = audioSettings.getVolume();
        // Volume as a fraction of the maximum; for example, 6 of 15 gives 0.4, while a maximum of
        // 0 yields infinity or NaN rather than an exception.
        mPetralexOpts.setSysVolume(cur / max);

        return mPetralexImpl.nativeSetPetralexOptions(mPetralexOpts);
    }

    private void updateStreamDefaults() {
        final AudioManager am = (AudioManager) Dectone.getAppContext().getSystemService(Context.AUDIO_SERVICE);

        if (am != null) {
            // The actual sample rate may differ from the default.
            String sampleRateStr = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            try {
                // getProperty may return null, and parseInt then also throws
                // NumberFormatException, so a missing property falls back to 44100 (512 for frames
                // below).
                mSampleRate = Integer.parseInt(sampleRateStr);
            } catch (NumberFormatException e) {
                mSampleRate = DEFAULT_SAMPLE_RATE;
            }

            String framesPerBufferStr = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            try {
                mFramesPerBuffer = Integer.parseInt(framesPerBufferStr);
            } catch (NumberFormatException e) {
                mFramesPerBuffer = DEFAULT_OUT_FRAMES_PER_BUFFER;
            }
        } else {
            mSampleRate = DEFAULT_SAMPLE_RATE;
            mFramesPerBuffer = DEFAULT_OUT_FRAMES_PER_BUFFER;
        }
    }

    private boolean restartEngine() {
        // Re-initialises only when release succeeded (returned false); if release fails, nothing
        // is started again.
        return !release() && init();
    }
}
