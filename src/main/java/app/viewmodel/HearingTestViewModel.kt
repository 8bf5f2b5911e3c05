package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import audio2.ToneGenerator as ToneGenerator2
import com.google.gson.Gson
import com.evnovio.App
import com.evnovio.petralex.PetralexProcessorNdk
import com.evnovio.recorder.engine.models.profile.Profile
import app.settings.AppSettings
import app.settings.ProfileType
import playback.AudioConfig
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.LinkedList

/**
 * Runs a tone sequence from toneQueue and builds a profile from eight values taken from
 * responseQueue. Public methods share the instance lock, except reset and saveProfile.
 */
class HearingTestViewModel : ViewModel() {
    @JvmField
	val toneQueue = LinkedList<Double>()
    @JvmField
	val responseQueue = LinkedList<Double>()
    @JvmField
    var tone: AudioConfig? = null
    @JvmField
    var profile: Profile? = null
    @JvmField
	var paused = false
    @JvmField
    var finished = false
    @JvmField
    val amplitude = MutableLiveData<Double>()
    val amplitudeLiveData: MutableLiveData<Double>
        get() = amplitude
    @JvmField
    val frequency = MutableLiveData<Boolean>()
    val frequencyLiveData: MutableLiveData<Boolean>
        get() = frequency
    @JvmField
    val queueSize = MutableLiveData<Int>()
    val queueSizeLiveData: MutableLiveData<Int>
        get() = queueSize
    @JvmField
    val testDone = MutableLiveData<Boolean>()
    val testDoneLiveData: MutableLiveData<Boolean>
        get() = testDone

    @JvmField
    val step = MutableLiveData<Int>(0)
    @JvmField
    val stepLiveData: MutableLiveData<Int> = step

    /**
     * Fills toneQueue on construction, so begin and advance have tones before any reset call.
     */
    init {
        reset()
    }

    /**
     * Peeks, so the head frequency stays queued. With an empty queue and not paused, eight
     * responses must already be queued; otherwise IllegalStateException names the first missing
     * index. paused is cleared whenever no tone starts.
     */
    @Synchronized
    fun begin() {
        val nextFrequency = toneQueue.peek()
        if (nextFrequency != null && !paused) {
            if (tone == null) {
                tone = AudioConfig(AmplitudeListener(this, 1))
            }
            val currentTone = tone!!
            // Stop the previous tone thread before starting the next one
            val playThread = currentTone.playThread
            if (playThread != null) {
                playThread.interrupt()
                try {
                    // join blocks the caller while the instance lock is held, so other
                    // synchronized calls wait until the old thread ends.
                    playThread.join()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            val generator = ToneGenerator2(currentTone, nextFrequency)
            currentTone.playThread = generator
            generator.start()
            tone!!.playing = true
            // begin does not remove from the queue, so this counts tones already taken. Eight
            // queued gives 1; one left gives 8.
            queueSize.value = 9 - toneQueue.size
        } else {
            if (!paused) {
                step.value = 2
                // Only the first eight responses are consumed; any extra stay queued. The same
                // array is passed twice.
                val responses = DoubleArray(8)
                for (i in responses.indices) {
                    val response = responseQueue.poll()
                        ?: throw IllegalStateException("Test not completed $i")
                    responses[i] = response
                }
                profile =
                    Profile.createDefault(
                        responses,
                        responses,
                        null,
                        null,
                        true,
                        "SpyEar"
                    )
            }
            paused = false
        }
    }

    /**
     * Polls, so each call uses up one frequency. Unlike begin, it leaves playing, queueSize and
     * step unchanged.
     * While paused it only peeks, so the head frequency stays queued.
     */
    @Synchronized
    fun advance() {
        val nextFrequency = if (paused) toneQueue.peek() else toneQueue.poll()
        if (nextFrequency != null && !paused) {
            if (tone == null) {
                tone = AudioConfig(AmplitudeListener(this, 0))
            } else {
                // Stops an existing tone before its thread is joined. A new AudioConfig has
                // nothing to stop.
                tone!!.stop()
            }
            val currentTone = tone!!
            // Stop the previous tone thread before starting the next one
            val playThread = currentTone.playThread
            if (playThread != null) {
                playThread.interrupt()
                try {
                    playThread.join()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            val generator = ToneGenerator2(currentTone, nextFrequency)
            currentTone.playThread = generator
            generator.start()
        } else {
            if (!paused) {
                val responses = DoubleArray(8)
                for (i in responses.indices) {
                    val response = responseQueue.poll()
                        ?: throw IllegalStateException("Test not completed $i")
                    responses[i] = response
                }
                profile =
                    Profile.createDefault(
                        responses,
                        responses,
                        null,
                        null,
                        true,
                        "SpyEar"
                    )
            }
            paused = false
        }
    }

    /**
     * Refills toneQueue with the first eight table entries. responseQueue is cleared, so the
     * answers of a left test are not counted in the next one. tone is
     * dropped, so the next begin or advance creates a new AudioConfig.
     * A tone still playing is stopped first, and the end it reports is dropped with it. A tone
     * stopped before the call (the back arrow) keeps its report, whose advance clears paused.
     */
    fun reset() {
        toneQueue.clear()
        responseQueue.clear()
        frequency.value = false
        val frequencies = androidx.activity.AppHelpers.HEARING_TEST_FREQUENCIES
        for (i in 0 until 8) {
            toneQueue.add(frequencies[i])
        }
        testDone.value = false
        amplitude.value = 0.0
        if (tone?.playThread != null) {
            tone?.stop()
            tone?.handler?.removeCallbacksAndMessages(null)
        }
        tone = null
    }

    /**
     * Does nothing while profile is null. mkdir returning false for an existing directory is
     * harmless.
     */
    fun saveProfile() {
        val profile = profile
        if (profile != null) {
            val filesDir = App.application.filesDir
            val dirProfile = File(filesDir, "profiles")
            dirProfile.mkdir()
            val fileProfile = File(dirProfile, "Profile.txt")
            try {
                FileWriter(fileProfile).use { writer -> writer.write(Gson().toJson(profile)) }
            } catch (ioException: IOException) {
                // A profile that was not written is not installed either.
                return
            }
            val settings = AppSettings.instance
            settings.profiles[ProfileType.CUSTOM] = profile
            settings.currentProfileType = ProfileType.CUSTOM
            PetralexProcessorNdk.getInstance().profileUpdated()
        }
    }
}
