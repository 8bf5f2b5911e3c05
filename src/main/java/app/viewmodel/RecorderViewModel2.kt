package app.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.audio.AudioFormat2
import app.audio.AudioTrackOutput
import app.audio.MicrophoneInput
import audio2.PlayerState
import callback.RecorderCallback
import com.evnovio.App
import context.ContextProvider
import permission.Permissions
import provider.RecorderProvider
import receiver.AudioReceiver
import recording.RecorderSession
import route.SettingsProvider
import app.settings.AppSettings
import sink.OutputSink
import util.TypefaceListener

/**
 * Shares one RecorderSession across instances and links it to LiveData for state, commands and
 * volume.
 */
class RecorderViewModel2 : ViewModel() {
    val recorderStateLiveData: MutableLiveData<PlayerState?>
    val commandLiveData: MutableLiveData<RecordStep?>
    val volumeLiveData: MutableLiveData<Float?>
    val recorder: RecorderSession
    val prefs: SharedPreferences = TypefaceListener.getSharedPreferences(ContextProvider.getContext())
    val profileStore = AppSettings.instance
    val command = MutableLiveData<RecordStep?>()
    val volume = MutableLiveData<Float?>()
    val recorderState = MutableLiveData<PlayerState?>()
    val deviceChangeListener: DeviceChangeListener
    val headsetChangeListener: DeviceChangeListener
    val audioRouteMonitor: SettingsProvider
    val audioManager: AudioManager

    /**
     * Removes the listeners added in init, so the shared monitor stops holding this instance.
     */
    public override fun onCleared() {
        val audioRouteMonitor = this.audioRouteMonitor
        audioRouteMonitor.deviceListeners.remove(deviceChangeListener)
        audioRouteMonitor.headsetListeners.remove(headsetChangeListener)
    }

    fun setupCallbacks() {
        val holder = RecorderHolder(this)
        recorder.callback = holder
        recorder.receiver.setSink(OutputSink(recorder, 0))
    }

    /**
     * Tears down only a ready session; the command and volume values are reset either way.
     */
    fun release() {
        if (recorder.isReady()) {
            recorder.changeState(PlayerState.RELEASED)
            recorder.receiver.release()
            recorder.output.release()
            recorder.recording = null
        }
        command.value = RecordStep.NO_COMMAND
        volume.value = 0f
    }

    /**
     * Reads the LiveData state, not recorder.state. Recording during playback also counts.
     */
    val isRecording: Boolean
        get() {
            return this.recorderStateLiveData.value === PlayerState.RECORDING || this.recorderStateLiveData.value === PlayerState.PLAYBACK_RECORDING
        }

    fun toggle(activity: androidx.fragment.app.e0_2) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (Permissions.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == 0) {
            if (recorder.isReady()) {
                applyAutoRecording()
            } else {
                setHeadphonesConnected(!audioRouteMonitor.getHeadphonesConnected())
                // Callback and sink are set before initRecorder, so they exist when the receiver
                // is initialised.
                setupCallbacks()
                initRecorder(RecorderCallback(this, 9))
            }
        } else {
            command.value = RecordStep.ASK_MIC_PERMISSION
        }
    }

    /**
     * A missing headset passes a null device. If init fails, the error goes to the callback and
     * the throw stops the listener and INITIALIZED state from being set.
     */
    fun initRecorder(callback: RecorderCallback) {
        val headset = audioRouteMonitor.activeHeadset
        val deviceId: AudioDeviceInfo? = headset?.device
        val initCallback = androidx.fragment.app.f_2(callback, 27, this)
        val audioReceiver = recorder.receiver
        if (!audioReceiver.init(deviceId)) {
            initCallback.i(Throwable("Unable initialize Receiver."))
            throw NullPointerException()
        }
        audioReceiver.listener = androidx.fragment.app.f_2(recorder, 22, null)
        recorder.changeState(PlayerState.INITIALIZED)
        initCallback.j()
    }

    /**
     * true selects MODE_IN_CALL with speakerphone off and posts NO_HEADPHONES; false selects
     * MODE_NORMAL with speakerphone on and posts WITH_HEADPHONES.
     */
    fun setHeadphonesConnected(isConnected: Boolean) {
        g7.d_2.g = isConnected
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
        if (prefs.getBoolean("auto recording", false)) {
            // Skips start when it is already shown as started, so a repeated toggle does not
            // restart recording.
            if (commandLiveData.value !== RecordStep.SHOW_RECORD_STARTED) {
                recorder.prepare()
                recorder.start()
                command.value = RecordStep.SHOW_RECORD_STARTED
            }
        } else {
            recorder.prepare()
        }
    }

    /**
     * PLAYBACK becomes PLAYBACK_PAUSED and PLAYBACK_RECORDING becomes RECORDING. Any other state
     * is kept, while playback is still paused.
     */
    fun togglePlayback() {
        if (!recorder.isReady()) return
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
            recorder.receiver.player.pause()
            volume.value = 0f
        }
    }

    init {
        val address = App.application
        // One shared recorder session, created with the device's output sample rate
        recorder = synchronized(RecorderProvider.lock) {
            if (RecorderProvider.instance == null) {
                val output = AudioTrackOutput()
                val input = MicrophoneInput()
                val property = (g7.d_2.a.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
                    .getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)
                var sampleRate = 44100
                try {
                    // A null or non-numeric property throws NumberFormatException and leaves
                    // 44100.
                    sampleRate = Integer.parseInt(property)
                } catch (e: NumberFormatException) {
                    // keep the default rate
                }
                val format = AudioFormat2(sampleRate, 1)
                val audioReceiver = AudioReceiver(format, input)
                RecorderProvider.instance = RecorderSession(output, audioReceiver)
            }
            RecorderProvider.instance!!
        }
        audioRouteMonitor = SettingsProvider
        val app = App.application
        audioManager = ContextProvider.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        recorderStateLiveData = recorderState
        commandLiveData = command
        volumeLiveData = volume
        // The session may already exist, so the LiveData starts from its current state.
        this.recorderStateLiveData.setValue(recorder.state)
        deviceChangeListener = DeviceChangeListener(this, 0)
        audioRouteMonitor.deviceListeners.add(deviceChangeListener)
        // Applies the current headset now instead of waiting for the next route change.
        deviceChangeListener.onPropertyChanged(audioRouteMonitor.activeHeadset)
        headsetChangeListener = DeviceChangeListener(this, 1)
        audioRouteMonitor.addListener(headsetChangeListener)
    }
}
