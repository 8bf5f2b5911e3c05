package com.evnovio.recorder.ui.fragments

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import kotlinx.coroutines.delay

open class BaseFragment : Fragment() {

    companion object {
        /**
         * Only results with this code are handled in onRequestPermissionsResult; other codes are
         * ignored.
         */
        private const val REQUEST_PERMISSION = 1111
    }

    // Volatile: a worker thread waits on these while the main thread sets them.
    @Volatile
    private var isPermissionRequest = false
    @Volatile
    private var isPermissionAnswer = false
    private var isShowStandardPermission = true

    /**
     * Call from coroutine
     *
     * @return true when all permission granted.
     */
    suspend fun isRequestPermission(arrayPermission: Array<String>): Boolean {
        // While a request is pending, this returns false at once, so only one system dialog is
        // open at a time.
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
        // When every permission is already granted, this returns true without showing a dialog.
        if (lastRequestListPermission.isEmpty()) return true
        isPermissionRequest = true
        requestPermissions(
            lastRequestListPermission,
            REQUEST_PERMISSION
        )
        // Suspends in 100 ms steps until onRequestPermissionsResult clears the flag.
        while (isPermissionRequest) delay(100)
        // Stays false only if no requested permission offers a rationale; a denial in that case
        // leads to adNoPermissionsShow.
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
        // Blocks this thread in 100 ms steps; the result callback runs on the main thread, so this
        // must not be called there.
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
                // Cleared after the answer is stored, so a waiting loop always reads the final
                // value.
                isPermissionRequest = false
            }
        }
    }

}
