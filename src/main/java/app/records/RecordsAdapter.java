/*
 * Lists recorded files and lets at most one row open into a player panel. selectedPosition names
 * that row; ExpandListener changes it and redraws all rows, and binding the selected row stops any
 * current ExoPlayer, builds a new one if needed and plays just that record as a one-item playlist.
 * The RecordsFragment behind listener supplies the view model holding the RecordPlayer and
 * playback state. Durations are whole seconds throughout, so seek bar, labels and formatDuration
 * agree.
 */
package app.records;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnovio.recorder.engine.ndk.recorder.MicRecord;
import com.evnovio.recorder.ui.fragments.RecordsFragment;
import com.mymedia.recorder.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.player.PlaybackEndListener;
import app.player.PlaylistHolder;
import app.player.RecordPlayer;
import app.viewmodel.PlayerViewModel;
import app.player.PlayerState;
import app.clicks.ActionClickListener;
import app.settings.AppSettings;
import app.seek.AmplifySeekListener;

import com.evnovio.App;
import com.evnovio.recorder.engine.media.player.TrackList;
import com.evnovio.recorder.engine.utils.player.CustomRendersFactory;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class RecordsAdapter extends RecyclerView.Adapter {
   /**
    * The holder showing the expanded row, or null once that holder is rebound to a collapsed row.
    */
   public RecordViewHolder expandedHolder;
   /**
    * -1 means no row is expanded; as a plain index it points at whatever record sits there after
    * records changes.
    */
   public int selectedPosition;
   public List records;
   public final IRecordsFragmentAction listener;

   public RecordsAdapter(IRecordsFragmentAction listener) {
      super();
      this.selectedPosition = -1;
      this.records = Collections.emptyList();
      Intrinsics.checkNotNullParameter(listener, "listener");

      this.listener = listener;
   }

   /**
    * Splits seconds into fields: 3725 gives 1:02:05. Hours wrap at 24, so 90000 seconds shows
    * 1:00:00.
    */
   public static String formatDuration(int totalSeconds) {
      int second = totalSeconds % 60;
      int minute = totalSeconds / 60 % 60;
      int hour = totalSeconds / 3600 % 24;
      String result =
            String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, second);

      Intrinsics.checkNotNullExpressionValue(result,
            "format(locale, format, *args)");
      return result;
   }


   @Override
   public final int getItemCount() {

      return this.records.size();
   }

   @Override
   public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
      RecordViewHolder holder = (RecordViewHolder) viewHolder;

      MicRecord record = (MicRecord) this.records.get(position);

      // A mutable box the settings listener can flip; a new one each bind means no state carries
      // over from a row the holder showed before.
      Ref.BooleanRef isSettingsOpen = new Ref.BooleanRef();
      // The settings toggle starts closed on every bind, so the icons start closed too.
      holder.durationText.setVisibility(RecyclerView.VISIBLE);
      holder.shareIcon.setVisibility(RecyclerView.GONE);
      holder.removeIcon.setVisibility(RecyclerView.GONE);
      // Integer division truncates to whole seconds, so 59999 becomes 59.
      int duration = (int) (record.getLength() / 1000);

      holder.nameText.setText(record.getFileName());

      TextView holderDateText = holder.dateText;

      long recordDate = record.getDate();

      Calendar calendar = Calendar.getInstance();

      calendar.setTimeInMillis(recordDate);
      Date date = calendar.getTime();

      // Day, full month name and 24-hour time in the device locale, such as 5 March 14:30; no year
      // is shown.
      SimpleDateFormat sdf = new SimpleDateFormat("d MMMM HH:mm", Locale.getDefault());

      holderDateText.setText(sdf.format(date));

      holder.durationText.setText(formatDuration(duration));

      if (position == this.selectedPosition) {

         holder.expandedLayout.setVisibility(RecyclerView.VISIBLE);
         holder.playIcon.setImageResource(R.drawable.ic_svg_play_record);

         PlayerViewModel viewModel = ((RecordsFragment) this.listener).recordsViewModel;

         if (viewModel != null) {
            ArrayList playlist = new ArrayList();

            playlist.add(record);

            RecordPlayer recordPlayer = viewModel.recorder;
            // Wrapping the record alone means playback covers just this row.
            PlaylistHolder playlistHolder = new PlaylistHolder(playlist);

            ExoPlayer currentPlayer = recordPlayer.player;

            // Stop the previous player and detach its end listener before releasing it
            if (currentPlayer != null) {
               currentPlayer.stop();

               PlaybackEndListener previousListener = recordPlayer.endListener;

               // Throws if a player exists with no stored end listener, so the two are always set
               // together, as done below.
               Objects.requireNonNull(previousListener);
               currentPlayer.removeListener(previousListener);
               recordPlayer.release();
            }

            // A player is built only if none is left, using the app context and the recorder's
            // audio processor for its renderers.
            if (recordPlayer.player == null) {

               CustomRendersFactory renderFactory =
                       new CustomRendersFactory(App.application, recordPlayer.audioProcessor);

               recordPlayer.player = new ExoPlayer.Builder(App.application).setRenderersFactory(renderFactory).build();

               // Music content with media usage
               AudioAttributes attributes = new AudioAttributes.Builder()
                       .setUsage(C.USAGE_MEDIA)
                       .setContentType(C.CONTENT_TYPE_MUSIC)
                       .build();

               // With true, ExoPlayer handles audio focus itself.
               recordPlayer.player.setAudioAttributes(attributes, true);
            }

            TrackList cursor = playlistHolder.playlist;

            MicRecord micRecord;
            synchronized (cursor) {
               micRecord = (MicRecord) cursor.current();
            }

            recordPlayer.play(recordPlayer.player, micRecord);
            ExoPlayer activePlayer = recordPlayer.player;
            // The new end listener is stored before it is added, so the next bind removes this
            // exact one.
            PlaybackEndListener endListener = recordPlayer.endListener = new PlaybackEndListener(recordPlayer, playlistHolder);

            activePlayer.addListener(endListener);

            viewModel.playbackState.setValue(PlayerState.IDLE);

            // Remembered as the open row's holder; the else branch clears it when this holder is
            // reused for a collapsed row.
            expandedHolder = holder;
            holder.startTimeText.setText(formatDuration(0));
            // Labels start at no time elapsed and the full length left: 90 seconds shows 0:00:00
            // and -0:01:30.
            holder.endTimeText.setText("-" + formatDuration(duration));

         } else {
            // Reached when the fragment's view model is still null; the Kotlin helper throws
            // UninitializedPropertyAccessException.
            Intrinsics.throwUninitializedPropertyAccessException("recordsViewModel");
         }

      }

      else {
         holder.expandedLayout.setVisibility(RecyclerView.GONE);
         // A recycled expanded holder now shows another row.
         if (expandedHolder == holder) expandedHolder = null;
      }

      // Listeners are reset on every bind because holders are reused; each captures this bind's
      // record, holder and position.
      holder.settingsIcon.setOnClickListener(new ActionClickListener(isSettingsOpen, 2, holder));

      holder.removeIcon.setOnClickListener(new RecordActionListener(this, record, 0));

      holder.shareIcon.setOnClickListener(new RecordActionListener(this, record,1));

      holder.playIcon.setOnClickListener(new com.google.android.material.datepicker.DispatchClickListener(this, 5));

      holder.recordLayout.setOnClickListener(new ExpandListener(this, position));

      // A max in whole seconds keeps the bar in step with formatDuration and PositionSeekListener.
      holder.durationSeekBar.setMax(duration);

      holder.durationSeekBar.setOnSeekBarChangeListener(new PositionSeekListener(holder,
              this));

      double outputGain = AppSettings.instance.getOutputGain();

      ProgressBar amplifySeekBar = holder.amplifySeekBar;

      // Gain is scaled by the bar's max and rounded: 0.5 with a max of 100 gives progress 50.
      int progress = (int) Math.round(outputGain * amplifySeekBar.getMax());
      holder.amplifySeekBar.setProgress(progress);

      holder.amplifySeekBar.setOnSeekBarChangeListener(new AmplifySeekListener(this));

   }

   @NonNull
   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

      Intrinsics.checkNotNullParameter(parent, "parent");
      View view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);

      Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf\u2026      false\n            )");

      return new RecordViewHolder(view);
   }


}
