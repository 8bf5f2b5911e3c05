/*
 * Declares what a store-specific billing configuration must supply: which store it targets, the
 * weekly and monthly subscription ids, and those subscriptions in list form.
 */
package com.evnovio.recorder.billing

import com.android.billingclient.api.QueryProductDetailsParams

abstract class ABillingSettings {

    /*
     * Название системы для которой предназначено приложение
     * */
    enum class BillingName {
        GOOGLE,
        SAMSUNG
    }

    abstract val billingName: BillingName
    abstract val subIdWeek: String
    abstract val subIdMonth: String

    abstract val listSubsFromMarket: List<String>
    abstract val listProductsFromMarket: List<QueryProductDetailsParams.Product>

}
