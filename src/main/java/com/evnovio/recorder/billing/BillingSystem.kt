/*
 * Connects to Google Play Billing, loads subscription product details and the user's active
 * subscriptions into the shared billing repository, and runs the subscription purchase flow.
 * startConnection must run first, because it builds the client that every other method uses. Once
 * setup succeeds, it waits for product details, starts the purchase query and then reports through
 * endConnectionEvent. makePurchase reads the cached product map to launch the flow. The result
 * arrives in onPurchasesUpdated, which acknowledges the purchase, marks the subscription in the
 * repository and reports through endMakePurchaseEvent.
 */
package com.evnovio.recorder.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.evnovio.App
import com.evnovio.recorder.utils.MyLogger
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BillingSystem() : IBillingSystem, PurchasesUpdatedListener {

    /**
     * Assigned only in startConnection, so calling any other method first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    private val billingRepository = App.billingRepository
    private val billingSettings = billingRepository.billingSettings
    /**
     * Map from product id to ExtSkuDetails, replaced whole by querySkuDetails; makePurchase can
     * launch a flow only for ids present here.
     */
    private val productDetailsOfAllSubs = billingRepository.skuDetailsOfAllSubs

    /**
     * Receives true for every OK purchase result that carries purchases, even if the purchase is
     * pending or acknowledgement fails; receives false for every other result.
     */
    override val endMakePurchaseEvent = SingleLiveEvent<Boolean>()
    /**
     * Receives true or false once per setup result; a later service disconnection posts nothing.
     */
    override val endConnectionEvent = SingleLiveEvent<Boolean>()

    companion object {
        private const val LOG_TAG = "BillingSystemGoogle"
        private const val LOG_SHOW = true
    }


    override fun startConnection() {
        billingClient = BillingClient.newBuilder(App.context)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // A coroutine is needed because querySkuDetails suspends until its callback,
                    // so the product map is posted before the event. queryPurchases returns before
                    // its own callback, so purchase state may still be loading when true is
                    // posted.
                    GlobalScope.launch(Dispatchers.Main) {
                        MyLogger.d(LOG_TAG, "startConnection -> BillingResponseCode.OK")
                        querySkuDetails()
                        queryPurchases()
                        endConnectionEvent.postValue(true)
                    }
                } else {
                    MyLogger.d(LOG_TAG, "startConnection -> BillingResponseCode != OK")
                    endConnectionEvent.postValue(false)
                }
            }

            // Only logged; reconnection happens only when a purchase result reports
            // SERVICE_DISCONNECTED.
            override fun onBillingServiceDisconnected() {
                MyLogger.d(LOG_TAG, "startConnection -> onBillingServiceDisconnected")
            }
        })
    }


    override fun endConnection() {
        MyLogger.d(LOG_TAG, "endConnection")
        billingClient.endConnection()
    }


    override fun makePurchase(activity: Activity, id: String): Boolean {
        MyLogger.d(LOG_TAG, "makePurchase id = $id")
        // Starts an asynchronous refresh whose result lands in the repository later; the
        // getSubFromGoogle read below sees what earlier queries stored.
        queryPurchases()

        var result = false
        // Null when product details were never loaded or the id is absent; makePurchase then
        // returns false without showing any flow.
        val skuDetails = productDetailsOfAllSubs.value?.get(id)?.original
        MyLogger.d(LOG_TAG, "makePurchase skuDetails = $skuDetails")
        val subFromGoogle = billingRepository.getSubFromGoogle()
        MyLogger.d(LOG_TAG, "makePurchase subFromGoogle = $subFromGoogle")
        // Only the first offer's token is used; a product with no offers gives null here and no
        // flow is launched.
        val offerToken: String? = skuDetails?.subscriptionOfferDetails?.firstOrNull()?.offerToken

        if (skuDetails != null && offerToken != null) {
            val params = listOf(
                BillingFlowParams.ProductDetailsParams
                    .newBuilder()
                    .setProductDetails(skuDetails)
                    .setOfferToken(offerToken)
                    .build()
            )

            // Replace the current subscription, if there is one
            val subUpdParams = if (subFromGoogle == null) {
                null
            } else {
                // The stored purchase token identifies the subscription being replaced, so the
                // user switches plans instead of holding two subscriptions.
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(subFromGoogle.purchaseToken)
                    .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
                    .build()
            }

            val builder = BillingFlowParams.newBuilder()
            subUpdParams?.let {  builder.setSubscriptionUpdateParams(it) }
            builder.setProductDetailsParamsList(params)
            val billingFlowParams = builder.build()

            billingClient.launchBillingFlow(activity, billingFlowParams)
            // True only means the flow was launched; the purchase outcome arrives later in
            // onPurchasesUpdated.
            result = true
        }

        return result
    }


    private fun reConnectToBilling() {
        MyLogger.d(LOG_TAG, "reConnectToBilling PI")
        // Reuses the existing client and does nothing if it is still connected.
        if (!billingClient.isReady) {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // Unlike startConnection, this posts no connection event; it only reloads
                        // products and purchases.
                        GlobalScope.launch {
                            querySkuDetails()
                            queryPurchases()
                        }
                    }
                }

                override fun onBillingServiceDisconnected() {}
            })
        }
    }

    /**
     * Suspends until the product-details callback runs; every branch of that callback resumes
     * exactly once, so callers always continue, with an empty map on failure.
     */
    suspend fun querySkuDetails() = suspendCoroutine<Unit> { continuation ->
        MyLogger.d(LOG_TAG, "querySkuDetails PI")
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(billingSettings.listProductsFromMarket)
            .build()

        billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // An empty or failed result posts an empty map, which makes every later
                // makePurchase return false.
                if (productDetailsList.isEmpty()) {
                    productDetailsOfAllSubs.postValue(mapOf())
                } else {
                    val map = HashMap<String, ExtSkuDetails>()
                    for (productDetails in productDetailsList) {
                        // First paid pricing phase of the first offer
                        val price = productDetails.subscriptionOfferDetails?.firstOrNull()
                            ?.pricingPhases
                            ?.pricingPhaseList?.find { it.priceAmountMicros > 0 }
                            ?.formattedPrice ?: ""
                        val extSkuDetails = ExtSkuDetails(
                            productDetails.productId,
                            price,
                            "",
                            productDetails.description,
                            productDetails
                        )
                        // If two entries share a productId, the later one overwrites the earlier.
                        map[productDetails.productId] = extSkuDetails
                    }
                    MyLogger.d(LOG_TAG, "querySkuDetails: count " + map.size)
                    productDetailsOfAllSubs.postValue(map)
                }
            } else {
                MyLogger.d(
                    LOG_TAG,
                    "querySkuDetails: BillingResponseCode is not OK"
                )
                productDetailsOfAllSubs.postValue(mapOf())
            }
            continuation.resume(Unit)
        }
    }


    /**
     * Only subscription purchases are queried; the callback writes results into the repository and
     * nothing is returned.
     */
    fun queryPurchases() {
        MyLogger.d(LOG_TAG, "queryPurchases PI")
        val queryPurchasesParams =
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
                .build()

        billingClient.queryPurchasesAsync(queryPurchasesParams) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                if (purchases.isNotEmpty()) {       // is Active
                    for (purchase in purchases) {
                        // Pending purchases are skipped; when several purchases are PURCHASED, the
                        // last one becomes the stored subscription.
                        if (purchase.products.isNotEmpty() &&
                            purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                        ) {
                            billingRepository.setSubFromGoogle(purchase)

                            // Each product writes both flags, setting the matching one true and
                            // the other false. For products [week, month], the first pass gives
                            // week true and month false; the second gives week false and month
                            // true, so the month subscription ends up marked active.
                            purchase.products.forEach {
                                billingRepository.subscriptionSaveUpdate(
                                    billingSettings.subIdWeek,
                                    it == billingSettings.subIdWeek
                                )
                                billingRepository.subscriptionSaveUpdate(
                                    billingSettings.subIdMonth,
                                    it == billingSettings.subIdMonth
                                )
                            }
                        }
                    }
                    MyLogger.d(LOG_TAG, "queryPurchases PI = $purchases")
                } else {
                    MyLogger.d(LOG_TAG, "queryPurchases is empty")
                    // The flags are cleared only when no subscription is stored; a stored one is
                    // left as it is. A non-OK result changes nothing.
                    if (billingRepository.getSubFromGoogle() == null) {
                        billingRepository.subscriptionSaveUpdate(billingSettings.subIdWeek, false)
                        billingRepository.subscriptionSaveUpdate(billingSettings.subIdMonth, false)
                    }
                }
            }
        }
    }


    override fun refreshPurchases() {
        // queryPurchases does not suspend, so this coroutine only starts the asynchronous query.
        GlobalScope.launch(Dispatchers.Main) {
            queryPurchases()
        }
    }


    /**
     * Called by the client as the listener registered in startConnection, after each billing flow
     * ends.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                MyLogger.d(LOG_TAG, "onPurchasesUpdated -> OK")
                if (purchases != null) {
                    // Only the first purchase in the list is handled.
                    val purchase = purchases[0]

                    GlobalScope.launch {
                        // Because of the short circuit, acknowledgement is attempted only for
                        // PURCHASED purchases. A pending purchase marks nothing, but the event
                        // still reports true.
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                            acknowledgeSub(purchase)
                        ) {
                            if (purchase.products.isNotEmpty()) {
                                // Only the first product is marked active; the other
                                // subscription's flag is corrected by the next queryPurchases.
                                purchase.products[0]?.let {
                                    billingRepository.subscriptionSaveUpdate(
                                        it,
                                        true
                                    )
                                }
                            }
                        }
                        endMakePurchaseEvent.postValue(true)
                    }
                } else {
                    MyLogger.d(LOG_TAG, "onPurchasesUpdated -> purchases = null")
                    endMakePurchaseEvent.value = false
                }
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                MyLogger.d(
                    LOG_TAG,
                    "onPurchasesUpdated -> BillingResponseCode.SERVICE_DISCONNECTED"
                )
                // The reconnection runs in the background; false is reported at once so the caller
                // stops waiting for a purchase.
                reConnectToBilling()
                endMakePurchaseEvent.value = false
            }
            else -> {
                MyLogger.d(LOG_TAG, billingResult.debugMessage)
                // Handle any other error codes.
                endMakePurchaseEvent.value = false
            }
        }
    }


    /**
     * Play refunds subscriptions that are not acknowledged in time. This returns true at once for
     * acknowledged purchases; otherwise it suspends until the acknowledge callback and returns
     * true only for an OK response.
     */
    private suspend fun acknowledgeSub(purchase: Purchase): Boolean = if (purchase.isAcknowledged) {
        true        // already done.

    } else {
        suspendCoroutine<Boolean> { continuation ->
            val acknowledgePurchaseParams = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                MyLogger.d(
                    LOG_TAG, "isAcknowledged = " + billingResult.responseCode
                )
                continuation.resume(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
            }
        }
    }

}
