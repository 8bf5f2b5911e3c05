package audio

import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.media.AudioManager
import android.preference.PreferenceManager
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.evnovio.App

import audio2.SystemStateReceiver

object VolumeController {
    @JvmField
    val preferences: SharedPreferences
    @JvmField
    val audioManager: AudioManager
    @JvmField
    val volumeLevel: MutableLiveData<Double>

    init {

        preferences = PreferenceManager.getDefaultSharedPreferences(App.application)
        audioManager = App.application.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // The music stream volume as a fraction of its maximum, e.g. 7 of 15 gives about 0.467.
        // Multiplying by 1.0 forces Double division, so the result is not truncated to 0 or 1. A
        // maximum of 0 gives NaN, not an exception. It is the initial value, as the first use may
        // come from an audio thread, where setValue is not allowed.
        volumeLevel = MutableLiveData<Double>((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0 / audioManager.getStreamMaxVolume(
            AudioManager.STREAM_MUSIC)))

        App.application
            .registerReceiver(SystemStateReceiver(1), IntentFilter("android.media.VOLUME_CHANGED_ACTION"), Context.RECEIVER_EXPORTED)
    }

    @JvmStatic
    fun setHeadsetConnected(on: Int) {
        try {
            // Any lookup, cast or invoke failure is caught and only logged, so the call then has
            // no effect.
            val audioSystemClass = Class.forName("android.media.AudioSystem")

            // headset
            val wiredHeadsetField = audioSystemClass.getDeclaredField("DEVICE_IN_WIRED_HEADSET")
            val parameterTypes = arrayOf(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java)
            // The field is static, so the receiver argument passed to get is ignored.
            val wiredHeadsetConnected = wiredHeadsetField.get(Int::class.javaPrimitiveType) as Int
            audioSystemClass.getMethod("setDeviceConnectionState", *parameterTypes)
                .invoke(audioSystemClass, wiredHeadsetConnected, on, "", "")
        } catch (e: Exception) {
            Log.e("Dectone", "setDeviceConnectionState failed: $e")
        }
    }
}
