/*
 * Wraps a WifiMicrophone and republishes its microphone and recorder callbacks as MicEvent values
 * through one LiveData. onStart initialises the microphone with an event callback, a callback that
 * connects to a room, and a save listener. pause, resume and saveRecord then go straight to the
 * microphone. onStop and onCleared both de-initialise it, and every event reaches observers
 * through the main-thread handler.
 */
package com.evnovio.recorder.viewmodels

import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evnovio.recorder.engine.apprtc.util.RoomAddress
import com.evnovio.recorder.engine.micnsd.MicEvent
import com.evnovio.recorder.engine.micnsd.WifiMicrophone
import com.evnovio.recorder.engine.micnsd.interfaces.IMicrophone
import com.evnovio.recorder.engine.ndk.recorder.MicRecord
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IDectoneRecorder
import com.evnovio.recorder.engine.utils.Result

class WifiMicViewModel : ViewModel() {
    private var microphone: IMicrophone = WifiMicrophone()
    private val handler = Handler(Looper.getMainLooper())

    private val _event = MutableLiveData<MicEvent>()
    val event: LiveData<MicEvent> = _event

    /**
     * Only the save callbacks produce events, while progress and stop notifications are ignored
     * here.
     */
    private val recListener = object : IDectoneRecorder.Listener {
        override fun onProgressChanged(amplitude: Byte, currentPosition: Long) {
        }
        override fun onStopped() {
        }
        override fun onSaveStarted() {
            sendEvent(MicEvent.RECORD_SAVE_STARTED)
        }
        override fun onSaved(record: MicRecord) {
            sendEvent(MicEvent.RECORD_SAVED)
        }
        override fun onSaveFail(record: MicRecord) {
            sendEvent(MicEvent.RECORD_SAVING_FAIL)
        }
    }

    /**
     * Connecting is not started here directly: init receives a callback that calls connect, so
     * when it connects depends on the microphone invoking that callback.
     */
    fun onStart(roomAddress: RoomAddress, result: Result) {
        microphone.init(
            { event -> sendEvent(event) },
            { microphone.connect(roomAddress, result) },
            recListener
        )
    }

    fun onStop() {
        // The Boolean from deInit picks the event: true publishes STOPPED, false publishes ERROR.
        val event = if (deInit()) {
            MicEvent.STOPPED
        } else {
            MicEvent.ERROR
        }
        sendEvent(event)
    }

    fun resume() {
        microphone.resume()
    }

    fun pause() {
        microphone.pause()
    }

    /**
     * Both overloads pass straight through and return whatever the microphone returns.
     */
    fun saveRecord() = microphone.saveRecord()
    fun saveRecord(name: String) = microphone.saveRecord(name)

    private fun deInit(): Boolean {
        Log.d("MicEventState","deInit()")
        return  microphone.deInit()
    }

    // Events may come from recorder threads; LiveData is updated on the main thread.
    private fun sendEvent(event: MicEvent) {
        // Posting and then setting value keeps every event in send order, whereas postValue would
        // keep only the last of several rapid updates.
        handler.post { _event.value = event }
    }

    /**
     * The deInit result is ignored here and no event is sent.
     */
    override fun onCleared() {
        deInit()
        super.onCleared()
    }
}
