/*
 * Wraps one recorder session shared by the whole process and turns the user's record, playback and
 * save actions into session state changes and RecordStep commands that the UI observes through
 * LiveData. The init block creates or reuses that session under RecorderProvider.lock, publishes
 * its current state, and registers two DeviceChangeListener objects with SettingsProvider;
 * onCleared removes them. Recording first needs the microphone permission. On the first toggle the
 * session is not ready, so audio routing is set, callbacks are attached and the receiver is
 * started. Later toggles go to applyAutoRecording, and release tears the session down only if it
 * is ready.
 */
package app.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import app.audio.AudioTrackOutput
import app.audio.MicrophoneInput
import app.audio.PcmFormat
import app.recording.RecordingController
import audio2.PlayerState
import callback.RecorderCallback
import com.evnovio.App
import provider.RecorderProvider
import recording.RecorderSession
import app.settings.SettingsProvider
import app.settings.AppSettings
import sink.OutputSink

class RecorderViewModel2 : ViewModel() {
    /**
     * init assigns recorderState to this field, so both names refer to one LiveData object;
     * commandLiveData and volumeLiveData are paired with command and volume the same way.
     */
    @JvmField val recorderStateLiveData: MutableLiveData<PlayerState?>
    val commandLiveData: MutableLiveData<RecordStep?>
    val volumeLiveData: MutableLiveData<Float?>
    @JvmField val recorder: RecorderSession
    val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.application)
    @JvmField val profileStore = AppSettings.instance
    @JvmField val command = MutableLiveData<RecordStep?>()
    @JvmField val volume = MutableLiveData<Float?>()
    @JvmField val recorderState = MutableLiveData<PlayerState?>()
    val deviceChangeListener: DeviceChangeListener
    val headsetChangeListener: DeviceChangeListener
    @JvmField val audioRouteMonitor: SettingsProvider
    val audioManager: AudioManager

    /**
     * Removes the two listeners that init registered with the shared SettingsProvider.
     */
    public override fun onCleared() {
        val audioRouteMonitor = this.audioRouteMonitor
        audioRouteMonitor.selectedListeners.remove(deviceChangeListener)
        audioRouteMonitor.listeners.remove(headsetChangeListener)
    }

    /**
     * Runs before initRecorder in toggleRecording, so the session callback and the receiver's
     * OutputSink engine are in place before the receiver starts.
     */
    fun setupCallbacks() {
        val holder = RecorderHolder(this)
        recorder.callback = holder
        recorder.receiver.engine = OutputSink(recorder, 0)
    }

    fun release() {
        // Teardown happens only for a ready session and begins with the RELEASED state. The
        // command and volume resets below run in every case.
        if (recorder.isReady()) {
            recorder.changeState(PlayerState.RELEASED)
            recorder.receiver.stop()
            recorder.output.release()
            recorder.recording = null
        }
        command.value = RecordStep.NO_COMMAND
        volume.value = 0f
    }

    /**
     * Reads the LiveData value, not recorder.state, and counts both RECORDING and
     * PLAYBACK_RECORDING as recording.
     */
    val isRecording: Boolean
        get() {
            return this.recorderStateLiveData.value === PlayerState.RECORDING || this.recorderStateLiveData.value === PlayerState.PLAYBACK_RECORDING
        }

    fun toggleRecording(activity: androidx.fragment.app.FragmentActivity) {
        // The result is compared with 0, the value of PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == 0) {
            if (recorder.isReady()) {
                applyAutoRecording()
            } else {
                // The argument is the negated headset flag. With a headset connected, false is
                // passed, which gives MODE_NORMAL, speakerphone on and WITH_HEADPHONES.
                setHeadphonesConnected(!audioRouteMonitor.isHeadsetConnected())
                setupCallbacks()
                initRecorder(RecorderCallback(this, 9))
            }
        } else {
            command.value = RecordStep.ASK_MIC_PERMISSION
        }
    }

    /**
     * A missing headset passes a null device. If init fails, the error goes to the callback and
     * the return stops the listener and INITIALIZED state from being set.
     */
    fun initRecorder(callback: RecorderCallback) {
        val headset = audioRouteMonitor.selectedDevice
        val device: AudioDeviceInfo? = headset?.info
        val initCallback = androidx.fragment.app.DispatchListener(callback, 27, this)
        val audioReceiver = recorder.receiver
        if (!audioReceiver.start(device)) {
            initCallback.fail(Throwable("Unable initialize Receiver."))
            return
        }
        audioReceiver.setMetadata(androidx.fragment.app.DispatchListener(recorder, 22, null))
        recorder.changeState(PlayerState.INITIALIZED)
        initCallback.done()
    }

    /**
     * Here true is the no-headset case: it stores withoutHeadphones = true, switches to
     * MODE_IN_CALL with the speakerphone off and posts NO_HEADPHONES.
     */
    fun setHeadphonesConnected(isConnected: Boolean) {
        AppSettings.withoutHeadphones = isConnected
        if (isConnected) {
            audioManager.mode = AudioManager.MODE_IN_CALL
            audioManager.isSpeakerphoneOn = false
            command.value = RecordStep.NO_HEADPHONES
        } else {
            audioManager.mode = AudioManager.MODE_NORMAL
            audioManager.isSpeakerphoneOn = true
            command.value = RecordStep.WITH_HEADPHONES
        }
    }

    fun applyAutoRecording() {
        // With auto recording on, the session is prepared and started once. A repeat toggle while
        // SHOW_RECORD_STARTED is still the command does nothing. With auto recording off, the
        // session is only prepared.
        if (prefs.getBoolean("auto recording", false)) {
            if (commandLiveData.value !== RecordStep.SHOW_RECORD_STARTED) {
                recorder.prepare()
                recorder.start()
                command.value = RecordStep.SHOW_RECORD_STARTED
            }
        } else {
            recorder.prepare()
        }
    }

    fun togglePlayback() {
        if (!recorder.isReady()) return
        // While recording, the toggle asks for a record name, and saveRecord finishes the action.
        // Otherwise playback pauses: PLAYBACK becomes PLAYBACK_PAUSED, PLAYBACK_RECORDING becomes
        // RECORDING, and any other state is left as it is.
        if (isRecording) {
            command.value = RecordStep.ASK_RECORD_NAME
        } else {
            recorder.pausePlayback()
            val state = recorder.state
            if (state == PlayerState.PLAYBACK) {
                recorder.changeState(PlayerState.PLAYBACK_PAUSED)
            } else if (state == PlayerState.PLAYBACK_RECORDING) {
                recorder.changeState(PlayerState.RECORDING)
            }
            recorder.playing = false
            recorder.receiver.input.pause()
            volume.value = 0f
        }
    }

    /**
     * The name dialog's answer: while recording, the record is saved under name, the pending
     * command is cleared and the level drops to 0.
     */
    fun saveRecord(name: String) {
        if (isRecording) {
            recorder.saveRecord(name)
            command.value = RecordStep.NO_COMMAND
            volume.value = 0f
        }
    }

    init {
        // One shared recorder session, created with the device's output sample rate
        recorder = synchronized(RecorderProvider.lock) {
            // Only the first view model builds the session. Later instances reuse it, so its
            // input, output and sample rate are fixed when it is first created.
            if (RecorderProvider.instance == null) {
                val output = AudioTrackOutput()
                val input = MicrophoneInput()
                val property = (App.application.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
                    .getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)
                // If the property is missing or not a number, parseInt throws
                // NumberFormatException and the rate stays at 44100.
                var sampleRate = 44100
                try {
                    sampleRate = Integer.parseInt(property)
                } catch (e: NumberFormatException) {
                    // keep the default rate
                }
                val format = PcmFormat(sampleRate, 1)
                val audioReceiver = RecordingController(format, input)
                RecorderProvider.instance = RecorderSession(output, audioReceiver)
            }
            RecorderProvider.instance!!
        }
        audioRouteMonitor = SettingsProvider
        audioManager = App.application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        recorderStateLiveData = recorderState
        commandLiveData = command
        volumeLiveData = volume
        // Publishes the session's current state so that observers see it before any change.
        this.recorderStateLiveData.setValue(recorder.state)
        deviceChangeListener = DeviceChangeListener(this, 0)
        audioRouteMonitor.selectedListeners.add(deviceChangeListener)
        // Passes the currently selected device to the listener at once, instead of waiting for the
        // next device change.
        deviceChangeListener.onValue(audioRouteMonitor.selectedDevice)
        headsetChangeListener = DeviceChangeListener(this, 1)
        audioRouteMonitor.addListener(headsetChangeListener)
    }
}
