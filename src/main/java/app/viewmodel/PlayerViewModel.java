package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;

import app.common.PlayerHolder;
import app.player.PlayerState;
import app.player.RecordPlayer;

import com.evnovio.recorder.engine.ndk.recorder.RecordsRepository;
import com.evnovio.recorder.engine.utils.player.PetralexAudioProcessor;

/**
 * All instances share one RecordPlayer through PlayerHolder. The constructor installs this
 * instance's state listener, and onCleared releases the underlying player and drops the listener.
 */
public final class PlayerViewModel extends ViewModel {

    public final LiveData allRecords;

    public final MutableLiveData playbackState;

    public final RecordPlayer recorder;

    public final MutableLiveData recordsData;

    public final RecordsRepository recordsRepository;

    public final MutableLiveData recordsUpdates;

    public final MutableLiveData playbackStateView;

    /**
     * The release block runs only while a player exists. The listener is cleared and the timer
     * stopped unless a newer view model has installed its listener: then the player is its own.
     */
    @Override
    public final void onCleared() {
        if (this.recorder.stateListener != null && this.recorder.stateListener.playerModel != this) return;
        if (this.recorder.player != null) {
        this.recorder.stopTimer();
        this.recorder.player.release();
        // Set after all teardown steps. Nulling recorder.player makes any later onCleared on the
        // shared player skip this block.
        this.recorder.player = null;
    }
    this.recorder.stateListener = null;
    this.recorder.stopTimer();
    }

    /**
     * The shared player is created lazily under PlayerHolder.lock, so concurrent constructors get
     * the same instance. A new player gets a fresh PetralexAudioProcessor.
     */
    public PlayerViewModel() {
        RecordsRepository repository = (RecordsRepository) RecordsRepository.getInstance();
        this.recordsRepository = repository;

        RecordPlayer result;
        synchronized (PlayerHolder.lock) {
            if (PlayerHolder.instance == null) {
                RecordPlayer created = new RecordPlayer();
                created.audioProcessor = new PetralexAudioProcessor();
                PlayerHolder.instance = created;
            }
            result = PlayerHolder.instance;
            g7.d_2.e(result);
        }
        this.recorder = result;

        LiveData allRecords = repository.getAllRecords();

        g7.d_2.g(allRecords, "recordsRepository.allRecords");
        this.allRecords = allRecords;
        this.recordsUpdates = new MutableLiveData();

        this.recordsData = this.recordsUpdates;
        MutableLiveData liveData = new MutableLiveData();
        liveData.setValue(PlayerState.IDLE);
        this.playbackState = liveData;
        this.playbackStateView = this.playbackState;

        RecordPlayer player = this.recorder;
        PlayerStateListener listener = new PlayerStateListener(this);

        // Replaces any earlier listener, so the shared player reports only to the most recently
        // constructed view model.
        player.stateListener = listener;
        this.playbackStateView.setValue(PlayerState.IDLE);
    }
}
