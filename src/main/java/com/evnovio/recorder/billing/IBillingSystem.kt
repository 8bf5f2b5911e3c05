/*
 * Contract for a store connection: connect, disconnect, refresh purchases and launch a purchase,
 * with completions reported through two event fields.
 */
package com.evnovio.recorder.billing

import android.app.Activity

interface IBillingSystem {

    fun startConnection()

    fun endConnection()

    fun refreshPurchases()

    fun makePurchase(activity: Activity, id: String): Boolean

    val endConnectionEvent: SingleLiveEvent<Boolean>

    val endMakePurchaseEvent: SingleLiveEvent<Boolean>

}
