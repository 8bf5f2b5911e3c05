/*
 * Lists recordings in a RecyclerView where at most one row at a time is expanded into a player
 * panel with a position bar and a gain bar. Assigning records rebinds every row, and
 * onBindViewHolder fills each row and routes its taps to OnRecordListener. Tapping a row stores
 * its index as expandedPosition and rebinds everything. The expanded row's bind then calls
 * onSelect and keeps its holder, so setPlaying, setStopped and setProgress can update that row
 * directly during playback. Both bars report their position to the listener as a fraction of their
 * max.
 */
package com.evnovio.recorder.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.evnovio.recorder.R
import com.evnovio.recorder.engine.models.profile.ProfileSettings
import com.evnovio.recorder.engine.ndk.recorder.MicRecord

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RecordsAdapter(val recordListener: OnRecordListener) :
    RecyclerView.Adapter<RecordsAdapter.RecordsViewHolder>() {

    /**
     * Index of the expanded row; -1 means no row is expanded.
     */
    private var expandedPosition = -1
    /**
     * Holder currently showing the expanded row, or null when that row is not bound, so the
     * playback updates below have nothing to touch.
     */
    private var viewHolder: RecordsViewHolder? = null
    var records: List<MicRecord> = emptyList()
        set(value) {
            // getOrNull yields null for -1 or an index past the old list, which gives -1;
            // otherwise the old record is found again by path, e.g. expanded b in [a,b,c] becomes
            // index 0 in [b,c].
            expandedPosition = field.getOrNull(expandedPosition)?.let { old -> value.indexOfFirst { it.path == old.path } } ?: -1
            field = value
            // The expanded record stays expanded at its new index; once it is gone, no row is.
            notifyDataSetChanged()
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordsViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_record, parent, false)
        return RecordsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecordsViewHolder, pos: Int) {
        val current = records[pos]
        // Local to this bind and captured by the settings click closure, so every rebind starts
        // with the settings icons closed, matching the visibility reset just below.
        var isSettingsOpen = false
        holder.duration.visibility = View.VISIBLE
        holder.ivShare.visibility = View.GONE
        holder.ivRemove.visibility = View.GONE

        // Convert record length into seconds
        val recordLength: Int = (current.length / 1000).toInt()
        // Correspondingly fill xml values
        holder.name.text = current.fileName
        holder.date.text = getRecordDate(current.date)
        holder.duration.text = convertSecondsIntoTime(recordLength)
        if (pos == expandedPosition) {
            // Show layout with settings and seekbar only for expanded item
            holder.clExpanded.visibility = View.VISIBLE
            holder.play.setImageResource(R.drawable.ic_svg_play_record)
            // Runs on every bind of the expanded row, including rebinds after notifyDataSetChanged
            // or scrolling back, so the listener can receive onSelect more than once for the same
            // record.
            recordListener.onSelect(current)
            viewHolder = holder

            holder.startRecord.text = convertSecondsIntoTime(0)
            // Shows remaining time with a leading minus, starting at the full length.
            holder.endRecord.text = "-${convertSecondsIntoTime(recordLength)}"
        } else {
            holder.clExpanded.visibility = View.GONE
            // A recycled expanded holder now shows another row.
            if (viewHolder === holder) viewHolder = null
        }
        // Switch between duration and expanded views with share and remove icons by settings icon
        holder.ivSettings.setOnClickListener {
            isSettingsOpen = !isSettingsOpen
            if (isSettingsOpen) {
                holder.duration.visibility = View.GONE
                holder.ivShare.visibility = View.VISIBLE
                holder.ivRemove.visibility = View.VISIBLE
            } else {
                holder.duration.visibility = View.VISIBLE
                holder.ivShare.visibility = View.GONE
                holder.ivRemove.visibility = View.GONE
            }
        }
        // Set onClick listeners for remove and share actions
        holder.ivRemove.setOnClickListener { recordListener.onRemove(current) }
        holder.ivShare.setOnClickListener { recordListener.onShare(current) }
        holder.play.setOnClickListener { recordListener.onPlayPauseClicked() }
        holder.clRecord.setOnClickListener {
            // Update the old and the new expanded view position
            if (expandedPosition != pos) {
                // pos is the index captured at bind time; the full rebind refreshes every captured
                // index. Tapping the already expanded row does nothing, so a row is never
                // collapsed by tapping it.
                expandedPosition = pos
                notifyDataSetChanged()
            }
        }

        // SeekBar for user to move progress of playing
        holder.sbRecordDuration.max = recordLength
        holder.sbRecordDuration.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                holder.startRecord.text = convertSecondsIntoTime(progress)
                // Remaining label is max minus progress, e.g. 90 − 30 gives -0:01:00.
                holder.endRecord.text = "-${convertSecondsIntoTime(seekBar?.max?.minus(progress) ?: 0)}"
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // Seek playback to the position chosen by the user on the SeekBar
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Records shorter than one second have max 0, and this guard skips the division in
                // that case.
                if (seekBar.max > 0) {
                    recordListener.seek(seekBar.progress * 1.0 / seekBar.max)
                }
            }
        })

        val amplify = ProfileSettings.getInstance().outputGain
        // Maps the stored gain onto the bar's scale, e.g. gain 0.25 with max 200 gives progress
        // 50.
        holder.sbAmplify.progress = Math.round(amplify * holder.sbAmplify.max).toInt()
        holder.sbAmplify.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // Update amplification if user wants to increase or decrease output volume of the record
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (seekBar.max > 0) {
                    recordListener.setAmplification(seekBar.progress * 1.0 / seekBar.max)
                }
            }

        })
    }

    override fun getItemCount(): Int {
        return records.size
    }

    /**
     * Only the tracked expanded holder changes; with no such holder the call does nothing.
     */
    fun setPlaying(isPlaying: Boolean) {
        viewHolder?.play?.setImageResource(if (isPlaying) R.drawable.ic_svg_pause else R.drawable.ic_svg_play_record)
    }

    fun setStopped() {
        viewHolder?.let {
            it.play.setImageResource(R.drawable.ic_svg_play_record)
            // Setting progress to 0 fires the position listener, which also resets the start and
            // end labels.
            it.sbRecordDuration.progress = 0
        }
    }

    // Update playing progress of the selected record's seek bar
    fun setProgress(progress: Double) {
        viewHolder?.updateProgress(progress)
    }

    // Format a timestamp as e.g. 5 September 07:45
    private fun getRecordDate(timestamp: Long): String? {
        val cal: Calendar = Calendar.getInstance()
        cal.setTimeInMillis(timestamp)
        // A new formatter is built for each call, using the device's default locale.
        val sdf = SimpleDateFormat("d MMMM HH:mm", Locale.getDefault())
        return sdf.format(cal.getTime())
    }

    // Example: duration in seconds 3661 --> 1:01:01
    fun convertSecondsIntoTime(durationInSec: Int): String {
        val seconds = durationInSec % 60
        val minutes = durationInSec / 60 % 60
        val hours = durationInSec / 3600 % 24
        return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * seek and setAmplification receive fractions from 0 to 1 of the matching bar's max.
     */
    interface OnRecordListener {
        fun onSelect(record: MicRecord)
        fun onPlayPauseClicked()
        fun onRemove(record: MicRecord)
        fun onShare(record: MicRecord)
        fun seek(position: Double)
        fun setAmplification(value: Double)
    }

    // Initialize all view items (but fill them with values only for current item)
    class RecordsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_record_name)
        val date: TextView = view.findViewById(R.id.tv_record_date)
        val duration: TextView = view.findViewById(R.id.tv_record_duration)
        val clRecord: ConstraintLayout = view.findViewById(R.id.cl_record)
        val clExpanded: ConstraintLayout = view.findViewById(R.id.cl_record_expanded)
        val ivSettings: ImageView = view.findViewById(R.id.iv_record_settings)
        val ivShare: ImageView = view.findViewById(R.id.iv_record_share)
        val ivRemove: ImageView = view.findViewById(R.id.iv_record_remove)
        val startRecord: TextView = view.findViewById(com.mymedia.recorder.R.id.tv_start_record)
        val endRecord: TextView = view.findViewById(R.id.tv_end_record)
        val sbRecordDuration: SeekBar = view.findViewById(R.id.sb_record_duration)
        val sbAmplify: SeekBar = view.findViewById(R.id.sb_record_amplify)
        val play: ImageView = view.findViewById(R.id.iv_record_play)

        // Update playing progress of the seek bar
        fun updateProgress(progress: Double) {
            // Converts a playback fraction to seconds on the bar, e.g. 0.25 of max 90 is 22.5,
            // which rounds to 23.
            sbRecordDuration.progress = Math.round(progress * sbRecordDuration.max).toInt()
        }
    }

}
