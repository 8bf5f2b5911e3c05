/*
 * Dialog button handler whose kind picks the action: kinds 0 and 1 write true or false under a
 * preference key, and any other kind deletes a record shown in a records fragment. target and
 * payload are untyped and are cast for each kind, so a mismatched pair fails with
 * ClassCastException on click.
 */
package app.recording;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import app.viewmodel.PlayerViewModel;

import com.evnovio.recorder.engine.ndk.recorder.MicRecord;
import com.evnovio.recorder.ui.fragments.RecordsFragment;

import app.player.PlayerState;
import com.evnovio.recorder.engine.ndk.recorder.RecordsRepository;

public final class DialogClickListener implements android.content.DialogInterface.OnClickListener {
	public final int kind;
	public final Object target;
	public final Object payload;

	public DialogClickListener(Object target, int kind, Object payload) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}

	@Override
	public final void onClick(android.content.DialogInterface dialog, int which) {
		switch (this.kind) {
			case 0: {
				SharedPreferences preferences = (SharedPreferences) this.target;
				String key = (String) this.payload;
				// apply() updates the in-memory preferences at once and writes to disk in the
				// background.
				preferences.edit().putBoolean(key, true).apply();
				dialog.cancel();
				return;
			}
			case 1: {
				SharedPreferences preferences = (SharedPreferences) this.target;
				String key = (String) this.payload;
				preferences.edit().putBoolean(key, false).apply();
				dialog.cancel();
				return;
			}

			default: {
				// Deletes the record after confirmation
				RecordsFragment fragment = (RecordsFragment) this.target;

				MicRecord item = (MicRecord) this.payload;

				// Throws at once if the fragment or the record is null, before any other step
				// runs.
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				Intrinsics.checkNotNullParameter(item, "$record");
				if (dialog != null) {
					dialog.cancel();
				}

				PlayerViewModel vm = fragment.recordsViewModel;
				if (vm == null) {
					Intrinsics.throwUninitializedPropertyAccessException("recordsViewModel");
					throw null;
				}

				// A recorder that is playing is paused before its record is removed.
				if (vm.playbackStateView.getValue() == PlayerState.RESUMED) {
					vm.recorder.pause();
				}

				PlayerViewModel viewModel = fragment.recordsViewModel;
				if (viewModel == null) {
					Intrinsics.throwUninitializedPropertyAccessException("recordsViewModel");
					throw null;
				} else {
					// The delete goes through the repository held by the view model, after the
					// dialog has already been cancelled.
					RecordsRepository recordsRepository = viewModel.recordsRepository;
					recordsRepository.delete(item);
				}

			}
		}
	}
}
