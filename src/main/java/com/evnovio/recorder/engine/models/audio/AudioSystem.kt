/*
 * Tracks the music stream volume as a fraction from 0.0 to 1.0 in a LiveData and switches the
 * wired-headset input through the hidden android.media.AudioSystem class. The first access runs
 * the initializer, which reads the current level and registers a receiver on the app context that
 * updates the fraction on each music volume change. Observers subscribe through setVolumeObserver,
 * and isLowVolume reads the same value. All routing methods go through setDeviceConnectionState,
 * which reaches the hidden API by reflection and only logs if it fails.
 */
package com.evnovio.recorder.engine.models.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.evnovio.App
import com.evnovio.recorder.engine.utils.devices.AudioDeviceManager
import java.lang.reflect.Method

@Suppress("PrivateApi")
object AudioSystem {

    private val sp = PreferenceManager.getDefaultSharedPreferences(App.context)
    const val MIC_HEADSET = 0
    const val MIC_TELEPHONE = 1
    private val mCurrentVolume: MutableLiveData<Double>
    private val audioManager =
        App.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Runs after sp and audioManager are set, because initializers execute in textual order; since
     * it uses LiveData.setValue, the first access to this object must happen on the main thread.
     */
    init {
        // задаем текущее значение громкости
        mCurrentVolume = MutableLiveData<Double>()
        // Example: volume 10 with a maximum of 15 gives 0.667.
        mCurrentVolume.value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0 /
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

        /*
         * Регистрируем слушатель изменений системной громкости
         * */
        val volumeChangeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only music stream changes update the value; a missing type extra defaults to
                // STREAM_SYSTEM and is ignored.
                if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE",
                        AudioManager.STREAM_SYSTEM) == AudioManager.STREAM_MUSIC) {
                    val current = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0)
                    // Divides by volumeMax, whose fallback keeps the divisor positive.
                    mCurrentVolume.value = current * 1.0 / volumeMax
                }
            }
        }
        App.context.registerReceiver(volumeChangeReceiver,
                                        IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
    }

    val volumeMax: Int
        get() {
            val vMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // A non-positive maximum is replaced by 15.
            return if (vMax <= 0) 15 else vMax
        }

    val volume: Double
        get() = mCurrentVolume.value!!

    fun setVolumeObserver(owner: LifecycleOwner?, observer: Observer<Double>) {
        // With no owner, the observer stays registered until removeVolumeObserver is called.
        if (owner == null) mCurrentVolume.observeForever(observer)
        else mCurrentVolume.observe(owner, observer)
    }
    fun removeVolumeObserver(observer: Observer<Double>) {
        mCurrentVolume.removeObserver(observer)
    }

    fun routeBuiltInMic() {
        setDeviceConnectionState(MIC_HEADSET)
    }

    fun routeHeadsetMic() {
        setDeviceConnectionState(MIC_TELEPHONE)
    }

    fun routeDefault() {
        // Code 2 takes the headset route; 0, 1 and any other value take the built-in route.
        val connectedDeviceId = AudioDeviceManager.currentExternalConnected
        when (connectedDeviceId) {
            0, 1 -> routeBuiltInMic()
            2 -> routeHeadsetMic()
            else -> routeBuiltInMic()
        }
    }

    /**
     * @return @System@ Id of the device
     */
    fun getBuiltInMicID(): Int {
        // Returns the id of the first input device of type built-in mic, or 0 when there is none.
        var id = 0
        val inputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)
        for (deviceInfo in inputDevices) {
            if (deviceInfo.type == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                id = deviceInfo.id
                break
            }
        }
        return id
    }

    fun updateSysVolume() {
        // Recomputes the fraction directly from AudioManager; because it uses setValue, it must be
        // called on the main thread.
        mCurrentVolume.value =
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0 /
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }

    val isLowVolume: Boolean
        get() {
            // проверяем текущий уровень громкости
            val volLevel = mCurrentVolume.value
            val isDontShow = sp.getBoolean("SP Volume Level dont show", false)
            // если громкость ниже 70% и флаг не показывать окно не взведен
            return volLevel!! < 0.7 && !isDontShow
        }

    private fun setDeviceConnectionState(state: Int) {
        try {
            val cls = Class.forName("android.media.AudioSystem")
            val field = cls.getDeclaredField("DEVICE_IN_WIRED_HEADSET")
            // The field is static, so the Int class passed as the receiver is ignored.
            val inWiredHeadset = field[Int::class.java] as Int
            val method: Method
            // From API 23 on, the hidden method takes an extra String argument; both branches pass
            // empty strings for the string arguments.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                method = cls.getMethod(
                    "setDeviceConnectionState",
                    Int::class.java,
                    Int::class.java,
                    String::class.java,
                    String::class.java
                )
                // The method is static, so cls as the target is ignored; state is 0 from
                // routeBuiltInMic or 1 from routeHeadsetMic.
                method.invoke(cls, inWiredHeadset, state, "", "")
            } else {
                method = cls.getMethod(
                    "setDeviceConnectionState",
                    Int::class.java,
                    Int::class.java,
                    String::class.java
                )
                method.invoke(cls, inWiredHeadset, state, "")
            }
        } catch (e: Exception) {
            // Any reflection or invocation failure is only logged; callers get no signal.
            Log.e("Dectone", "setDeviceConnectionState failed: $e")
        }
    }
}
