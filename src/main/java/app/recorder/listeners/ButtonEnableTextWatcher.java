/*
 * Keeps a button enabled only while the watched text holds at least one non-whitespace character.
 * The before-change and on-change callbacks do nothing, so the state is set once per edit, in
 * afterTextChanged.
 */
package app.recorder.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

public final class ButtonEnableTextWatcher implements TextWatcher {
    public final Button button;

    public ButtonEnableTextWatcher(Button button) {
        this.button = button;
    }

    /**
     * Text made only of spaces counts as blank and disables the button.
     */
    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // The null check comes first, so isBlank is never called with null.
        this.button.setEnabled(!(editable == null || kotlin.text.StringsKt.isBlank(editable)));
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
