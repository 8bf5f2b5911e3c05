package app.recording;

import app.recorder.listeners.RecordNameCallback;

/**
 * Every kind calls onCancel before closing the dialog, so kind never changes the outcome.
 */
public final class ActionClickListener implements  android.content.DialogInterface.OnClickListener {

	public final int kind;
	public final RecordDialogListener callback;

	public ActionClickListener(RecordNameCallback callback, int id) {
		this.kind = id;
		this.callback = callback;
	}

	@Override
	public final void onClick(android.content.DialogInterface dialog, int which) {
		switch (this.kind){
			case 0 :
				((RecordNameCallback) this.callback).onCancel();
				dialog.cancel();
				return;

			default:
				((RecordNameCallback) this.callback).onCancel();
				dialog.cancel();
		}
	}
}
