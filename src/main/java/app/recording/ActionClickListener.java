/*
 * Dialog button handler that, whatever its kind, tells the callback the dialog was cancelled and
 * then cancels the dialog.
 */
package app.recording;

import app.recorder.listeners.RecordNameCallback;

public final class ActionClickListener implements android.content.DialogInterface.OnClickListener {

	public final int kind;
	public final RecordDialogListener callback;

	public ActionClickListener(RecordNameCallback callback, int kind) {
		this.kind = kind;
		this.callback = callback;
	}

	@Override
	public final void onClick(android.content.DialogInterface dialog, int which) {
		// Both branches run the same steps, and the callback hears onCancel before the dialog
		// itself is cancelled.
		switch (this.kind){
			case 0 :
				this.callback.onCancel();
				dialog.cancel();
				return;

			default:
				this.callback.onCancel();
				dialog.cancel();
		}
	}
}
