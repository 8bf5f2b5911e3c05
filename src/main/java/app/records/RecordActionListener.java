package app.records;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evnovio.recorder.engine.ndk.recorder.MicRecord;
import com.evnovio.recorder.ui.fragments.RecordsFragment;
import com.mymedia.recorder.R;

import app.recording.DialogClickListener;
import app.clicks.DialogDismissListener;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for one record row. Action 0 asks before removing the record; any other action
 * shares the record's audio file.
 */
public final class RecordActionListener implements View.OnClickListener {
   public final int action;
   public final RecordsAdapter adapter;
   public final MicRecord record;

   public RecordActionListener(RecordsAdapter adapter, MicRecord record, int action) {
      this.action = action;
      this.adapter = adapter;
      this.record = record;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
         case 0: {
            RecordsAdapter this_adapter = this.adapter;
            Intrinsics.checkNotNullParameter(this_adapter, "this$0");
            MicRecord record = this.record;
            Intrinsics.checkNotNullParameter(record, "$record");
            // The adapter's listener must be a RecordsFragment; any other implementation fails
            // this cast.
            Fragment fragment = (RecordsFragment) this_adapter.listener;

            // Ask for confirmation before the record is removed
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity());
            builder.setTitle(R.string.remove_alert);
            builder.setPositiveButton(fragment.getString(R.string.remove), new DialogClickListener(fragment, 2, record));
            builder.setNegativeButton(fragment.getString(R.string.cancel), new DialogDismissListener(10));
            builder.create().show();

            return;
         }
         default: {
            RecordsAdapter adapter = this.adapter;
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            MicRecord record = this.record;
            Intrinsics.checkNotNullParameter(record, "$record");

            Fragment fragment = (RecordsFragment) adapter.listener;

            FragmentActivity ctx = fragment.requireActivity();

            File file = new File(record.getPath());
            // A file outside every configured root cannot be shared, so this throws instead of
            // building a URI.
            Uri uriForFile =
                  FileProvider.getUriForFile(
                        ctx,
                        "com.mymedia.recorder.provider",
                        file);

            Intrinsics.checkNotNullExpressionValue(
                  uriForFile,
                  "getUriForFile(\n         \u2026le(record.path)\n        )");

            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("audio/*");
            shareIntent.putExtra("android.intent.extra.STREAM", uriForFile);

            try {
               // If no app can receive the share, a toast appears instead of a crash.
               fragment.startActivity(Intent.createChooser(shareIntent, ""));
            } catch (ActivityNotFoundException e) {
               // Duration 1 is Toast.LENGTH_LONG.
               Toast.makeText(
                     fragment.requireActivity(),
                     fragment.getString(R.string.file_not_found),
                     1).show();
            }
            return;
         }
      }

   }

}
