package com.evnovio.recorder.ui.fragments

import android.app.Activity
import android.preference.PreferenceManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.evnovio.App
import com.evnovio.recorder.R

fun adNoPermissionsShow(activity: Activity) {
    AlertDialog.Builder(activity)
        .setTitle(R.string.ad_title_warning)
        .setMessage(App.INSTANCE.getString(R.string.ad_message_no_permissions))
        .setPositiveButton(R.string.title_ok) { _, _ -> }
        .create()
        .show()
}

/**
 * Not cancelable, so the dialog can only close through OK, which always passes 1 to the callback.
 */
fun adLocatePermissionsShow(activity: Activity, callback: (Int) -> Unit) {
    AlertDialog.Builder(activity)
        .setTitle(R.string.ad_title_warning)
        .setCancelable(false)
        .setMessage(App.INSTANCE.getString(R.string.ad_message_locate_permission))
        .setPositiveButton(R.string.title_ok) { _, _ -> callback(1) }
        .create()
        .show()
}

/**
 * Yes passes 1 and No passes -1. Back or an outside touch closes it without calling the callback.
 * An empty msg leaves out the message.
 */
fun adSaveRecordShow(activity: Activity, msg: String = "", callback: (Int) -> Unit) {
    val builder = AlertDialog.Builder(activity)
    builder.setTitle(R.string.ad_title_save)
    if (msg.isNotEmpty()) {
        builder.setMessage(msg)
    }
    builder.setPositiveButton(R.string.ad_button_yes) { _, _ ->
        callback(1)
    }.setNegativeButton(R.string.ad_button_no) { _, _ ->
        callback(-1)
    }.create().show()
}

/**
 * The old name is only a hint, not prefilled text. Save passes 1 and continue passes -1, each with
 * the entered name.
 */
fun adNewNameForRecordShow(activity: Activity, oldName: String, callback: (Int, String) -> Unit) {
    val builder = AlertDialog.Builder(activity)
    val view = activity.layoutInflater.inflate(R.layout.ad_record_name, null)
    view.findViewById<EditText>(R.id.edit_text).hint = oldName
    // An empty input falls back to the old name
    builder.setTitle(R.string.ad_title_record_name).setView(view)
        .setPositiveButton(R.string.ad_button_save) { _, _ ->
            val name = view.findViewById<EditText>(R.id.edit_text).text.toString()
            callback(1, name.ifEmpty { oldName })
        }.setNegativeButton(R.string.ad_button_continue) { _, _ ->
            val name = view.findViewById<EditText>(R.id.edit_text).text.toString()
            callback(-1, name.ifEmpty { oldName })
        }.create().show()
}

/**
 * Remind only closes the dialog. Not remind saves true under the preference key through apply(),
 * which writes in the background.
 */
fun adVolumeLevelShow(activity: Activity) {
    AlertDialog.Builder(activity)
        .setTitle(R.string.ad_title_warning)
        .setMessage(R.string.ad_message_volume_level)
        .setPositiveButton(R.string.ad_button_remind) { _, _ -> }
        .setNegativeButton(R.string.ad_button_not_remind) { _, _ ->
            PreferenceManager.getDefaultSharedPreferences(App.INSTANCE)
                .edit()
                .putBoolean("SP Volume Level dont show", true)
                .apply()
        }
        .create()
        .show()
}

fun adNoReceiversShow(activity: Activity) {
    AlertDialog.Builder(activity)
        .setTitle(R.string.ad_title_warning)
        .setMessage(App.INSTANCE.getString(R.string.ad_message_no_receivers))
        .setPositiveButton(R.string.ad_button_ok) { _, _ -> }
        .create()
        .show()
}
