package callbacks;

import app.mic.MicEventListener;
import app.mideren.MicStatus;
import app.viewmodel.MicEventViewModel;

/** Kind 11: hands each MicStatus of the transmitter to the view model, which posts it to the UI. */
public final class ViewModelCallback implements MicEventListener {
    public final MicEventViewModel viewModel;
    public final int kind;

    public ViewModelCallback(MicEventViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void onEvent(Enum event) {
        viewModel.postEvent((MicStatus) event);
    }
}
