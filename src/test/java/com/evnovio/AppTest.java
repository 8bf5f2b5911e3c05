/*
 * Checks what App's start-up leaves in place under Robolectric. The application and the billing
 * repository and view model are published as static fields, and FirebaseRemoteConfig answers from
 * its defaults for the promo, update, rate and code keys.
 */
package com.evnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startReadsTheRemoteConfigDefaultsAndPublishesTheSingletons() {
        // Robolectric creates the application before the test runs, so App.application must be
        // that same object.
        assertSame(RuntimeEnvironment.getApplication(), App.application);
        assertNotNull(App.billingRepository);
        assertNotNull(App.billingViewModel);

        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        assertTrue(config.getBoolean("ShowAndroidPromoAction"));
        assertFalse(config.getBoolean("AppAndroidUpdate"));
        assertEquals(1L, config.getLong("ShowAndroidRate"));
        // No promo code ships with the app.
        assertEquals("", config.getString("CurrentCode"));
    }
}
