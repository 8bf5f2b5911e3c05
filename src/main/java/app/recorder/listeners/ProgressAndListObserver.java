/*
 * Observer for the records list, with kind choosing the behaviour. Kind 0 replaces the adapter's
 * record list, carries the expanded row over by file path and redraws every row. Other kinds set
 * the expanded row's seek bar from a playback fraction.
 */
package app.recorder.listeners;

import android.widget.ProgressBar;

import app.records.RecordViewHolder;
import app.records.RecordsAdapter;

import com.evnovio.recorder.engine.ndk.recorder.MicRecord;

import java.util.List;

public final class ProgressAndListObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final RecordsAdapter adapter;

    public ProgressAndListObserver(RecordsAdapter adapter, int kind) {
        super(1);
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(final Object value) {
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        final RecordsAdapter adapter = this.adapter;
        switch (this.kind) {
            case 0: {
                List list = (List) value;
                g7.d_2.g(list, "it");
                adapter.getClass();
                // The expanded record stays expanded at its new index; once it is gone, no row is.
                MicRecord expanded = adapter.selectedPosition >= 0 && adapter.selectedPosition < adapter.records.size() ? (MicRecord) adapter.records.get(adapter.selectedPosition) : null;
                // expanded is read before the list is swapped, because selectedPosition indexes
                // the old list. Example: if row 2 was expanded and that record now sits at index
                // 0, selectedPosition becomes 0. If two records share the path, the last match
                // wins.
                adapter.selectedPosition = -1;
                for (int i = 0; expanded != null && i < list.size(); i++) {
                    if (((MicRecord) list.get(i)).getPath().equals(expanded.getPath())) adapter.selectedPosition = i;
                }
                adapter.records = list;
                adapter.notifyDataSetChanged();
            }
            break;
            default: {
                Double progress = (Double) value;
                g7.d_2.g(progress, "it");
                RecordViewHolder holder = adapter.expandedHolder;
                if (holder != null) {
                    ProgressBar progressBar = holder.durationSeekBar;
                    // Unlike the hearing test bar, this rounds to the nearest value: 0.25 with a
                    // max of 10 gives 3. With no holder expanded, the update is dropped.
                    progressBar.setProgress(
                            (int) Math.round(progress * progressBar.getMax()));
                }
            }
            break;
        }
        return unit;
    }
}
