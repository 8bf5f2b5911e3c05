/*
 * Checks that AppSettings keeps its values in SharedPreferences. A second instance reads back
 * output gain, bass and denoiser value, and it builds its profile type and profile map. A gain
 * outside the allowed range throws and leaves the stored gain as it was.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void keepsOutputGainAndToneProfileAcrossNewInstance() {
        AppSettings settings = new AppSettings();
        settings.setOutputGain(0.5);
        // Bass and denoiser are written straight into the preferences under the keys AppSettings
        // reads, bypassing any setter.
        settings.preferences.edit().putFloat("Shared Preference Bass", 0.25f)
                .putInt("Shared Preference Denoiser Value", 4).apply();

        AppSettings again = new AppSettings();

        assertEquals(0.5, again.getOutputGain(), 1e-6);
        assertEquals(0.25, (Double) again.bass.getValue(), 1e-6);
        assertEquals(4, again.getDenoiserValue());
        // A fresh instance has profile type P_35_55 and holds a P_55 profile but no CUSTOM one.
        assertEquals(ProfileType.P_35_55, again.currentProfileType);
        assertNotNull(again.profiles.get(ProfileType.P_55));
        assertNull(again.profiles.get(ProfileType.CUSTOM));
    }

    @Test
    public void refusesGainOutsideTheDial() {
        AppSettings settings = new AppSettings();
        settings.setOutputGain(0.4);

        // 1.01 is just above 1.0. The throw must happen before anything is stored, since a new
        // instance still reads 0.4.
        assertThrows(RuntimeException.class, () -> settings.setOutputGain(1.01));

        assertEquals(0.4, new AppSettings().getOutputGain(), 1e-6);
    }
}
