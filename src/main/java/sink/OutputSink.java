package sink;

import androidx.lifecycle.MutableLiveData;

import com.evnovio.petralex.PetralexOptions;
import com.evnovio.petralex.PetralexProcessorNdk;
import com.evnovio.recorder.engine.models.profile.Profile;

import app.audio.AudioDataListener;
import app.audio.PcmFormat;
import app.settings.AppSettings;
import app.settings.EarSelection;
import app.viewmodel.RecorderHolder;
import audio.VolumeController;
import audio2.DecibelLevelCalculator;
import audio2.LevelCalculator;
import recording.RecorderSession;

/**
 * The receiver's sink for the live amplifier (kind 0, the only kind the app builds). For each
 * 256-sample mono frame it reports the input level to the session's callback, and while the
 * session plays it writes the frame, processed by the engine into interleaved stereo, to the
 * session's output. The engine is configured and the output opened (stereo at the input rate) on
 * the first frame and whenever the input format changes; a new sink starts by doing so, because
 * it comes with new callbacks and maybe another headphones mode.
 */
public final class OutputSink implements AudioDataListener {
    public final RecorderSession session;
    public final int kind;
    public final PetralexProcessorNdk processor = PetralexProcessorNdk.getInstance();
    public final PetralexOptions options = PetralexOptions.createWithDefaults();
    public final LevelCalculator levelCalculator = new DecibelLevelCalculator();
    /** The music stream's volume (0..1); read here so VolumeController starts on the main thread. */
    public final MutableLiveData<Double> systemVolume = VolumeController.volumeLevel;

    public OutputSink(RecorderSession session, int kind) {
        this.session = session;
        this.kind = kind;
        session.recording = null;
    }

    @Override
    public void onAudioData(short[] frame, PcmFormat format) {
        RecorderSession session = this.session;
        if (!format.equals(session.recording)) {
            session.output.release();
            processor.configure(format.sampleRate, 1);
            session.output.open(new PcmFormat(format.sampleRate, 2));
            session.recording = format;
        }
        RecorderHolder holder = session.callback;
        if (holder != null) {
            holder.onLevel(levelCalculator.calculateLevel(frame));
        }
        if (session.playing) {
            session.output.write(processor.process(frame, updatedOptions()));
        }
    }

    /**
     * Rebuilt for every frame from AppSettings, so a change of profile, tone, gain or volume is
     * heard from the next frame on. Without headphones the engine uses formula 4 with feedback
     * cancelling and RS on; with headphones formula 6 and the AFS and RS settings.
     */
    private PetralexOptions updatedOptions() {
        AppSettings settings = AppSettings.instance;
        Profile profile = settings.profiles.get(settings.currentProfileType);
        options.setProfile(profile.getLeft(), profile.getRight(), profile.getLeftDectone(), profile.getRightDectone());
        options.setBass((Double) settings.bass.getValue());
        options.setTreb((Double) settings.treble.getValue());
        // The denoiser level is scaled by 0.25, so level 4 gives 1.0.
        options.setNoiseReduction(0.25 * settings.getDenoiserValue());
        options.setCompression((Integer) settings.compressionType.getValue());
        options.setCompressionFreq((Boolean) settings.tinnitusEnabled.getValue());
        boolean withoutHeadphones = AppSettings.withoutHeadphones;
        options.setFormula(withoutHeadphones ? 4 : 6);
        options.setAfc(withoutHeadphones || (Boolean) settings.afsEnabled.getValue());
        if (withoutHeadphones) {
            options.setRs(true);
        } else {
            // The options are reused: RS follows its setting again after the no-headphones mode.
            options.setRs((Boolean) settings.rsEnabled.getValue());
        }
        options.setOutputGain(settings.getOutputGain());
        options.setBalance((Double) settings.balance.getValue());
        EarSelection ears = profile.getTestEar();
        options.setTestedEars(ears == EarSelection.ONLY_LEFT ? 0 : ears == EarSelection.ONLY_RIGHT ? 1 : 2);
        options.setSysVolume(systemVolume.getValue());
        return options;
    }
}
