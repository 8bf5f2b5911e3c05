/*
 * A process-wide singleton that creates and hands out the audio objects: a dictaphone built from a
 * microphone recorder and a track sink, a player with a processing stage, the native effect engine
 * and the records repository. Its getters are synchronized, and the objects it keeps are created
 * once on first request. On first access the object registers observers on ProfileSettings and
 * AudioSettings. Each settings observer writes its value into the one shared PetralexOptions
 * object and then pushes that whole object to DectoneNdk, so the engine receives every setting
 * changed so far. The same object configures the engine in lazyInitNdk, and audio-focus calls go
 * through AudioSettings.
 */
package com.evnovio.recorder.engine.ndk

import android.util.Log
import com.evnovio.petralex.PetralexOptions
import com.evnovio.petralex.PetralexProcessorNdk
import com.evnovio.recorder.engine.Dectone
import com.evnovio.recorder.engine.apprtc.audio.AudioTrackSink
import com.evnovio.recorder.engine.apprtc.audio.IAudioSink
import com.evnovio.recorder.engine.apprtc.audio.IAudioSource
import com.evnovio.recorder.engine.apprtc.audio.JRecordSource
import com.evnovio.recorder.engine.apprtc.audio.PcmFormat
import com.evnovio.recorder.engine.dictaphone.IDictaphone
import com.evnovio.recorder.engine.dictaphone.JSpyDictaphone
import com.evnovio.recorder.engine.media.interfaces.IDectoneEffect
import com.evnovio.recorder.engine.media.interfaces.IPlayer
import com.evnovio.recorder.engine.media.player.JPlayer
import com.evnovio.recorder.engine.models.audio.AudioSettings
import com.evnovio.recorder.engine.models.profile.ProfileSettings
import com.evnovio.recorder.engine.ndk.recorder.RecordsRepository
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IRecordsRepository
import com.evnovio.recorder.engine.utils.MicRecorder
import com.evnovio.recorder.engine.utils.Utils
import com.evnovio.recorder.engine.utils.devices.AudioDeviceManager
import com.evnovio.recorder.engine.utils.player.PetralexAudioProcessor

/** Media objects manager. It has Dictaphone, DectoneEffector(ndk), Player, Recorder */

object MediaManager {

    /**
     * The one options object that the observers change and that lazyInitNdk applies. Changes pile
     * up here, so each updatePetralexOpts call carries all current values, not just the field that
     * changed.
     */
    private var mPetralexOpts: PetralexOptions = PetralexOptions.createWithDefaults()

    // audio objects
    private var mDictaphone: IDictaphone? = null
    private var mPlayer: IPlayer? = null

    /**
     * Runs once, when the object is first touched, so the observers are in place before any getter
     * returns.
     */
    init {
        setObservables()
    }

    @get:Synchronized
    val dictaphone: IDictaphone
        get() {
            // The synchronized getter stops two threads that arrive together from each building a
            // dictaphone with its own recorder and sink.
            if (mDictaphone == null) {
                val sink: IAudioSink = AudioTrackSink()
                val source: IAudioSource = JRecordSource()
                // The format uses the rate the system reports for the app context, so the recorder
                // runs at the device rate rather than a fixed one.
                val sampleRate = Utils.systemSampleRate(Dectone.getAppContext())
                val format = PcmFormat(sampleRate, 1)
                val recorder = MicRecorder(format, source)
                mDictaphone = JSpyDictaphone(sink, recorder)
            }
            return mDictaphone!!
        }

    /**
     * Nothing is kept here, so each call returns whatever PetralexProcessorNdk.getInstance gives;
     * the lock only covers the call itself.
     */
    @get:Synchronized
    val petralexProcessor: PetralexProcessorNdk
        get() = PetralexProcessorNdk.getInstance()

    @get:Synchronized
    val dectonePlayer: IPlayer
        get() {
            if (mPlayer == null) {
                // The processor is attached before the first return, so no caller can get a player
                // without it.
                mPlayer = JPlayer()
                mPlayer!!.setProcessor(PetralexAudioProcessor())
            }
            return mPlayer!!
        }

    /**
     * Returns the native engine through lazyInitNdk, so an engine that is not yet prepared first
     * gets the current options and temp path.
     */
    @get:Synchronized
    val dectoneEffect: IDectoneEffect
        get() = lazyInitNdk()

    @get:Synchronized
    val recordsRepository: IRecordsRepository
        get() = RecordsRepository.getInstance()

    /**
     * Not synchronized. The device connection listener calls it after stopping the profile.
     */
    fun releaseResources() {
        DectoneNdk.getInstance().release()
    }

    @Synchronized
    private fun lazyInitNdk(): DectoneNdk {
        val ndk = DectoneNdk.getInstance()
        // Options and path are applied only while the engine is not prepared. After that, option
        // changes reach it through the observers.
        if (!ndk.isPrepared) {
            ndk.updatePetralexOpts(mPetralexOpts)
            ndk.setPath(RecordsRepository.getInstance().tempPath)
            Log.d("PathIssue", "Path Manager" + RecordsRepository.getInstance().tempPath)
        }
        return ndk
    }

    private fun setObservables() {
        val manager = ProfileSettings.getInstance()
        // Every observer is registered with null as its first argument, and each lambda skips null
        // values, so a null emission leaves the options unchanged.
        manager.setFormulaTypeObserver(null, { aInteger: Int? ->
            if (aInteger != null) {
                mPetralexOpts.setFormula(aInteger)
                DectoneNdk.getInstance().updatePetralexOpts(mPetralexOpts)
            }
        })
        manager.setCompressionTypeObserver(null, { aInteger: Int? ->
            if (aInteger != null) {
                mPetralexOpts.setCompression(aInteger)
                DectoneNdk.getInstance().updatePetralexOpts(mPetralexOpts)
            }
        })
        manager.setBassObserver(null, { aDouble: Double? ->
            if (aDouble != null) {
                mPetralexOpts.setBass(aDouble)
                DectoneNdk.getInstance().updatePetralexOpts(mPetralexOpts)
            }
        })
        manager.setTrebObserver(null, { aDouble: Double? ->
            if (aDouble != null) {
                mPetralexOpts.setTreb(aDouble)
                DectoneNdk.getInstance().updatePetralexOpts(mPetralexOpts)
            }
        })
        manager.setBalanceObserver(null, { aDouble: Double? ->
            if (aDouble != null) {
                mPetralexOpts.setBalance(aDouble)
                DectoneNdk.getInstance().updatePetralexOpts(mPetralexOpts)
            }
        })
        manager.setAFSObserver(null, { aBool: Boolean? ->
            if (aBool != null) {
                mPetralexOpts.setAfc(aBool)
                DectoneNdk.getInstance().updatePetralexOpts(mPetralexOpts)
            }
        })
        manager.setDenoiserObserver(null, { aInt: Int? ->
            if (aInt != null) {
                // denoiser level is scaled by a quarter per step
                val value = aInt.toDouble() * 0.25
                mPetralexOpts.setNoiseReduction(value)
                DectoneNdk.getInstance().updatePetralexOpts(mPetralexOpts)
            }
        })
        manager.setOutputGainObserver(null, { aDouble: Double? ->
            if (aDouble != null) {
                mPetralexOpts.setOutputGain(aDouble)
                // The mic type is refreshed only on output-gain changes, using the headset state
                // at that moment.
                // True means the built-in mic, false the headset mic, as in DectoneNdk.
                mPetralexOpts.setMicType(!manager.isMicHeadset)
                DectoneNdk.getInstance().updatePetralexOpts(mPetralexOpts)
            }
        })
        manager.setOVSObserver(null, { aBool: Boolean? ->
            if (aBool != null) {
                mPetralexOpts.setOvs(aBool)
                DectoneNdk.getInstance().updatePetralexOpts(mPetralexOpts)
            }
        })
        manager.setRSObserver(null, { aBool: Boolean? ->
            if (aBool != null) {
                mPetralexOpts.setRs(aBool)
                DectoneNdk.getInstance().updatePetralexOpts(mPetralexOpts)
            }
        })
        manager.setFreqCompressionObserver(null, { aBool: Boolean? ->
            if (aBool != null) {
                mPetralexOpts.setCompressionFreq(aBool)
                DectoneNdk.getInstance().updatePetralexOpts(mPetralexOpts)
            }
        })
        val audioSettings = AudioSettings.getInstance()
        audioSettings.setVolumeObserver(null, { aInteger: Int? ->
            if (aInteger != null) {
                // The volume is sent as a fraction of the maximum, for example 6 with a maximum of
                // 15 gives 0.4.
                val max = audioSettings.volumeMax.toDouble()
                mPetralexOpts.setSysVolume(aInteger / max)
                DectoneNdk.getInstance().updatePetralexOpts(mPetralexOpts)
            }
        })
        // The connection code passed in is ignored, so any external device connection stops the
        // profile and then releases the engine, in that order.
        AudioDeviceManager.addExternalDeviceConnectionListener({ _: Int? ->
            DectoneNdk.getInstance().stopProfile()
            releaseResources()
        })
    }

    //region AUDIO FOCUS
    fun requestAudioFocus(): Int {
        return AudioSettings.getInstance().requestAudioFocus()
    }

    fun abandonAudioFocus() {
        AudioSettings.getInstance().abandonAudioFocus()
    }

    /**
     * Reads the field rather than the getter, so focus loss before any player exists creates
     * nothing and does nothing.
     */
    fun onAudioFocusLost() {
        if (mPlayer != null) {
            mPlayer!!.pause()
        }
    }
}
