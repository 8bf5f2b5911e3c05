/*
 * Checks how PurchaseViewModel decides paid and free access from the flags in BillingRepository's
 * shared preferences. The main looper is idled so the failing billing setup has finished before
 * anything is read.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.viewmodel.PurchaseViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The premium / free-access check that every paid feature's gate asks. */
@RunWith(RobolectricTestRunner.class)
public class AccessCheckTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void clearFlags() {
        // The preferences are static and outlive a test, so a flag stored by one test would
        // otherwise reach the next.
        BillingRepository.prefs.edit().clear().commit();
    }

    @Test
    public void withNothingStoredTheUserStaysUnpaidAndBillingIsUnavailable() {
        PurchaseViewModel viewModel = new PurchaseViewModel();
        // Runs the callbacks the view model posted to the main thread, among them the billing
        // setup's failure.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(viewModel.isPremium());
        assertFalse(viewModel.hasFreeAccess());
        // No Play Store here: the billing setup fails and says so.
        assertEquals(Boolean.FALSE, viewModel.billingSystem.billingReadyEvent.getValue());
    }

    @Test
    public void thePaidFlagMakesTheUserPremiumAndAFailedBillingSetupKeepsIt() {
        BillingRepository.prefs.edit().putBoolean("premium_recorder_monthly", true).commit();

        PurchaseViewModel viewModel = new PurchaseViewModel();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(viewModel.isPremium());
        assertFalse(viewModel.hasFreeAccess());
    }

    @Test
    public void freeAccessHoldsUntilItsEndDate() {
        PurchaseViewModel viewModel = new PurchaseViewModel();

        // The free-access end is a time in milliseconds. One day ahead of now grants access, one
        // day behind in the next step revokes it, and isPremium stays false throughout.
        BillingRepository.prefs.edit().putLong("SP Date Free Access", System.currentTimeMillis() + DAY).commit();
        assertTrue(viewModel.hasFreeAccess());
        assertFalse(viewModel.isPremium());

        BillingRepository.prefs.edit().putLong("SP Date Free Access", System.currentTimeMillis() - DAY).commit();
        assertFalse(viewModel.hasFreeAccess());
    }
}
