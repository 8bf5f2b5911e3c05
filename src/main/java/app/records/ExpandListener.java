package app.records;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Moves the expansion to the captured position. Clicking the row that is already expanded changes
 * nothing.
 */
public final class ExpandListener implements View.OnClickListener {
   public final RecordsAdapter adapter;
   public final int position;

   public ExpandListener(RecordsAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {

      RecordsAdapter adapter = this.adapter;

      Intrinsics.checkNotNullParameter(adapter, "this$0");
      int selectedPos = adapter.selectedPosition;
      int position = this.position;
      if (selectedPos != position) {
         adapter.selectedPosition = position;
         // A full refresh rebinds both the old and the new row, so the old one collapses.
         adapter.notifyDataSetChanged();

      }
   }
}
