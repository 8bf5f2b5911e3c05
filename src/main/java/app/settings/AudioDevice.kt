package app.settings

import android.media.AudioDeviceInfo

/**
 * One input device of SettingsProvider: its system id, the name the lists show, and the device.
 */
data class AudioDevice(
    @JvmField val id: Int,
    @JvmField val name: String,
    @JvmField val info: AudioDeviceInfo
)
