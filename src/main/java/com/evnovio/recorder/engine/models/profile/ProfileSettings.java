/*
 * Holds the user's audio-processing settings as LiveData values, loads them from default
 * SharedPreferences when the singleton is built, and writes most of them back on change. Most
 * setters update the LiveData, so observers tied to a LifecycleOwner, or kept forever when the
 * owner is null, get the new value, and then save it with an asynchronous apply. Compression has
 * two layers: the GUI type and the auto flag are persisted, and the native value is derived from
 * them as Utils.AUTO while auto is on. A map of profiles keyed by Profile.Type holds three
 * built-in defaults plus an optional custom one, and changing the current type notifies the native
 * processor.
 */
package com.evnovio.recorder.engine.models.profile;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evnovio.petralex.PetralexProcessorNdk;
import com.evnovio.recorder.engine.Dectone;
import com.evnovio.recorder.engine.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ProfileSettings {
    /**
     * Built when the class initializes, and the constructor reads preferences through
     * Dectone.getAppContext(), so that context must exist first.
     */
    private final static ProfileSettings sProfileSettings = new ProfileSettings();

    public static ProfileSettings getInstance() {
        return sProfileSettings;
    }

    private final MutableLiveData<Integer> mFormulaType;
    /**
     * Utils.AUTO while mCompressionTypeAutoGUI is set, otherwise mCompressionTypeGUI; only
     * setCompressionType and setCompressionAuto change it after construction.
     */
    private final MutableLiveData<Integer> mCompressionType;                //NDK param
    private int mCompressionTypeGUI;                                        //GUI param
    private boolean mCompressionTypeAutoGUI;                                //GUI param
    private final MutableLiveData<Double> mBass;
    private final MutableLiveData<Double> mTreb;
    private final MutableLiveData<Double> mBalance;
    private final MutableLiveData<Boolean> mAFS;
    private final MutableLiveData<Integer> mDenoiser;
    private final MutableLiveData<Double> mOutputGain;
    private final MutableLiveData<Boolean> mOVS;
    private MutableLiveData<Boolean> mFreqCompression;
    private final MutableLiveData<Boolean> mRS;
    /**
     * Neither persisted nor observable; it starts false and changes only through setMicIsHeadset.
     */
    private boolean mIsMicHeadset;
    private String mUuidLastProfile;

    //PROFILE
    private final MutableLiveData<Boolean> mAdvancedTest;
    /**
     * The constructor fills it with three default profiles; a CUSTOM entry exists only after
     * setCustomProfile.
     */
    private final Map<Profile.Type, Profile> mProfiles;
    private Profile.Type mCurType;

    //SETTINGS
    private final SharedPreferences mSP;

    private ProfileSettings() {
        mFormulaType = new MutableLiveData<>();
        mCompressionType = new MutableLiveData<>();
        mBass = new MutableLiveData<>();
        mTreb = new MutableLiveData<>();
        mBalance = new MutableLiveData<>();
        mAFS = new MutableLiveData<>();
        mDenoiser = new MutableLiveData<>();
        mOutputGain = new MutableLiveData<>();
        mOVS = new MutableLiveData<>();
        mFreqCompression = new MutableLiveData<>();
        mRS = new MutableLiveData<>();
        mIsMicHeadset = false;

        mAdvancedTest = new MutableLiveData<>();
        mProfiles = new HashMap<>();

        //get all parameters from SharedPreferences
        mSP = PreferenceManager.getDefaultSharedPreferences(Dectone.getAppContext());
        mUuidLastProfile = mSP.getString("Shared Preference Uuid Last Profile", "");
        mFormulaType.setValue(mSP.getInt("Shared Preference Formula Type", 1));
        mCompressionTypeGUI = mSP.getInt("Shared Preference Compression Type", 2);
        mCompressionTypeAutoGUI = mSP.getBoolean("Shared Preference Compression Auto", false);
        // Derives the native value from the two stored GUI settings. For example, auto false with
        // type 2 gives 2, while auto true gives Utils.AUTO whatever type is stored.
        mCompressionType.setValue(mCompressionTypeAutoGUI ? Utils.AUTO : mCompressionTypeGUI);
        mAFS.setValue(mSP.getBoolean("Shared Preference AFS", true));
        mOVS.setValue(mSP.getBoolean("Shared Preference Own Voice", false));
        mRS.setValue(mSP.getBoolean("Shared Preference RS", false));
        mBass.setValue((double) mSP.getFloat("Shared Preference Bass", 0.0f));
        mTreb.setValue((double) mSP.getFloat("Shared Preference Treb", 0.0f));
        mBalance.setValue((double) mSP.getFloat("Shared Preference Balance", 0.0f));
        mDenoiser.setValue(mSP.getInt("Shared Preference Denoiser Value", 0));
        // Stored floats are widened to double, so a saved 0.33f reads back as about 0.33000001
        // rather than exactly 0.33.
        mOutputGain.setValue((double) mSP.getFloat("Shared Preference Output Gain", 0.33f));
        // Unlike most settings this flag is never read from or written to preferences, so it
        // starts false on each launch.
        mFreqCompression.setValue(false);

        mAdvancedTest.setValue(mSP.getBoolean("Shared Preference Advanced Test", true));

        // The current type is not restored from preferences; each launch starts at P_35_55.
        mCurType = Profile.Type.P_35_55;
        mProfiles.put(Profile.Type.P_35, Profile.getDefaultProfile35());
        mProfiles.put(Profile.Type.P_35_55, Profile.getDefaultProfile35_54());
        mProfiles.put(Profile.Type.P_55, Profile.getDefaultProfile55());
    }

    //OTHER
    public String getUuidLastProfile() {
        return mUuidLastProfile;
    }

    public void setUuidLastProfile(String uuidLastProfile) {
        mUuidLastProfile = uuidLastProfile;
        // The field is updated before the asynchronous apply, so getUuidLastProfile returns the
        // new value at once.
        mSP.edit().putString("Shared Preference Uuid Last Profile", uuidLastProfile).apply();
    }

    //PROFILE
    public Profile.Type getCurrentProfileType() {
        return mCurType;
    }

    public void setCustomProfile(Profile profile) {
        // Replaces any previous custom profile but leaves mCurType unchanged and does not call
        // profileUpdated. It becomes current only through
        // setCurrentProfileType(Profile.Type.CUSTOM).
        mProfiles.put(Profile.Type.CUSTOM, profile);
    }

    public Profile getCurrentProfile() {
        // HashMap.get returns null when the current type has no entry, for example CUSTOM before
        // setCustomProfile has been called.
        return mProfiles.get(mCurType);
    }

    public void setCurrentProfileType(Profile.Type curType) {
        // The type is assigned before profileUpdated is called, and it is not saved to
        // preferences.
        mCurType = curType;
        PetralexProcessorNdk.getInstance().profileUpdated();
    }

    //FORMULA TYPE
    public int getFormulaType() {
        return mFormulaType.getValue();
    }

    public void setFormulaType(int formulaType) {
        // LiveData.setValue must run on the main thread; the same holds for every setter here that
        // uses setValue.
        mFormulaType.setValue(formulaType);
        mSP.edit().putInt("Shared Preference Formula Type", formulaType).apply();
    }

    /**
     * A null owner adds a permanent observer, and this class has no matching remove method for it.
     */
    public void setFormulaTypeObserver(LifecycleOwner lifecycleOwner, Observer<Integer> observer) {
        if (lifecycleOwner == null) {
            mFormulaType.observeForever(observer);
        } else {
            mFormulaType.observe(lifecycleOwner, observer);
        }
    }

    //COMPRESSION
    public int getCompressionTypeGUI() {
        return mCompressionTypeGUI;
    }

    public int getCompressionTypeNDK() {
        // Unboxes a value the constructor always sets, so this cannot see an empty LiveData.
        return mCompressionType.getValue();
    }

    public void setCompressionType(int compressionTypeGUI) {
        mCompressionTypeGUI = compressionTypeGUI;
        // The auto flag still wins. With auto on, calling this with 3 saves GUI type 3 but keeps
        // the native value at Utils.AUTO; turning auto off later gives 3.
        mCompressionType.setValue(mCompressionTypeAutoGUI ? Utils.AUTO : compressionTypeGUI);
        mSP.edit().putInt("Shared Preference Compression Type", compressionTypeGUI).apply();
    }

    public boolean getCompressionAuto() {
        return mCompressionTypeAutoGUI;
    }

    public void setCompressionAuto(boolean isAuto) {
        mCompressionTypeAutoGUI = isAuto;
        // Switches the native value between Utils.AUTO and the remembered GUI type without
        // changing the GUI type itself.
        if (mCompressionTypeAutoGUI) {
            mCompressionType.setValue(Utils.AUTO);
        } else {
            mCompressionType.setValue(mCompressionTypeGUI);
        }
        mSP.edit().putBoolean("Shared Preference Compression Auto", isAuto).apply();
    }

    public void setCompressionTypeObserver(LifecycleOwner lifecycleOwner, Observer<Integer> observer) {
        if (lifecycleOwner == null) {
            mCompressionType.observeForever(observer);
        } else {
            mCompressionType.observe(lifecycleOwner, observer);
        }
    }

    //BASS
    public double getBass() {
        return mBass.getValue();
    }

    public void setBass(double bass) {
        // Accepts -1 to 1 inclusive. For example, 1.0 is stored, while 1.01 throws
        // IllegalArgumentException before anything changes or is saved.
        if (bass > 1 || bass < -1)
            throw new IllegalArgumentException();

        mBass.setValue(bass);
        // Saved as a float, so the next launch reads back a float-rounded value even though this
        // session keeps the exact double.
        mSP.edit().putFloat("Shared Preference Bass", (float) bass).apply();
    }

    public void setBassObserver(LifecycleOwner lifecycleOwner, Observer<Double> observer) {
        if (lifecycleOwner == null) {
            mBass.observeForever(observer);
        } else {
            mBass.observe(lifecycleOwner, observer);
        }
    }

    //TREB
    public double getTreb() {
        return mTreb.getValue();
    }

    public void setTreb(double treb) {
        // Same inclusive -1 to 1 check as bass; out-of-range input changes nothing.
        if (treb > 1 || treb < -1)
            throw new IllegalArgumentException();

        mTreb.setValue(treb);
        mSP.edit().putFloat("Shared Preference Treb", (float) treb).apply();
    }

    public void setTrebObserver(LifecycleOwner lifecycleOwner, Observer<Double> observer) {
        if (lifecycleOwner == null) {
            mTreb.observeForever(observer);
        } else {
            mTreb.observe(lifecycleOwner, observer);
        }
    }

    //BALANCE
    public double getBalance() {
        return mBalance.getValue();
    }

    public void setBalance(double balance) {
        // Same inclusive -1 to 1 check as bass and treble.
        if (balance > 1 || balance < -1)
            throw new IllegalArgumentException();

        mBalance.setValue(balance);
        mSP.edit().putFloat("Shared Preference Balance", (float) balance).apply();
    }

    public void setBalanceObserver(LifecycleOwner lifecycleOwner, Observer<Double> observer) {
        if (lifecycleOwner == null) {
            mBalance.observeForever(observer);
        } else {
            mBalance.observe(lifecycleOwner, observer);
        }
    }

    //AFS
    public boolean getAFS() {
        return mAFS.getValue();
    }

    public void setAFS(boolean isEnable) {
        mAFS.setValue(isEnable);
        mSP.edit().putBoolean("Shared Preference AFS", isEnable).apply();
    }

    public void setAFSObserver(LifecycleOwner lifecycleOwner, Observer<Boolean> observer) {
        if (lifecycleOwner == null) {
            mAFS.observeForever(observer);
        } else {
            mAFS.observe(lifecycleOwner, observer);
        }
    }

    //DENOISER
    public int getDenoiser() {
        return mDenoiser.getValue();
    }

    public void setDenoiser(int denoiser) {
        // There is no range check, so any int is stored and persisted.
        mDenoiser.setValue(denoiser);
        mSP.edit().putInt("Shared Preference Denoiser Value", denoiser).apply();
    }

    public void setDenoiserObserver(LifecycleOwner lifecycleOwner, Observer<Integer> observer) {
        if (lifecycleOwner == null) {
            mDenoiser.observeForever(observer);
        } else {
            mDenoiser.observe(lifecycleOwner, observer);
        }
    }

    //OUTPUT GAIN
    public double getOutputGain() {
        return mOutputGain.getValue();
    }

    public double setOutputGain(double outputGain) {
        // The bounds call runs before the value is set or saved, with 0.0 and 1.0 as limits; the
        // accepted value is then returned unchanged.
        Utils.checkBoundsOrThrowError(0.0, 1.0, outputGain);
        mOutputGain.setValue(outputGain);
        mSP.edit().putFloat("Shared Preference Output Gain", (float) outputGain).apply();
        return outputGain;
    }

    public void setOutputGainObserver(LifecycleOwner lifecycleOwner, Observer<Double> observer) {
        if (lifecycleOwner == null) {
            mOutputGain.observeForever(observer);
        } else {
            mOutputGain.observe(lifecycleOwner, observer);
        }
    }

    //OVS
    public boolean getOVS() {
        return mOVS.getValue();
    }

    public void setOVS(boolean isEnable) {
        // postValue delivers the change to the main thread later, so getOVS may still return the
        // old value right after this call. The value is not saved, so the stored Own Voice setting
        // is only read at construction.
        mOVS.postValue(isEnable);
    }

    public void setOVSObserver(LifecycleOwner lifecycleOwner, Observer<Boolean> observer) {
        if (lifecycleOwner == null) {
            mOVS.observeForever(observer);
        } else {
            mOVS.observe(lifecycleOwner, observer);
        }
    }

    //RS
    public boolean getRS() {
        return mRS.getValue();
    }

    public void setRS(boolean rs) {
        mRS.setValue(rs);
        mSP.edit().putBoolean("Shared Preference RS", rs).apply();
    }

    public void setRSObserver(LifecycleOwner lifecycleOwner, Observer<Boolean> observer) {
        if (lifecycleOwner == null) {
            mRS.observeForever(observer);
        } else {
            mRS.observe(lifecycleOwner, observer);
        }
    }

    //OTHER
    public boolean isMicHeadset() {
        return mIsMicHeadset;
    }

    public void setMicIsHeadset(boolean isMicHeadset) {
        mIsMicHeadset = isMicHeadset;
    }

    public boolean getAdvancedTest() {
        return mAdvancedTest.getValue();
    }

    public void setAdvancedTest(boolean advancedTest) {
        mAdvancedTest.setValue(advancedTest);
        // Persisted like the other flags; the constructor defaults it to true when nothing is
        // stored.
        mSP.edit().putBoolean("Shared Preference Advanced Test", advancedTest).apply();
    }

    public void setFreqCompression(boolean freqCompression) {
        // Uses setValue and is not persisted, so it must be called on the main thread and resets
        // on the next launch.
        mFreqCompression.setValue(freqCompression);
    }

    public boolean getFreqCompression() {
        return mFreqCompression.getValue();
    }

    public void setFreqCompressionObserver(LifecycleOwner lifecycleOwner, Observer<Boolean> booleanObserver) {
        if (lifecycleOwner == null) {
            mFreqCompression.observeForever(booleanObserver);
        } else {
            mFreqCompression.observe(lifecycleOwner, booleanObserver);
        }
    }
}
