/*
 * Connects the recorder screen to the native dictaphone: it initializes the dictaphone on first
 * use, starts loopback or recording, and reports its State, a noise level and one-shot Commands
 * through LiveData. Audio routing follows whether an external device is connected: without one it
 * tells API, switches AudioManager to in-call mode with the speakerphone off and sends
 * NO_HEADPHONES, and with one it goes back to normal mode with the speakerphone on. Listeners
 * registered in init follow input selection and device connections, and onCleared removes them,
 * stops the dictaphone and restores normal routing. Stopping while recording only asks for a name,
 * and saveRecord finishes with it.
 */
package com.evnovio.recorder.viewmodels

import android.Manifest
import android.app.Activity
import android.content.Context
import android.media.AudioManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import com.evnovio.App
import com.evnovio.recorder.API
import com.evnovio.recorder.engine.audio.INoiseTracker
import com.evnovio.recorder.engine.audio.RecorderEvent
import com.evnovio.recorder.engine.audio.State
import com.evnovio.recorder.engine.dictaphone.IDictaphone
import com.evnovio.recorder.engine.models.profile.ProfileSettings
import com.evnovio.recorder.engine.ndk.MediaManager
import com.evnovio.recorder.engine.utils.Result
import com.evnovio.recorder.engine.utils.UpdateListener
import com.evnovio.recorder.engine.utils.Utils
import com.evnovio.recorder.engine.utils.devices.AudioDeviceEntry
import com.evnovio.recorder.engine.utils.devices.AudioDeviceManager

class RecorderViewModel : ViewModel() {

    /**
     * One-shot requests for the screen, held in command; loopOrRecording also reads it back so
     * that auto recording is not started twice.
     */
    enum class Command {
        ASK_MIC_PERMISSION,
        ASK_HEADSET,
        ASK_RECORD_NAME,
        SHOW_RECORD_STARTED,
        NO_HEADPHONES,
        WITH_HEADPHONES,
        NO_COMMAND
    }

    /**
     * Read only for the "auto recording" flag in loopOrRecording.
     */
    private val sp = PreferenceManager.getDefaultSharedPreferences(App.context)
    private val profileSettings = ProfileSettings.getInstance()
    private val dictaphone = MediaManager.getDictaphone()
    private val audioDeviceManager = AudioDeviceManager
    private val audioManager =
        App.INSTANCE.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val _state = MutableLiveData<State>()
    val state: LiveData<State> = _state

    private val _command = MutableLiveData<Command>()
    val command: LiveData<Command> = _command

    private val _noise = MutableLiveData<Float>()
    val noise: LiveData<Float> = _noise

    private val selectedInput: UpdateListener<AudioDeviceEntry>
    private val connectedExternal: UpdateListener<Int>

    init {

        // Initial state is read from the dictaphone before any listener is set in initDictaphone.
        _state.value = dictaphone.getState()

        // Passes the chosen device's info to the dictaphone, or null when no device is given.
        selectedInput = UpdateListener<AudioDeviceEntry> { keyValue: AudioDeviceEntry? ->
            dictaphone.updateAudioDevices(keyValue?.info, null)
        }

        audioDeviceManager.addSelectedInputListener(selectedInput)

        // On any connection change, whatever the Int passed, it routes to the selected input,
        // stops a running dictaphone, returns to normal routing and zeroes the noise level.
        connectedExternal = UpdateListener<Int> { _: Int? ->
            audioDeviceManager.selectedInput?.run {
                dictaphone.updateAudioDevices(info, null)
            }
            if (dictaphone.isInitialized) dictaphone.stop()
            setPetralexWithoutHeadphones(false)
            _noise.postValue(0f)
        }

        audioDeviceManager.addExternalDeviceConnectionListener(connectedExternal)
    }

    /**
     * Needs RECORD_AUDIO; on first use loopOrRecording runs only from the completion of
     * initDictaphone.
     */
    fun startLoopback(ctx: Activity) {
        if (Utils.checkPermission(ctx, Manifest.permission.RECORD_AUDIO)) {
            if (dictaphone.isInitialized) loopOrRecording()
            else initDictaphone { loopOrRecording() }
        } else {
            _command.value = Command.ASK_MIC_PERMISSION
        }
    }

    fun startRecording(ctx: Activity) {
        if (Utils.checkPermission(ctx, Manifest.permission.RECORD_AUDIO)) {
            if (dictaphone.isInitialized) dictaphone.startRecording()
            else initDictaphone { dictaphone.startRecording() }

            // Runs after initDictaphone has set its headphone command, so this replaces it.
            if (!audioDeviceManager.isExternalAudioDeviceConnected)
                _command.value = Command.SHOW_RECORD_STARTED
        } else _command.value = Command.ASK_MIC_PERMISSION
    }

    /**
     * Only asks the screen for a name while a recording is active; saveRecord then passes that
     * name to the dictaphone.
     */
    fun stopRecording() {
        if (withRecording()) _command.value = Command.ASK_RECORD_NAME
    }

    /**
     * While recording it asks for a name, as stopRecording does; otherwise it stops loopback and
     * zeroes the noise level.
     */
    fun stopDictaphone() {
        if (!dictaphone.isInitialized) return
        if (withRecording()) _command.value = Command.ASK_RECORD_NAME
        else {
            dictaphone.stopLoopback()
            _noise.value = 0f
        }
    }

    /**
     * Stops without asking for a name and clears any pending command.
     */
    fun forceStopDictaphone() {
        if (dictaphone.isInitialized) dictaphone.stop()
        _command.value = Command.NO_COMMAND
        _noise.value = 0f
    }

    fun saveRecord(name: String) {
        if (withRecording()) {
            dictaphone.saveRecord(name)
            _command.value = Command.NO_COMMAND
            _noise.value = 0f
        }
    }

    /**
     * Writes 4 or 0 to the shared settings; isNoiseSuppressed compares against the same 4.
     */
    fun suppressNoise(on: Boolean) {
        ProfileSettings.getInstance().denoiser = if (on) 4 else 0
        ProfileSettings.getInstance().denoiser
    }

    val isNoiseSuppressed: Boolean get() = profileSettings.denoiser == 4

    /**
     * Not stored here; it reads and writes the output gain in the shared ProfileSettings.
     */
    var boost: Double
        get() = ProfileSettings.getInstance().outputGain
        set(boost) {
            ProfileSettings.getInstance().outputGain = boost
        }

    /**
     * Writes the setting only when it differs from the current value.
     */
    fun setFrequencyCompression(isCompression: Boolean) {
        if (ProfileSettings.getInstance().freqCompression != isCompression) {
            ProfileSettings.getInstance().freqCompression = isCompression
        }
    }

    /**
     * With the "auto recording" preference on (it defaults to off) it starts loopback and
     * recording together, unless SHOW_RECORD_STARTED is already the current command.
     */
    private fun loopOrRecording() {
        if (sp.getBoolean("auto recording", false)) {
            if (command.value != Command.SHOW_RECORD_STARTED) {
                dictaphone.startLoopback()
                dictaphone.startRecording()
                _command.value = Command.SHOW_RECORD_STARTED
            }
        } else dictaphone.startLoopback()
    }

    /**
     * True for both RECORDING and PLAYBACK_RECORDING, judged by the last state the listener
     * reported.
     */
    private fun withRecording(): Boolean = state.value == State.RECORDING || state.value == State.PLAYBACK_RECORDING

    /**
     * The listener is set before init so that state changes during initialization reach _state,
     * and routing is chosen before init from whether an external device is connected; the
     * completion runs before the noise tracker is attached, and the tracker uses postValue so it
     * can be called from any thread.
     */
    private fun initDictaphone(completion: Result) {
        dictaphone.setListener(object : IDictaphone.Listener {
            override fun onStateChanged(state: State?) {
                // Null states are ignored, so _state keeps its last value.
                state?.run { _state.value = state }
            }

            override fun onProgressChanged(amplitude: Byte, currentPosition: Long) {}

            override fun onRecorderEvent(recorderEvent: RecorderEvent) {}
        })
        setPetralexWithoutHeadphones(!audioDeviceManager.isExternalAudioDeviceConnected)
        dictaphone.init(
            audioDeviceManager.selectedInput?.info,
            null,
        ) {
            completion.onSuccess()
            dictaphone.setNoiseTracker(object : INoiseTracker {
                override fun update(f: Float) {
                    _noise.postValue(f)
                }
            }, null)

        }
    }

    /**
     * Removes both listeners from the AudioDeviceManager object before stopping, then returns the
     * audio to normal routing.
     */
    override fun onCleared() {
        super.onCleared()

        audioDeviceManager.run {
            removeSelectedInputListener(selectedInput)
            removeExternalDeviceConnectionListener(connectedExternal)
        }

        if (dictaphone.isInitialized){
            dictaphone.stop()
        }

        setPetralexWithoutHeadphones(false)
    }

    /**
     * Keeps the API flag, the AudioManager mode and speakerphone, and the command in step for both
     * cases.
     */
    private fun setPetralexWithoutHeadphones(withoutHeadphones: Boolean) {
        API.setPetralexWithoutHeadphones(withoutHeadphones)
        if (withoutHeadphones) {
            audioManager.apply {
                mode = AudioManager.MODE_IN_CALL
                isSpeakerphoneOn = false
            }
            _command.value = Command.NO_HEADPHONES
        } else {
            audioManager.run {
                mode = AudioManager.MODE_NORMAL
                isSpeakerphoneOn = true
            }
            _command.value = Command.WITH_HEADPHONES
        }
    }
}
