/*
 * Keeps a LiveData map of input audio devices, keyed by integer, in step with the shared
 * AudioDeviceManager. The view model registers as an inputs listener on creation and unregisters
 * on clearing, and until then each manager update replaces the map. Choosing a device goes through
 * the manager, then re-reads its inputs.
 */
package com.evnovio.recorder.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evnovio.recorder.engine.utils.devices.AudioDeviceEntry
import com.evnovio.recorder.engine.utils.devices.AudioDeviceManager

class BuiltInMicsViewModel: ViewModel(), AudioDeviceManager.UpdateListenerType {
    private val _devices = MutableLiveData<Map<Int, AudioDeviceEntry?>>()
    val devices: LiveData<Map<Int, AudioDeviceEntry?>> = _devices

    var selectedInputDevice: AudioDeviceEntry?
        get() {
            return AudioDeviceManager.selectedInput
        }
        set(value) {
            // A null selection is ignored, leaving the manager's current input and the published
            // map unchanged.
            value?.let{
                AudioDeviceManager.setSelectedInput(value.id)
                _devices.value = AudioDeviceManager.getInputs()
            }
        }
    init {
        AudioDeviceManager.addInputsListener(this)
    }
    override fun updated(data: Map<Int, AudioDeviceEntry?>) {
        _devices.value = data
    }

    override fun onCleared() {
        super.onCleared()
        AudioDeviceManager.removeInputsListener(this)
    }


}
