package app.records;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evnovio.recorder.ui.fragments.RecordsFragment;

import app.viewmodel.PlayerViewModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the elapsed and remaining labels in step with the position bar, and seeks playback when
 * the touch ends.
 */
public final class PositionSeekListener implements SeekBar.OnSeekBarChangeListener {
   public final RecordViewHolder holder;
   public final RecordsAdapter adapter;

   public PositionSeekListener(RecordViewHolder holder, RecordsAdapter adapter) {
      this.holder = holder;
      this.adapter = adapter;
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      TextView startText = this.holder.startTimeText;
      String formatted = RecordsAdapter.formatDuration(progress);

      startText.setText(formatted);

      // Remaining time carries a minus sign: max 90 with progress 30 shows "-0:01:00". A null bar
      // shows zero.
      String endText = "-".concat(
                    RecordsAdapter.formatDuration(seekBar != null ? seekBar.getMax() - progress : 0));

      this.holder.endTimeText.setText(endText);
   }


   @Override
   public final void onStopTrackingTouch(@NonNull SeekBar seekBar) {
      Intrinsics.checkNotNullParameter(seekBar, "seekBar");
      int max = seekBar.getMax();
      // A zero-length record has max 0. Skipping the seek avoids dividing by zero.
      if (max > 0) {
         IRecordsFragmentAction listener = this.adapter.listener;
         int seekSeconds = seekBar.getProgress();
         // The seek takes a fraction of the whole: progress 30 of max 120 gives 0.25.
         double fraction = (double) seekSeconds * (double) 1.0f / max;

         PlayerViewModel vm = ((RecordsFragment) listener).recordsViewModel;

         if (vm != null) {
            vm.recorder.seekToFraction(fraction);
         } else {
            Intrinsics.throwUninitializedPropertyAccessException("recordsViewModel");
         }
      }
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
      // Empty implementation
   }
}
