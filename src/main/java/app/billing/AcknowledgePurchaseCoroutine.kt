/*
 * Acknowledges a purchase through the billing client, suspending until AcknowledgeResponseHandler
 * resumes the coroutine with a Boolean. Purchases that are not in the PURCHASED state yield false
 * without a call, and already acknowledged ones count as true. A true result marks the first SKU
 * as owned in BillingRepository, and the purchase event is posted whatever the result.
 */
package app.billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import org.json.JSONObject
import kotlin.coroutines.suspendCoroutine

suspend fun BillingViewModel.acknowledgePurchase(purchase: Purchase) {
    val json = JSONObject(purchase.originalJson)
    val acknowledged = purchase.isAcknowledged
    val result = if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
        false
    } else if (acknowledged) {
        true
    } else {
        suspendCoroutine<Boolean> {
            // The token is read from the "token" key, falling back to "purchaseToken" when that
            // key is absent.
            val token = json.optString("token", json.optString("purchaseToken")) ?: throw IllegalArgumentException("Purchase token must be set")
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(token)
                .build()
            val acknowledgeResponseHandler = AcknowledgeResponseHandler(it)
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeResponseHandler)
        }
    }
    // Only the first SKU is recorded; a false result leaves preferences unchanged.
    if (result && purchase.skus.isNotEmpty()) {
        purchase.skus[0]?.let { productId ->
            BillingRepository.setBooleanPreference(productId, true)
        }
    }
    // Runs on a background dispatcher, so the event is posted to the main thread.
    purchaseEvent.postValue(true)
}
