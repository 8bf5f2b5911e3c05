/*
 * Exposes the app-wide billing repository and billing system to the UI. Creating the view model
 * opens the billing connection and clearing it ends that connection, so the connection lasts
 * exactly as long as the view model. Purchase events and subscription details are the shared
 * objects' own LiveData instances.
 */
package com.evnovio.recorder.viewmodels

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evnovio.App
import com.evnovio.recorder.billing.BillingRepository
import com.evnovio.recorder.billing.BillingSystem
import com.evnovio.recorder.billing.ExtSkuDetails
import com.evnovio.recorder.billing.SingleLiveEvent

class BillingViewModel : ViewModel() {

    private val billingRepository: BillingRepository = App.billingRepository
    private val billingSystem: BillingSystem = App.billingSystem

    val endMakePurchaseEvent: SingleLiveEvent<Boolean> = billingSystem.endMakePurchaseEvent
    val skuDetailsOfAllSubs: MutableLiveData<Map<String, ExtSkuDetails>> = billingRepository.skuDetailsOfAllSubs

    init { billingSystem.startConnection() }

    override fun onCleared() {
        super.onCleared()
        billingSystem.endConnection()
    }

    /**
     * The id is passed unchanged to the billing system, which owns the purchase flow.
     */
    fun makePurchase(activity: Activity, id: String) = billingSystem.makePurchase(activity, id)

    fun appIsPurchasedLocal() = billingRepository.appIsPurchasedLocal()

    fun isFreeAccess() = billingRepository.isFreeAccess()

}
