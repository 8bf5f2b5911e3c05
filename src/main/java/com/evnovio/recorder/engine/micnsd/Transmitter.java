/*
 * Feeds microphone audio into an audio sink: after a successful init, every buffer the recorder
 * delivers is written to the sink, after the noise tracker has measured it when one is set. The
 * sink is initialised lazily with the format of the first buffer that arrives. play sets the
 * recording route to file and resumes the recorder, stop pauses it, and release frees it.
 */
package com.evnovio.recorder.engine.micnsd;

import com.evnovio.recorder.engine.apprtc.audio.IAudioSink;
import com.evnovio.recorder.engine.audio.INoiseTracker;
import com.evnovio.recorder.engine.audio.NaturalNoiseCalculator;
import com.evnovio.recorder.engine.micnsd.interfaces.ITransmitter;
import com.evnovio.recorder.engine.utils.MicRecorder;
import com.evnovio.recorder.engine.utils.Result;

class Transmitter implements ITransmitter
{
    private final MicRecorder mRecorder;
    private final IAudioSink mSink;
    /**
     * Tracker and calculator are set together; while the tracker is null, no noise is measured.
     */
    private INoiseTracker mNoiseTracker;
    private INoiseTracker.ICalculator mCalculator;

    public Transmitter ( IAudioSink sink, MicRecorder recorder ) {
        mRecorder = recorder;
        mSink = sink;
    }

    @Override
    public void init(Result result) {
        if ( !mRecorder.init() ) {
            // On failure no listener is registered; result may be null, in which case the outcome
            // is silent.
            if ( result != null ) result.onFail(new Throwable("Unable initialize transmitter."));
        } else {
            mRecorder.listen((samples,format)->{
                // Checked on every buffer, so init runs only while the sink still reports itself
                // uninitialised.
                if ( !mSink.isInitialized() )
                    mSink.init( format );

                if ( mNoiseTracker != null )
                    mNoiseTracker.update(mCalculator.calculate(samples));

                mSink.write( samples );
            });

            if ( result != null ) result.onSuccess();
        }
    }

    @Override
    public boolean release() {
        mRecorder.release();
        // Reports success regardless of what the recorder's release did.
        return true;
    }

    @Override
    public boolean play() {
        // The route is set before resuming, so buffers after resume follow it.
        mRecorder.routeRecordToFile();

        return mRecorder.resumeRecorder();
    }

    @Override
    public boolean stop() {
        return mRecorder.pauseRecorder();
    }

    @Override
    public void setNoiseTracker( INoiseTracker tracker, INoiseTracker.ICalculator calculator ) {
        mNoiseTracker = tracker;
        // A null calculator falls back to NaturalNoiseCalculator.
        mCalculator = calculator == null ? new NaturalNoiseCalculator() : calculator;
    }
}
