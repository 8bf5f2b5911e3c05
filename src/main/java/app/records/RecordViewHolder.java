/*
 * Holds every view of a record row so RecordsAdapter can bind and wire them without repeated
 * lookups: the always-shown summary with its tappable layout, the settings, share and remove
 * icons, and the expanded panel with the play icon, elapsed and remaining times and two seek bars.
 */
package app.records;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mymedia.recorder.R;

public final class RecordViewHolder extends RecyclerView.ViewHolder {
   public final TextView nameText;
   public final TextView dateText;
   public final TextView durationText;
   public final ConstraintLayout recordLayout;
   /**
    * Visible only on the row whose position equals the adapter's selectedPosition, gone on all
    * others.
    */
   public final ConstraintLayout expandedLayout;
   public final ImageView settingsIcon;
   public final ImageView shareIcon;
   public final ImageView removeIcon;
   public final TextView startTimeText;
   public final TextView endTimeText;
   /**
    * Counts whole seconds: RecordsAdapter sets its max to the record length in seconds and
    * PositionSeekListener turns progress over max into a seek fraction.
    */
   public final SeekBar durationSeekBar;
   /**
    * Shows the output gain from AppSettings scaled to the bar's max, the same value on every row.
    */
   public final SeekBar amplifySeekBar;
   public final ImageView playIcon;

   public RecordViewHolder(@NonNull View view) {
      super(view);

      nameText = view.findViewById(R.id.tv_record_name);

      dateText = view.findViewById(R.id.tv_record_date);

      durationText = view.findViewById(R.id.tv_record_duration);

      recordLayout = view.findViewById(R.id.cl_record);

      expandedLayout = view.findViewById(R.id.cl_record_expanded);

      settingsIcon = view.findViewById(R.id.iv_record_settings);

      shareIcon = view.findViewById(R.id.iv_record_share);

      removeIcon = view.findViewById(R.id.iv_record_remove);

      startTimeText = view.findViewById(R.id.tv_start_record);

      endTimeText = view.findViewById(R.id.tv_end_record);

      durationSeekBar = view.findViewById(R.id.sb_record_duration);

      amplifySeekBar = view.findViewById(R.id.sb_record_amplify);

      playIcon = view.findViewById(R.id.iv_record_play);

   }
}
