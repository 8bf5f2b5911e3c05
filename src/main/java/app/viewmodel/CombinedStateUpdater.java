/*
 * Recomputes a MediatorLiveData from RecorderViewModel's headsetConnected and isBusy each time a
 * source it is registered for emits. One instance is created per source, with mode 0 for the
 * headset source and 1 for the busy source. b is the callback entry: it passes the value on to
 * updateCombinedState and returns s8.h_2.a whatever the mode. The emitted value is ignored,
 * because both sources are read again from the recorder.
 */
package app.viewmodel;

import androidx.lifecycle.MediatorLiveData;

import a9.l_2;
import b9.h_2;

public final class CombinedStateUpdater
        extends h_2
        implements l_2 {

    public final int mode;

    public final MediatorLiveData result;

    public final RecorderViewModel recorder;

    public CombinedStateUpdater(MediatorLiveData result, RecorderViewModel recorder, int mode) {
        super(1);
        this.mode = mode;
        this.result = result;
        this.recorder = recorder;
    }

    @Override // a9.l_2
    public final Object b(Object value) {
        // The same unit object is returned on every path.
        s8.h_2 unit = s8.h_2.a;
        switch (this.mode) {
            case 0:
                updateCombinedState((Boolean) value);
                return unit;
            default:
                updateCombinedState((Boolean) value);
                return unit;
        }
    }

    // True only when both sources hold TRUE
    public final void updateCombinedState(Boolean changed) {
        MediatorLiveData result = this.result;
        RecorderViewModel recorder = this.recorder;
        switch (this.mode) {
            case 0:
                // Mode 0 checks headsetConnected against TRUE first and then against isBusy, and
                // publishes the result through result.j.
                result.j(g7.d_2.b(recorder.headsetConnected.d(), Boolean.TRUE)
                        && g7.d_2.b(recorder.headsetConnected.d(), recorder.isBusy.d()));
                return;
            default:
                // The other mode runs the same two checks starting from isBusy, so the two
                // updaters differ only in which source they read first.
                result.j(g7.d_2.b(recorder.isBusy.d(), Boolean.TRUE)
                        && g7.d_2.b(recorder.isBusy.d(), recorder.headsetConnected.d()));
                return;
        }
    }
}
