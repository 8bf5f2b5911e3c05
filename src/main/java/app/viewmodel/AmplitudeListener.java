/*
 * Carries tone playback callbacks into HearingTestViewModel, with the mode fixed at construction
 * choosing the path. Both callbacks queue the reported amplitude in responseQueue. Mode 0 then
 * calls advance(). Any other mode first removes the head of toneQueue and then calls begin().
 */
package app.viewmodel;

import audio2.ToneProgressListener;

public final class AmplitudeListener implements ToneProgressListener {

    public final int mode;

    public final HearingTestViewModel owner;

    public AmplitudeListener(HearingTestViewModel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // audio2.ToneProgressListener
    public final void onStarted(double amplitude) {
        HearingTestViewModel owner = this.owner;
        switch (this.mode) {
            case 0: {
                // Only the start callback in mode 0 posts TRUE to frequency. Progress callbacks do
                // not touch it.
                owner.frequency.postValue(Boolean.TRUE);
                owner.responseQueue.add(amplitude);
                owner.advance();
                return;
            }
            default: {
                owner.toneQueue.poll();
                owner.responseQueue.add(amplitude);
                owner.begin();
                return;
            }
        }
    }

    @Override // audio2.ToneProgressListener
    public final void onProgress(double amplitude) {
        HearingTestViewModel owner = this.owner;
        switch (this.mode) {
            case 0: {
                owner.responseQueue.add(amplitude);
                owner.advance();
                return;
            }
            default:
                // Once owner.finished is set, progress callbacks in non-zero modes do nothing: no
                // tone is removed, no amplitude is recorded and begin() is not called again.
                // onStarted has no such check.
                if (!owner.finished) {
                    owner.toneQueue.poll();
                    owner.responseQueue.add(amplitude);
                    owner.begin();
                }
                return;
        }
    }
}
