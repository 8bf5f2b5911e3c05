/*
 * Tracks whether an external audio device is connected and whether the volume has stayed near
 * maximum, and merges both flags into isQuite. Volume readings come from an observer registered
 * with AudioSystem, and connection changes come from a listener on AudioDeviceManager. Both are
 * registered in init and removed in onCleared. Delayed flag changes run on a main-looper handler.
 */
package com.evnovio.recorder.viewmodels

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.evnovio.recorder.engine.models.audio.AudioSystem
import com.evnovio.recorder.engine.utils.UpdateListener
import com.evnovio.recorder.engine.utils.devices.AudioDeviceManager

class HearingTestPrepareViewModel: ViewModel(){
    private val deviceManager = AudioDeviceManager
    private val handler: Handler = Handler(Looper.getMainLooper())

    private val _isPlugged = MutableLiveData<Boolean>().apply {
        value = false
    }
    val isPlugged: LiveData<Boolean> = _isPlugged

    private val _isVolumeSet = MutableLiveData<Boolean>().apply {
        value = false
    }
    val isVolumeSet: LiveData<Boolean> = _isVolumeSet

    private val _isQuite = MediatorLiveData<Boolean>()

    val isQuite:LiveData<Boolean> = _isQuite

    // Volume counts as set only after it stays near maximum for a second
    private val volumeObserver = Observer { volume: Double ->
        if(volume>0.99){
            // The observer cancels nothing on a high reading, so several close high readings each
            // post their own delayed true.
            handler.postDelayed(
                {
                    _isVolumeSet.value = true
                },
                1000
            )
        }else{
            // A true still waiting from an earlier high reading is dropped.
            handler.removeCallbacksAndMessages(null)
            _isVolumeSet.value = false
        }
    }
    /**
     * A null or non-zero value counts as plugged. Zero marks the device as unplugged.
     */
    private val connectedExternal = UpdateListener<Int> { integer ->
        if(integer == null || integer != 0) {
            _isPlugged.value = true
            AudioSystem.updateSysVolume()
        }else {
            _isPlugged.value = false
            // This reset shares the handler with the volume observer, so a later low reading
            // cancels it but sets the flag false at once anyway.
            handler.postDelayed(
                {  _isVolumeSet.value = false },
                1000
            )
        }
    }

    init {
        _isQuite.addSource(isPlugged){
            // Each source recomputes the result from both flags, so isQuite is true only when both
            // are true. For example, plugged true and volume false gives false.
            _isQuite.value = (isPlugged.value == true) && (isPlugged.value == isVolumeSet.value)
        }
        _isQuite.addSource(isVolumeSet){
            _isQuite.value = (isVolumeSet.value == true) && (isVolumeSet.value == isPlugged.value)
        }
        AudioSystem.setVolumeObserver(null, volumeObserver)
        deviceManager.addExternalDeviceConnectionListener(connectedExternal)
    }

    override fun onCleared() {
        super.onCleared()
        AudioSystem.removeVolumeObserver(volumeObserver)
        deviceManager.removeExternalDeviceConnectionListener(connectedExternal)
    }
}
