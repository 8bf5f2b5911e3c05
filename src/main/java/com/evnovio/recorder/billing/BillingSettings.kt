/*
 * Configures the Google store build with one weekly and one monthly subscription id, given both as
 * a plain id list and as SUBS-type product entries for a product-details query.
 */
package com.evnovio.recorder.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams.Product

object BillingSettings : ABillingSettings() {

    override val billingName: BillingName = BillingName.GOOGLE

    override val subIdWeek: String = "premium_recorder_weekly"

    override val subIdMonth: String = "premium_recorder_monthly"

    override val listSubsFromMarket = listOf(subIdWeek, subIdMonth)

    /**
     * Same order as listSubsFromMarket: weekly first, then monthly.
     */
    override val listProductsFromMarket = listOf(
        Product.newBuilder()
            .setProductId(subIdWeek)
            .setProductType(BillingClient.ProductType.SUBS)
            .build(),
        Product.newBuilder()
            .setProductId(subIdMonth)
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
    )
}
