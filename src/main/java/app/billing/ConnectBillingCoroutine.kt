package app.billing

suspend fun BillingViewModel.connectBilling() {
    queryProductDetails()
    queryPurchases()
}
