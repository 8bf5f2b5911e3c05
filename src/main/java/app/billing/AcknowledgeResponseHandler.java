/*
 * Bridges the billing library's acknowledge callback into a suspended coroutine: the response code
 * is logged under "Billing", and the stored continuation resumes with true only for code 0 (OK)
 * and with false for every other code.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import kotlin.coroutines.Continuation;

public final class AcknowledgeResponseHandler implements AcknowledgePurchaseResponseListener {
    public final Continuation continuation;

    public AcknowledgeResponseHandler(Continuation continuation) {
        this.continuation = continuation;
    }

    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        g7.d_2.h(result, "result");
        Log.d("Billing", "isAcknowledged = " + result.getResponseCode());
        this.continuation.resumeWith(result.getResponseCode() == 0);
    }
}
