package app.recording;

/** Told what the record-name dialog ended with: a name, or a cancel. */
public interface RecordDialogListener {
    void onNameSelected(String name);

    void onCancel();
}
