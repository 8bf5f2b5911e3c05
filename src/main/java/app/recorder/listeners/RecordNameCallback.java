package app.recorder.listeners;

import com.evnovio.recorder.ui.fragments.ReceiverFragment;

import app.recording.RecordDialogListener;

/** Kind 0 (ReceiverFragment): the record is saved under the chosen name; a cancel keeps it paused. */
public final class RecordNameCallback implements RecordDialogListener {
    public final int kind;
    public final Object fragment;

    public RecordNameCallback(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onNameSelected(String name) {
        ((ReceiverFragment) fragment).viewModel.sendMessage(name);
    }

    @Override
    public void onCancel() {
    }
}
