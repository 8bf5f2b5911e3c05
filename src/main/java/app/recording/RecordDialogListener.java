package app.recording;

/**
 * The answer of the record-name dialog: a name to save the record under, or a cancel.
 */
public interface RecordDialogListener {
    void onNameSelected(String name);

    void onCancel();
}
