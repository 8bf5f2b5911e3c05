package app.viewmodel;

import audio2.ToneProgressListener;

/**
 * In mode 0, each callback records its value and refreshes results. In other modes, each callback
 * drops the queue head, records the value and plays the next tone.
 */
public final class AmplitudeListener implements ToneProgressListener {

    public final int masterIncMode;

    public final HearingTestViewModel owner;

    public AmplitudeListener(HearingTestViewModel ownerInstance, int incMode) {
        this.masterIncMode = incMode;
        this.owner = ownerInstance;
    }

    @Override // audio2.ToneProgressListener
    public final void onStarted(double availableFrequency) {
        int mode = this.masterIncMode;
        HearingTestViewModel owner = this.owner;
        switch (mode) {
            case 0: {
                owner.toneStarted.k(Boolean.TRUE);
                owner.results.add(Double.valueOf(availableFrequency));
                owner.updateResults();
                return;
            }
            default: {
                owner.toneQueue.poll();
                owner.results.add(Double.valueOf(availableFrequency));
                owner.playNextTone();
                return;
            }
        }
    }

    @Override // audio2.ToneProgressListener
    public final void onProgress(double asset) {
        int mode = this.masterIncMode;
        HearingTestViewModel owner = this.owner;
        switch (mode) {
            case 0: {
                owner.results.add(Double.valueOf(asset));
                owner.updateResults();
                return;
            }
            default:
                // Once owner.finished is set, progress callbacks in this mode stop advancing the
                // queue. onStarted has no such check.
                if (!owner.finished) {
                    owner.toneQueue.poll();
                    owner.results.add(Double.valueOf(asset));
                    owner.playNextTone();
                }
                return;
        }
    }
}
