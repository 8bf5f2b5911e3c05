/*
 * Backs a list of saved microphone records and plays them through the player from MediaManager.
 * Records come straight from the repository's LiveData, and the player listener feeds playback
 * state and progress into LiveData. selectRecord gives the player its data source before
 * playRecord, which toggles between pause and play based on the last reported state. onCleared
 * releases the player and detaches the listener.
 */
package com.evnovio.recorder.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evnovio.recorder.engine.media.interfaces.IPlayer
import com.evnovio.recorder.engine.media.player.SimpleDataSource
import com.evnovio.recorder.engine.models.profile.ProfileSettings
import com.evnovio.recorder.engine.ndk.MediaManager
import com.evnovio.recorder.engine.ndk.recorder.MicRecord
import com.evnovio.recorder.engine.ndk.recorder.RecordsRepository
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IRecordsRepository

class RecordsViewModel : ViewModel(){

    private val recordsRepository : IRecordsRepository = RecordsRepository.getInstance()
    private val player: IPlayer = MediaManager.getDectonePlayer()
    val records :LiveData<List<MicRecord>>

    val _progress: MutableLiveData<Double>
    val process : LiveData<Double>

    val _playbackState: MutableLiveData<IPlayer.PlaybackState>
    val playbackState: LiveData<IPlayer.PlaybackState>

    init {

        // The !! throws if the repository returns no LiveData.
        records = recordsRepository.allRecords!!

        _progress = MutableLiveData<Double>()
        process = _progress

        _playbackState = MutableLiveData(IPlayer.PlaybackState.IDLE)
        playbackState = _playbackState

        player.setListener(object : IPlayer.IListener  {
            override fun onPlayback(playbackState: IPlayer.PlaybackState) {
                _playbackState.value = playbackState
                // An ended record is rewound to 0 so the next play starts from the beginning.
                if (playbackState == IPlayer.PlaybackState.ENDED){
                    player.seek(0.0)
                }
            }

            override fun onProgress(progress: Double) {
                _progress.value = progress
            }
        });

        _playbackState.value = IPlayer.PlaybackState.IDLE
    }

    fun selectRecord(record: MicRecord){
        // Wraps the single record in a one-item list starting at index 0, then marks the state
        // IDLE so the next playRecord calls play.
        val recordList : MutableList<MicRecord> = ArrayList()
        recordList.add(record)
        player.prepareOnNewDataSource(SimpleDataSource(recordList, 0)) { /*do nothing*/ }
        _playbackState.value = IPlayer.PlaybackState.IDLE
    }

    fun playRecord(){
        // Pauses only when the last reported state is RESUMED; any other state starts playback.
        if (playbackState.value == IPlayer.PlaybackState.RESUMED)
            player.pause()
        else
            player.play()
    }

    /**
     * Pauses without rewinding, so play continues from the same position.
     */
    fun stop(){
        if (playbackState.value == IPlayer.PlaybackState.RESUMED)
            player.pause()
    }

    fun removeRecord(micRecord: MicRecord){
        recordsRepository.delete(micRecord)
    }

    fun seek(position : Double){
        player.seek(position)
    }

    /**
     * Writes the output gain in the shared settings, the same value RecorderViewModel.boost reads
     * and writes.
     */
    fun setAmplification(value : Double){
        ProfileSettings.getInstance().outputGain = value
    }

    /**
     * The player is released before its listener is removed.
     */
    override fun onCleared() {
        super.onCleared()
        player.release()
        player.setListener(null)
   }
}
