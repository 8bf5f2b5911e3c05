package app.settings

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import app.recording.ValueListener
import com.evnovio.App
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The phone's audio devices, shared by the whole app: the built-in microphones, the one selected
 * as input (null leaves the choice to the system), and whether an external output (a wired, USB or
 * Bluetooth headset or headphones) is connected. AudioManager's device callback keeps them current,
 * and each change is handed on to the matching listeners.
 */
object SettingsProvider {
    /** The built-in microphones by device id; deviceListeners get this map. */
    @JvmField
    val devices = LinkedHashMap<Int, AudioDevice>()

    /** The microphone picked in the built-in microphones list; selectedListeners get it. */
    @JvmField
    var selectedDevice: AudioDevice? = null

    /** 0 no external device, 1 headphones, 2 a headset with its own microphone; listeners get it. */
    @JvmField
    var externalConnected = 0

    @JvmField
    val deviceListeners = CopyOnWriteArrayList<ValueListener>()

    @JvmField
    val selectedListeners = CopyOnWriteArrayList<ValueListener>()

    @JvmField
    val listeners = CopyOnWriteArrayList<ValueListener>()

    private val audioManager
        get() = App.application.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    init {
        update()
        audioManager.registerAudioDeviceCallback(object : AudioDeviceCallback() {
            override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) = update()

            override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) = update()
        }, Handler(Looper.getMainLooper()))
    }

    /** Adds a listener of the external connection state. */
    fun addListener(listener: ValueListener) {
        listeners.add(listener)
    }

    fun isHeadsetConnected(): Boolean = externalConnected != 0

    /** The same check under the names other callers use: the sound goes through an external device. */
    fun isSpeakerOn(): Boolean = isHeadsetConnected()

    fun hasHeadphones(): Boolean = isHeadsetConnected()

    fun isSpeakerOutput(): Boolean = isHeadsetConnected()

    /** Makes device the input and republishes the list, so its check mark moves. */
    fun select(device: AudioDevice?) {
        selectedDevice = device
        selectedListeners.forEach { it.onValue(device) }
        deviceListeners.forEach { it.onValue(devices) }
    }

    /**
     * Reads the devices again. A selected microphone that is gone falls back to the system's
     * choice; the external state is handed on only when it changed.
     */
    fun update() {
        devices.clear()
        for (info in audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)) {
            if (info.type == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                val name = listOf(info.productName, info.address).filter { !it.isNullOrEmpty() }
                devices[info.id] = AudioDevice(info.id, name.joinToString(" "), info)
            }
        }
        val selected = selectedDevice
        if (selected != null && !devices.containsKey(selected.id)) {
            select(null)
        } else {
            deviceListeners.forEach { it.onValue(devices) }
        }
        var state = 0
        for (info in audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            when (info.type) {
                AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_USB_HEADSET,
                AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> state = 2

                AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ->
                    if (state == 0) state = 1
            }
        }
        if (state != externalConnected) {
            externalConnected = state
            listeners.forEach { it.onValue(state) }
        }
    }
}
