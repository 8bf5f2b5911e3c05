package app.billing

import kotlin.coroutines.suspendCoroutine

suspend fun BillingViewModel.connectBilling() {
    queryProductDetails()
    queryPurchases()
}

/** Suspends until the product-details handler has published the details and resumed. */
suspend fun BillingViewModel.queryProductDetails() {
    suspendCoroutine<Any?> { BillingViewModel.queryProductDetails(this, it) }
}
