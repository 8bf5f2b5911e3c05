/*
 * Holds screen state shared across UI components as read-only LiveData, each backed by a private
 * mutable holder that only its matching setter writes. Setters assign value directly, so LiveData
 * requires them to run on the main thread. The headphone check is answered live rather than
 * stored.
 */
package com.evnovio.recorder.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evnovio.recorder.engine.utils.devices.AudioDeviceManager

class SharedViewModel : ViewModel() {

    /**
     * No initial value, so observers get nothing until the first setter call, unlike the false and
     * -1 starting values below.
     */
    private val _customisationIsOpen = MutableLiveData<Boolean>()
    val customisationIsOpen: LiveData<Boolean> = _customisationIsOpen

    private val _showPromoButton = MutableLiveData<Boolean>()
    val showPromoButton: LiveData<Boolean> = _showPromoButton

    private val _appRateState = MutableLiveData<Boolean>(false)
    val appRateState: LiveData<Boolean> = _appRateState

    private val _keyEvent = MutableLiveData<Int>(-1)
    val keyEvent: LiveData<Int> = _keyEvent


    fun customisationIsOpen(isOpen: Boolean) {
        _customisationIsOpen.value = isOpen
    }

    fun showPromoButton(show: Boolean) {
        _showPromoButton.value = show
    }

    fun setAppRateState(state: Boolean) {
        _appRateState.value = state
    }

    fun setKeyEvent(keyEvent: Int) {
        _keyEvent.value = keyEvent
    }

    /**
     * Not backed by LiveData: each call asks the device manager, so the answer reflects the
     * connection state at that moment.
     */
    fun hasHadPhones(): Boolean {
        return AudioDeviceManager.isExternalAudioDeviceConnected()
    }


}
