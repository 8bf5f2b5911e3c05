/*
 * Runs a hearing test by playing each frequency of Utils.FREQUENCIES through Tone on both ears,
 * collecting one value per frequency and building a Profile from them that saveProfile can store
 * and install as the custom profile. startHearingTest picks one of two paths by
 * API.blockVolumeKeys: nextTone, or nextToneWithoutHeadphones, which also puts the tone into
 * earpiece mode. Each path is a chain of Tone callbacks that queue a value in tested and call back
 * into the same method for the next frequency. The frequencies and tested queues and the isPaused
 * and isStopped flags are shared between the UI calls and those callbacks, and reset must refill
 * the queues before a run.
 */
package com.evnovio.recorder.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evnovio.recorder.API
import com.evnovio.recorder.data.profiles.JProfilesStorage
import com.evnovio.recorder.engine.audio.Tone
import com.evnovio.recorder.engine.models.profile.Profile
import com.evnovio.recorder.engine.models.profile.ProfileSettings
import com.evnovio.recorder.engine.utils.Utils
import java.util.LinkedList
import java.util.Queue

class HearingTestViewModel : ViewModel() {

    /**
     * Values held in hearingTestSate; only the earpiece path sets STATE_FINISHED itself, and every
     * other change comes through setHearingTestSate.
     */
    companion object {
        const val STATE_IDLE = 0
        const val STATE_STARTED = 1
        const val STATE_FINISHED = 2
    }

    private var profile: Profile? = null
    private var tone: Tone? = null
    /**
     * Set by pauseTone so that the earpiece path's onStopped ignores the stop instead of recording
     * a value and advancing; selectNextTone clears it.
     */
    private var isPaused = false
    /**
     * Set by interruptTesting; the next run of either tone method then builds no profile and
     * clears the flag again.
     */
    private var isStopped = false

    /**
     * Frequencies still to play, in the order of Utils.FREQUENCIES; tested receives one value per
     * played frequency in the same order.
     */
    private val frequencies: Queue<Double> = LinkedList()
    private val tested: Queue<Double> = LinkedList()

    /**
     * Fraction of the current tone already played, posted from onProgress as millis / duration,
     * e.g. 1500 of 3000 ms gives 0.5.
     */
    private val _progress = MutableLiveData<Double>()
    val progress: LiveData<Double> = _progress

    private val _freqCompleted = MutableLiveData<Boolean>()
    val freqCompleted: LiveData<Boolean> = _freqCompleted

    private val _testProgress = MutableLiveData<Int>()
    val testProgress: LiveData<Int> = _testProgress

    private val _checkStarting = MutableLiveData<Boolean>()
    val checkStarting: LiveData<Boolean> = _checkStarting

    private val _hearingTestSate = MutableLiveData(STATE_IDLE)
    val hearingTestSate: LiveData<Int> = _hearingTestSate

    /**
     * Fills the queue when the model is created; startHearingTest resets again for every run.
     */
    init {
        reset()
    }

    fun setStarting(starting: Boolean) {
        _checkStarting.value = starting
    }

    fun setHearingTestSate(state: Int) {
        _hearingTestSate.value = state
    }

    fun startHearingTest() {
        reset()
        // A stop while paused reports nothing, so an interrupt then leaves isStopped set.
        isStopped = false
        _checkStarting.value = true

        // The earpiece path keeps the current frequency at the head of the queue until its tone
        // reports back, while nextTone removes it before playing.
        if (API.blockVolumeKeys) nextToneWithoutHeadphones()
        else nextTone()
    }

    /**
     * Does nothing until a run has built a profile, and stores it before making it the current
     * custom profile.
     */
    fun saveProfile() {
        if (null != profile) {
            try {
            JProfilesStorage().apply {
                save(profile!!)
            }
            } catch (e: java.io.UncheckedIOException) {
                // A profile that was not written is not installed either.
                return
            }
            ProfileSettings.getInstance().run {
                customProfile = profile!!
                currentProfileType = Profile.Type.CUSTOM
            }
        }
    }

    fun completePartOftest() {
        _progress.value = 1.0
        tone?.stopTone()
    }

    /**
     * Clears isPaused before stopping, so that on the earpiece path a stop reported through
     * onStopped is recorded and the test moves on instead of being treated as a pause.
     */
    fun selectNextTone() {
        isPaused = false
        tone?.stopTone()
    }

    /**
     * Stops the tone before setting isStopped and resetting, and reset drops the Tone so the next
     * run builds one with fresh callbacks.
     */
    fun interruptTesting() {
        tone?.stopTone()
        isStopped = true
        reset()
    }

    fun finishTest() {
        tone?.stopTone()
        _checkStarting.value = false
    }

    /**
     * Synchronized because it is entered both from startHearingTest and from the Tone callbacks it
     * installs; the Tone is created once per run, and later calls stop the previous tone before
     * starting the next frequency.
     */
    @Synchronized private fun nextTone() {
        // After an interrupt it only peeks, so the late stop report drops no frequency.
        val hz = if (isStopped) frequencies.peek() else frequencies.poll()
        if (hz != null && !isStopped) {
            if (tone ==null) {
                tone = Tone(object : Tone.OnGenerateToneComplete {
                    override fun onStopped(frequency: Double, db: Double, ear: Tone.Ear) {
                        tested.add(db)
                        nextTone()
                    }

                    override fun onCompleted(frequency: Double, db: Double, ear: Tone.Ear) {
                        _freqCompleted.postValue(true)
                        tested.add(frequency)
                        nextTone()
                    }

                    override fun onProgress(millis: Long, duration: Long) {
                        _progress.postValue(millis * 1.0 / duration)
                    }
                })
            } else tone!!.stopTone()

            tone!!.startTone(hz, Tone.Ear.BOTH)

        } else {
            if (!isStopped) {
                // Takes exactly one value per entry of Utils.FREQUENCIES, and the same array is
                // passed for both ears; if n entries exist and only n-1 values were collected,
                // error throws IllegalStateException naming index n-1.
                val values = DoubleArray(Utils.FREQUENCIES.size) { tested.poll() ?: error("Test not completed $it") }
                profile = Profile.createDefault(values, values, null, null, true, "SpyEar")
            }
            isStopped = false
        }
    }

    /**
     * Only peeks, so a frequency leaves the queue only when its tone completes or stops unpaused,
     * and a paused stop leaves it to be played again.
     */
    @Synchronized private fun nextToneWithoutHeadphones() {
        val hz = frequencies.peek()
        if (hz != null && !isStopped) {
            if (tone ==null) {
                tone = Tone(object : Tone.OnGenerateToneComplete {
                    override fun onStopped(frequency: Double, db: Double, ear: Tone.Ear) {
                        if (!isPaused) {
                            frequencies.poll()
                            tested.add(db)
                            nextToneWithoutHeadphones()
                        }
                    }

                    override fun onCompleted(frequency: Double, db: Double, ear: Tone.Ear) {
                        frequencies.poll()
                        tested.add(frequency)
                        nextToneWithoutHeadphones()
                    }

                    override fun onProgress(millis: Long, duration: Long) {
                        _progress.postValue(millis * 1.0 / duration)
                    }
                })
            }

            tone!!.startTone(hz, Tone.Ear.BOTH)
            // Earpiece mode is set again after each start, on the same Tone instance.
            tone!!.setEarPieceMode(true)
            // Counts frequencies no longer queued, e.g. with 7 still queued, the current one
            // included, it posts 2.
            _testProgress.value = 9 - frequencies.size

        } else {
            if (!isStopped) {
                // The state is set before the profile is built from the collected values.
                _hearingTestSate.value = STATE_FINISHED
                val values = DoubleArray(Utils.FREQUENCIES.size) { tested.poll() ?: error("Test not completed $it") }
                profile = Profile.createDefault(values, values, null, null, true, "SpyEar")
            }
            isStopped = false
        }
    }

    /**
     * Does nothing when no tone exists; isPaused is set before the stop so the stop report is not
     * counted.
     */
    fun pauseTone() {
        tone?.let {
            isPaused = true
            it.stopTone()
        }
    }

    /**
     * Starts the earpiece path again at the head of the queue, which a paused stop left in place.
     */
    fun continueHearingTest() {
        nextToneWithoutHeadphones()
    }

    /**
     * Refills the queue from Utils.FREQUENCIES, zeroes progress and drops the current Tone, so the
     * next tone method creates a new one.
     */
    fun reset() {
        frequencies.clear()
        frequencies.addAll(Utils.FREQUENCIES.toList())
        // Levels of an interrupted run are not counted in the next one.
        tested.clear()
        _checkStarting.value = false
        _progress.value = 0.0
        tone = null
    }
}
