/*
 * Provides a base Fragment whose permission helpers request permissions and wait for the answer.
 * It also holds top-level builders for alert dialogs. A caller uses isRequestPermission from a
 * coroutine or isRequestPermissionRegular from a worker thread. Either one filters out permissions
 * already granted, requests the rest, then polls two shared flags until onRequestPermissionsResult
 * sets them. Only one request can be pending at a time. The dialog functions report the user's
 * choice through callbacks with codes 1 and -1.
 */
package com.evnovio.recorder.ui.fragments

import android.app.Activity
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.evnovio.App
import com.evnovio.recorder.R
import kotlinx.coroutines.delay

open class BaseFragment : Fragment() {

    companion object {
        /**
         * onRequestPermissionsResult matches this request code; results under any other code leave
         * the waiting loop running.
         */
        private const val REQUEST_PERMISSION = 1111
    }

    // Volatile: a worker thread waits on these while the main thread sets them.
    @Volatile
    private var isPermissionRequest = false
    @Volatile
    private var isPermissionAnswer = false
    /**
     * Recomputed after each answer: it is true if any requested permission still reports a
     * rationale.
     */
    private var isShowStandardPermission = true

    /**
     * Call from coroutine
     *
     * @return true when all permission granted.
     */
    suspend fun isRequestPermission(arrayPermission: Array<String>): Boolean {
        // A call made while another request is waiting returns false at once rather than queueing.
        if (isPermissionRequest) return false
        val wrongPermissionList = ArrayList<String>()
        for (permissionItem in arrayPermission) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    permissionItem
                ) != PackageManager.PERMISSION_GRANTED
            )
                wrongPermissionList.add(permissionItem)
        }
        val lastRequestListPermission = wrongPermissionList.toTypedArray()
        // If every permission is already granted, no prompt appears and the result is true; an
        // empty input array also gives true.
        if (lastRequestListPermission.isEmpty()) return true
        isPermissionRequest = true
        requestPermissions(
            lastRequestListPermission,
            REQUEST_PERMISSION
        )
        // Polls every 100 ms, suspending rather than blocking, until onRequestPermissionsResult
        // clears the flag. There is no time limit.
        while (isPermissionRequest) delay(100)
        isShowStandardPermission = false
        lastRequestListPermission.forEach {
            if (shouldShowRequestPermissionRationale(
                    it
                )
            ) {
                isShowStandardPermission = true
            }
        }
        // The warning shows only when the grant failed and no requested permission reports a
        // rationale, which after a denial is how the platform signals that it will not prompt
        // again.
        if (!isPermissionAnswer && !isShowStandardPermission) adNoPermissionsShow(
            requireActivity()
        )
        // True only when every requested permission was granted in this answer.
        return isPermissionAnswer
    }

    /**
     * Call from different thread
     */
    @Throws(InterruptedException::class)
    fun isRequestPermissionRegular(arrayPermission: Array<String>): Boolean {
        if (isPermissionRequest) return false
        val wrongPermissionList = ArrayList<String>()
        for (permissionItem in arrayPermission) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    permissionItem
                ) != PackageManager.PERMISSION_GRANTED
            )
                wrongPermissionList.add(permissionItem)
        }
        val lastRequestListPermission = wrongPermissionList.toTypedArray()
        if (lastRequestListPermission.isEmpty()) return true
        isPermissionRequest = true
        requestPermissions(
            lastRequestListPermission,
            REQUEST_PERMISSION
        )
        // Blocks the calling thread. The result callback arrives on the main thread, so calling
        // this on the main thread would never end the loop.
        while (isPermissionRequest) Thread.sleep(100L)
        isShowStandardPermission = false
        lastRequestListPermission.forEach {
            if (shouldShowRequestPermissionRationale(
                    it
                )
            ) {
                isShowStandardPermission = true
            }
        }
        if (!isPermissionAnswer && !isShowStandardPermission) adNoPermissionsShow(
            requireActivity()
        )
        return isPermissionAnswer
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_PERMISSION -> {
                // True only if there are results and no entry in grantResults is a denial; an
                // interrupted request delivers none.
                isPermissionAnswer = grantResults.isNotEmpty() && !grantResults.any { it != PackageManager.PERMISSION_GRANTED }
                // Cleared after isPermissionAnswer is written, so a waiter that sees this volatile
                // flag drop also reads the fresh answer.
                isPermissionRequest = false
            }
        }
    }

}

/**
 * OK only closes the dialog; nothing reports back to the caller.
 */
fun adNoPermissionsShow(activity: Activity) {
    AlertDialog.Builder(activity)
        .setTitle(R.string.ad_title_warning)
        .setMessage(App.INSTANCE.getString(R.string.ad_message_no_permissions))
        .setPositiveButton(R.string.title_ok) { _, _ -> }
        .create()
        .show()
}

/**
 * The dialog cannot be cancelled, so it closes only through OK, which always reports 1.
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
 * Reports 1 for yes and -1 for no; dismissing the dialog with back or an outside touch calls back
 * nothing. With the default empty msg the dialog has only a title.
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
 * The old name is set as a hint, not as text, so the field starts empty. Both buttons report the
 * entered name: 1 for save and -1 for continue.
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
 * Only the negative button stores the "SP Volume Level dont show" flag; the positive button just
 * closes the dialog.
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
