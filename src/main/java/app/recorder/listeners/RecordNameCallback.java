package app.recorder.listeners;

import com.evnovio.recorder.ui.fragments.ReceiverFragment;
import com.evnovio.recorder.ui.fragments.RecorderFragment;

import app.recording.RecordDialogListener;
import app.viewmodel.RecordStep;

/**
 * The record-name dialog's answer, by kind. Kind 0 (the receiver screen): the name goes to the
 * receiver's view model. Kind 1 (the recorder screen): a name saves the record under it; a cancel
 * keeps recording and clears the question, so it is not asked again.
 */
public final class RecordNameCallback implements RecordDialogListener {
    public final int kind;
    public final Object fragment;

    public RecordNameCallback(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onNameSelected(String name) {
        switch (kind) {
            case 0:
                ((ReceiverFragment) fragment).viewModel.sendMessage(name);
                return;
            case 1:
                ((RecorderFragment) fragment).recorderViewModel.saveRecord(name);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCancel() {
        switch (kind) {
            case 1:
                ((RecorderFragment) fragment).recorderViewModel.command.setValue(RecordStep.NO_COMMAND);
                return;
            default:
                return;
        }
    }
}
