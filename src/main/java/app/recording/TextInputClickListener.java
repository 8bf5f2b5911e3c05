/*
 * Dialog button handler that reads the typed name, falls back to the default when it is empty, and
 * hands the result to the callback.
 */
package app.recording;

import android.widget.EditText;

import app.recorder.listeners.RecordNameCallback;

public final class TextInputClickListener implements android.content.DialogInterface.OnClickListener {
	public final int kind;
	public final EditText input;
	public final RecordDialogListener callback;
	public final String defaultValue;

	public TextInputClickListener(EditText input, RecordNameCallback callback, String defaultValue, int kind) {
		this.kind = kind;
		this.input = input;

		this.callback = callback;
		this.defaultValue = defaultValue;
	}

	@Override
	public final void onClick(android.content.DialogInterface dialog, int which) {
		switch (this.kind) {
			case 0: {
				String name = this.input.getText().toString();
				// Only length zero counts as empty: a name of two spaces is passed on as it is,
				// not replaced by the default.
				if (name.length() == 0) {
					name = this.defaultValue;
				}
				this.callback.onNameSelected(name);
				return;
			}

			default: {
				String name = this.input.getText().toString();
				if (name.length() == 0) {
					name = this.defaultValue;
				}
				this.callback.onNameSelected(name);
				return;
			}
		}
	}
}
