/*
 * Adds PromoCodeFragment to a plain AppCompatActivity, types a code and submits it. It checks that
 * the dialog shown carries the failure message and that a fresh PurchaseViewModel reports no free
 * access.
 */
package com.evnovio.recorder.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.BillingRepository;
import app.viewmodel.PurchaseViewModel;

import com.mymedia.recorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The promo code: with no code in the remote config, every code is refused. */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeFragmentTest {

    @Test
    public void withNoCodeConfiguredAnEnteredCodeIsRefused() {
        // Billing preferences are shared by the process, so they are cleared so that a premium
        // flag or free access left by an earlier test does not change the outcome.
        BillingRepository.prefs.edit().clear().commit();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PromoCodeFragment()).commitNow();

        Button send = activity.findViewById(R.id.btn_send_code);
        // The send button stays disabled while the field is empty and is enabled by the text
        // change.
        assertFalse(send.isEnabled());
        ((EditText) activity.findViewById(R.id.et_code)).setText("gift30");
        assertTrue(send.isEnabled());
        send.performClick();
        // The result is shown through the main looper, so it is drained before the latest dialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.toast_message_code_failed), message.getText().toString());
        // A new view model reads the stored state, so false here means the refused code granted
        // nothing.
        assertFalse(new PurchaseViewModel().hasFreeAccess());
    }
}
