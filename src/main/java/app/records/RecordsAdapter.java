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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

import app.player.PlaybackEndListener;
import app.player.PlaylistHolder;
import app.player.RecordPlayer;
import app.color.PlaylistCursor;
import app.viewmodel.PlayerViewModel;
import app.common.TaskDispatcher;
import app.clicks.ActionClickListener;
import app.settings.AppSettings;
import app.versioning.AppRuntime;
import app.state.PlayerState;
import app.collections.EmptyItems;
import app.engine.RecorderRenderersFactory;
import app.menu.RecordMenuHandler;
import app.seek.AmplifySeekListener;

import media.attributes.AudioAttrsBuilder;
import media.audio.AudioAttrs;
import media.core.AudioFocusHandler;
import media.core.FactorySupplier;
import media.core.PlayerBuilder;
import media.core.PlayerEngine;
import media.core.PlayerInstance;
import media.datasource.DataSourceProvider;
import media.extractor.ExtractorsProvider;
import media.listeners.ListenerRegistry;
import media.source.ProgressiveSourceProvider;
import media.trackselection.TrackSelectorImpl;
import media.util.EventFlags;
import media.util.IterationFinishedCallback;
import media.util.ListenerEntry;
import media.util.PlayerUtil;
import media.util.Preconditions2;

/**
 * Lists recorded files and expands at most one row, selectedPosition. Binding that row rebuilds
 * the player for its record.
 */
public final class RecordsAdapter extends RecyclerView.Adapter {
   public RecordViewHolder expandedHolder;
   public int selectedPosition;
   public List records;
   public final IRecordsFragmentAction listener;

   public RecordsAdapter(IRecordsFragmentAction listener) {
      super();
      // -1 means no row is expanded at first.
      this.selectedPosition = -1;
      this.records = EmptyItems.INSTANCE;
      AppRuntime.checkNotNullParameter(listener, "listener");

      this.listener = listener;
   }

   /**
    * Formats seconds as H:MM:SS. Hours wrap at 24, so 90061 seconds gives "1:01:01".
    */
   public static String formatDuration(int totalSeconds) {
      int second = totalSeconds % 60;
      int minute = totalSeconds / 60 % 60;
      int hour = totalSeconds / 3600 % 24;
      // The default locale decides which digit characters appear.
      String result =
            String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, second);

      AppRuntime.checkNotNullExpressionValue(result,
            "format(locale, format, *args)");
      return result;
   }


   @Override
   public final int getItemCount() {

      return this.records.size();
   }

   @Override
   public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderBase, int key) {

      RecordViewHolder holder = (RecordViewHolder) holderBase;

      MicRecord record = (MicRecord) this.records.get(key);

      RecordMenuHandler actionHandler = new RecordMenuHandler();
      // Truncating division: a length of 2999 gives 2.
      int duration = (int) (record.getLength() / 1000);

      holder.nameText.setText(record.getFileName());

      TextView holderDateText = holder.dateText;

      long recordDate = record.getDate();

      Calendar calendar = Calendar.getInstance();

      calendar.setTimeInMillis(recordDate);
      Date date = calendar.getTime();

      // Day, full month name in the default locale and 24-hour time, with no year.
      SimpleDateFormat sdf = new SimpleDateFormat("d MMMM HH:mm", Locale.getDefault());

      holderDateText.setText(sdf.format(date));

      String date_text = formatDuration(duration);

      holder.durationText.setText(date_text);

      // Only the selected row gets a player. Any rebind of this row, such as after
      // notifyDataSetChanged, rebuilds playback from the start.
      if (key == this.selectedPosition) {

         holder.expandedLayout.setVisibility(RecyclerView.VISIBLE);
         holder.playIcon.setImageResource(R.drawable.ic_svg_play_record);

         RecordsFragment fragmentInstance = (RecordsFragment) this.listener;


         PlayerViewModel viewModel = fragmentInstance.recordsViewModel;

         if (viewModel != null) {
            // A one-item playlist, so playback covers only this record.
            ArrayList playlist = new ArrayList();

            playlist.add(record);

            RecordPlayer recordPlayer = viewModel.recorder;
            PlaylistHolder playlistHolder = new PlaylistHolder(playlist);

            PlayerInstance currentPlayer = recordPlayer.player;

            // Stop the previous player and detach its end listener before releasing it
            if (currentPlayer != null) {
               ((PlayerEngine) currentPlayer).stop(false);

               PlayerEngine previousPlayer = (PlayerEngine) recordPlayer.player;
               PlaybackEndListener previousListener = recordPlayer.endListener;

               previousPlayer.verifyApplicationThread();
               Objects.requireNonNull(previousListener);
               ListenerRegistry registry = previousPlayer.listeners;
               registry.verifyCurrentThread();
               CopyOnWriteArraySet entries = (CopyOnWriteArraySet) registry.listeners;
               // The set iterates over a snapshot, so removing entries during the loop is allowed.
               // A pending iteration-finished event is delivered before an entry is dropped.
               for (ListenerEntry entry : (CopyOnWriteArraySet<ListenerEntry>) entries) {
                  if (entry.listener.equals(previousListener)) {
                     IterationFinishedCallback finishedEvent =
                           (IterationFinishedCallback) registry.iterationFinishedEvent;
                     entry.released = true;
                     if (entry.needsIterationFinishedEvent) {
                        entry.needsIterationFinishedEvent = false;
                        EventFlags flags = entry.flagsBuilder.build();
                        finishedEvent.invoke(entry.listener, flags);
                     }
                     entries.remove(entry);
                  }
               }
               recordPlayer.release();
            }

            // A new engine is built only when no player is left after the release above.
            if (recordPlayer.player == null) {


               ExtractorsProvider extractors = new ExtractorsProvider();

               synchronized (extractors) {
                  extractors.constantBitrateSeeking = true;
               }

               ProgressiveSourceProvider sourceFactory;

               DataSourceProvider UAHeader = new DataSourceProvider(AppRuntime.appContext, "User-Agent");


               ProgressiveSourceProvider tempTS = new ProgressiveSourceProvider(UAHeader, extractors);

               sourceFactory = tempTS;

               PlayerBuilder builder = new PlayerBuilder(AppRuntime.appContext);

               // Each builder step checks that built is false. Setting built before creating the
               // engine makes the builder single-use.
               Preconditions2.checkState(!builder.built);
               builder.mediaSourceFactory = new FactorySupplier(sourceFactory, 0);


               RecorderRenderersFactory renderFactory =
                       new RecorderRenderersFactory(AppRuntime.appContext, recordPlayer.rendererConfig);

               Preconditions2.checkState(!builder.built);
               builder.renderersFactory = new FactorySupplier(renderFactory, 1);


               Preconditions2.checkState(!builder.built);
               builder.built = true;


               recordPlayer.player = new PlayerEngine(builder);

               // Music content with media usage
               AudioAttrsBuilder config = new AudioAttrsBuilder(2);

               // These overwrite the values the AudioAttrsBuilder constructor set.
               config.usage = 1;

               config.contentType = 2;


               int flags = config.flags,

                       spatialization = config.spatialization,

                       usage = config.usage,
                       capturePolicy = config.allowedCapturePolicy;

               AudioAttrs attributes = new AudioAttrs(config.contentType, flags, usage, capturePolicy, spatialization);

               PlayerEngine playerB = (PlayerEngine) recordPlayer.player;


               playerB.verifyApplicationThread();


               boolean boolFirst;

               if (!playerB.released) {
                  // Attributes go to the renderers, stream volume and listeners only when they
                  // differ from the current ones, which avoids duplicate events.
                  boolFirst = !PlayerUtil.areEqual(playerB.audioAttributes, attributes);
                  ListenerRegistry _listeners = playerB.listeners;

                  if (boolFirst) {
                     playerB.audioAttributes = attributes;

                     playerB.sendRendererMessage(1, 3, attributes);

                     int v = PlayerUtil.streamTypeForUsage(usage);
                     playerB.streamVolume.setStreamType(v);

                     TaskDispatcher taskDispatcher = new TaskDispatcher(attributes, 10);

                     _listeners.queueEvent(20, taskDispatcher);
                  }

                  AudioFocusHandler audioFocusManager = playerB.audioFocus;
                  audioFocusManager.setAudioAttributes(attributes);

                  TrackSelectorImpl trackSelector2 = (TrackSelectorImpl) playerB.trackSelector;

                  boolean bool;
                  // Compare and replace under the selector lock. Invalidate runs outside the lock,
                  // and only on a change.
                  synchronized (trackSelector2.lock) {
                     bool = !trackSelector2.audioAttributes.equals(attributes);
                     trackSelector2.audioAttributes = attributes;
                  }
                  if (bool) {

                     TrackSelectorImpl tempSelector2 = trackSelector2;

                     tempSelector2.invalidate();
                  }

                  bool = playerB.getPlayWhenReady();
                  int int1 = audioFocusManager.updateAudioFocus(playerB.getPlaybackState(), bool);

                  playerB.updatePlayWhenReady(int1, int1 != 1 && bool ? 2 : 1, bool);

                  ListenerRegistry listeners = _listeners;
                  // Events queued by the steps above are sent together in one flush.
                  listeners.flushEvents();
               }
            }

            PlaylistCursor cursor = playlistHolder.playlist;

            MicRecord micRecord;
            synchronized (cursor) {
               // Read under the cursor's lock so the list and the index are taken together.
               micRecord = (MicRecord) ((List) cursor.items).get(cursor.index);
            }

            recordPlayer.prepare(recordPlayer.player, micRecord);
            PlayerInstance activePlayer = recordPlayer.player;
            // The end listener is stored so the next expansion can find it and detach it.
            PlaybackEndListener endListener = recordPlayer.endListener = new PlaybackEndListener(recordPlayer, playlistHolder);
            PlayerEngine activeEngine = (PlayerEngine) activePlayer;
            ListenerRegistry activeListeners = activeEngine.listeners;

            activeListeners.add(endListener);

            viewModel.playbackState.setValue(PlayerState.IDLE);

            expandedHolder = holder;
            holder.startTimeText.setText(formatDuration(0));
            String endTextSim = formatDuration(duration);

            String endText = "-" + endTextSim;
            holder.endTimeText.setText(endText);

         } else {
            // Throws when the fragment's view model has not been set yet.
            AppRuntime.throwUninitializedPropertyAccessException("recordsViewModel");
         }

      }

      else {
         holder.expandedLayout.setVisibility(RecyclerView.GONE);
      }

      // Listeners are recreated on every bind, so recycled holders act on the current record and
      // position.
      holder.settingsIcon.setOnClickListener(new ActionClickListener(actionHandler,2, holder));

      holder.removeIcon.setOnClickListener(new RecordActionListener(this, record, 0));

      holder.shareIcon.setOnClickListener(new RecordActionListener(this, record,1));

      holder.playIcon.setOnClickListener(new com.google.android.material.datepicker.l_2(this, 5));

      holder.recordLayout.setOnClickListener(new ExpandListener(this, key));

      // A max in whole seconds matches the seconds labels set by PositionSeekListener.
      holder.durationSeekBar.setMax(duration);

      holder.durationSeekBar.setOnSeekBarChangeListener(new PositionSeekListener(holder,
              this));

      double outputGain = AppSettings.instance.getOutputGain();

      ProgressBar amplifySeekBar = holder.amplifySeekBar;

      // Gain is scaled to the bar and rounded: 0.5 on a max of 100 gives 50.
      int progress = (int) Math.round(outputGain * amplifySeekBar.getMax());
      holder.amplifySeekBar.setProgress(progress);

      holder.amplifySeekBar.setOnSeekBarChangeListener(new AmplifySeekListener(this));

   }

   @NonNull
   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

      AppRuntime.checkNotNullParameter(parent, "parent");
      View view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);

      AppRuntime.checkNotNullExpressionValue(view, "from(parent.context).inf\u2026      false\n            )");

      RecordViewHolder holder = new RecordViewHolder(view);

      this.expandedHolder = (RecordViewHolder) holder;

      return holder;
   }


}
