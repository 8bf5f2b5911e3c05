/*
 * Runnable that writes the busy flag of a RecorderViewModel: FALSE for mode 0 and TRUE for any
 * other mode. The write happens when run() is invoked, not at construction.
 */
package app.viewmodel;

public final class FlagSetterRunnable implements Runnable {

    public final int mode;

    public final RecorderViewModel viewModel;

    public FlagSetterRunnable(RecorderViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RecorderViewModel recorderViewModel = this.viewModel;
        switch (this.mode) {
            case 0:
                g7.d_2.h(recorderViewModel, "this$0");
                // isBusy is the same object as isBusySource and is a source of combinedState, so
                // this write also recomputes the combined value.
                recorderViewModel.isBusySource.j(Boolean.FALSE);
                return;
            default:
                g7.d_2.h(recorderViewModel, "this$0");
                recorderViewModel.isBusySource.j(Boolean.TRUE);
                return;
        }
    }
}
