/*
 * Keeps subscription state in the default shared preferences: subscriptionSaveUpdate writes one
 * boolean per product id, and appIsPurchasedLocal reads those same keys and is true when either
 * the weekly or the monthly flag is set.
 */
package com.evnovio.recorder.billing

import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.android.billingclient.api.Purchase
import com.evnovio.App
import java.util.Calendar

object BillingRepository {

    private val sp = PreferenceManager.getDefaultSharedPreferences(App.context)

    val billingSettings: ABillingSettings = BillingSettings

    val skuDetailsOfAllSubs = MutableLiveData<Map<String, ExtSkuDetails>>()

    @Volatile
    var subFromGoogle: Purchase? = null

    fun subscriptionSaveUpdate(key: String, isPurchase: Boolean) {
        sp.edit().putBoolean(key, isPurchase).apply()
    }

    fun appIsPurchasedLocal(): Boolean {
        return sp.getBoolean(BillingSettings.subIdWeek, false) ||
                sp.getBoolean(BillingSettings.subIdMonth, false)
    }

    fun isFreeAccess(): Boolean {
        // Free access holds while the stored millisecond timestamp is not earlier than now; an
        // unset key reads as 0, so it gives false.
        return (sp.getLong("SP Date Free Access", 0) >= Calendar.getInstance().timeInMillis)
    }

}
