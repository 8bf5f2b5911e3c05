/*
 * Reloads product details and then purchases, and only then signals that billing is ready.
 */
package app.billing

suspend fun BillingViewModel.refreshPurchases() {
    queryProductDetails()
    queryPurchases()
    billingReadyEvent.value = true
}
