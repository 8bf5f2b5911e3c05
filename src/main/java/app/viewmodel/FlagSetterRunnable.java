package app.viewmodel;

/**
 * Writes the recorder's busy flag when run. Mode 0 writes FALSE and any other mode writes TRUE.
 */
public final class FlagSetterRunnable implements Runnable {

    public final int mode;

    public final RecorderViewModel viewModel;

    public FlagSetterRunnable(RecorderViewModel recorder, int i) {
        this.mode = i;
        this.viewModel = recorder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        RecorderViewModel recorderViewModel = this.viewModel;
        switch (i) {
            case 0:
                g7.d_2.h(recorderViewModel, "this$0");
                recorderViewModel.ktIsBusy.j(Boolean.FALSE);
                return;
            default:
                g7.d_2.h(recorderViewModel, "this$0");
                recorderViewModel.ktIsBusy.j(Boolean.TRUE);
                return;
        }
    }
}
