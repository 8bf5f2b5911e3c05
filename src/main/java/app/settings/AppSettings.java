/*
 * Loads audio settings from the default shared preferences into MutableLiveData fields once, when
 * the class is first used, and seeds three built-in profiles keyed by ProfileType. Readers observe
 * or read the LiveData fields. setOutputGain is the one method here that writes a value back to
 * preferences. applyChanges passes a profile-change notice to the PetralexProcessorNdk singleton.
 */
package app.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.lifecycle.MutableLiveData;

import com.evnovio.App;
import com.evnovio.petralex.PetralexProcessorNdk;
import com.evnovio.recorder.engine.models.profile.Profile;

import java.util.HashMap;

/**
 * Process-wide settings read once from default shared preferences; App.application must
 * already be set when the constructor runs.
 */
public final class AppSettings {

    /**
     * Built eagerly when the class is initialized. The first access must therefore come after
     * App.application is set, and on the main thread, because the constructor calls
     * LiveData.setValue.
     */
    public static final AppSettings instance = new AppSettings();

    /**
     * Set while no headphones are connected: the sound then goes to the earpiece, mono, and the
     * engine works in its no-headphones mode.
     */
    public static volatile boolean withoutHeadphones;

    public final SharedPreferences preferences;

    public final MutableLiveData formulaType = new MutableLiveData();
    public final MutableLiveData compressionType = new MutableLiveData();
    public final MutableLiveData bass = new MutableLiveData();
    public final MutableLiveData treble = new MutableLiveData();
    public final MutableLiveData balance = new MutableLiveData();
    public final MutableLiveData afsEnabled = new MutableLiveData();
    public final MutableLiveData denoiserValue = new MutableLiveData();
    /**
     * Private, so only the constructor and setOutputGain write it, each time with a Double; this
     * keeps the cast in getOutputGain valid.
     */
    private final MutableLiveData outputGain = new MutableLiveData();
    public final MutableLiveData ownVoiceEnabled = new MutableLiveData();
    public final MutableLiveData tinnitusEnabled = new MutableLiveData();
    public final MutableLiveData rsEnabled = new MutableLiveData();

    /**
     * Holds entries for P_35, P_35_55 and P_55 only. CUSTOM has no entry until something puts one,
     * so get(CUSTOM) returns null at first. HashMap is not synchronized.
     */
    public final HashMap<ProfileType, Profile> profiles = new HashMap<>();
    public ProfileType currentProfileType;

    public AppSettings() {
        final MutableLiveData advancedTest = new MutableLiveData();
        preferences = PreferenceManager.getDefaultSharedPreferences(App.application);
        preferences.getString("Shared Preference Uuid Last Profile", "");
        final int formulaTypeValue = preferences.getInt("Shared Preference Formula Type", 1);
        formulaType.setValue(formulaTypeValue);
        // Without the auto flag this stored value is used as is, defaulting to 2. With the flag
        // set it is replaced, e.g. stored 1 plus auto true yields 4.
        final int compressionTypeValue = preferences.getInt("Shared Preference Compression Type", 2);
        // Automatic compression is stored as compression type 4
        final int compressionTypeAuto = preferences.getBoolean("Shared Preference Compression Auto", false) ? 4 : compressionTypeValue;
        compressionType.setValue(compressionTypeAuto);
        final boolean afsEnabledValue = preferences.getBoolean("Shared Preference AFS", true);
        afsEnabled.setValue(afsEnabledValue);
        final boolean ownVoiceEnabledValue = preferences.getBoolean("Shared Preference Own Voice", false);
        ownVoiceEnabled.setValue(ownVoiceEnabledValue);
        final boolean rsEnabledValue = preferences.getBoolean("Shared Preference RS", false);
        rsEnabled.setValue(rsEnabledValue);
        // Floats are widened to double before boxing, so these fields hold Double values; a stored
        // 0.1f reads back as 0.10000000149011612.
        bass.setValue((double) preferences.getFloat("Shared Preference Bass", 0));
        treble.setValue((double) preferences.getFloat("Shared Preference Treb", 0));
        balance.setValue((double) preferences.getFloat("Shared Preference Balance", 0));
        denoiserValue.setValue(preferences.getInt("Shared Preference Denoiser Value", 0));
        outputGain.setValue((double) preferences.getFloat("Shared Preference Output Gain", 0.33f));
        // Tinnitus starts disabled on each launch; no preference key is read for it here.
        boolean tinnitusEnabledValue = false;
        tinnitusEnabled.setValue(tinnitusEnabledValue);
        final boolean advancedTestValue = preferences.getBoolean("Shared Preference Advanced Test", true);
        advancedTest.setValue(advancedTestValue);

        currentProfileType = ProfileType.P_35_55;
        profiles.put(ProfileType.P_35, Profile.getDefaultProfile35());
        profiles.put(ProfileType.P_35_55, Profile.getDefaultProfile35_54());
        profiles.put(ProfileType.P_55, Profile.getDefaultProfile55());
    }

    public int getDenoiserValue() {
        // Unboxes the Integer the constructor stored; a null set through the public LiveData would
        // throw NullPointerException here.
        return (Integer) denoiserValue.getValue();
    }

    public double getOutputGain() {
        return (Double) outputGain.getValue();
    }

    public void setOutputGain(double value) {
        // Both bounds are inclusive, so 0.0 and 1.0 pass. Out-of-range values throw before the
        // LiveData or the preferences change.
        if (value < 0 || value > 1) {
            throw new RuntimeException("Value out of range [0.0..1.0], value = " + value);
        }
        outputGain.setValue(value);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // The float cast rounds, so 0.33 is persisted as 0.33f and later reads back as
        // 0.33000001311302185.
        preferences.edit().putFloat("Shared Preference Output Gain", (float) value).apply();
    }

    /**
     * Tells the engine that the settings changed. The options go to the engine with every frame,
     * so only the profile needs the engine's notice.
     */
    public void applyChanges() {
        PetralexProcessorNdk.getInstance().profileUpdated();
    }
}
