/*
 * Hosts the app's main screen: onCreate binds the activity_main views by hand, then wires
 * navigation, view models, observers, the bottom bar and the launch intent's dynamic link, and
 * throws if any required view is absent. Every later use of binding, navController and the view
 * models depends on that onCreate run having completed. While AppState.volumeKeysEnabled is set,
 * volume-key presses are turned into writes to sharedViewModel.counter instead of reaching the
 * default key handling. A denied notification permission on Android 13+ is answered with an
 * explanatory dialog, and setWarningVisible toggles the warning banner together with the status
 * bar color.
 */
package com.evnovio.recorder

import androidx.preference.PreferenceManager
import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment

import bottomnav.NavigationItem

import app.clicks.MainActivityCallback
import app.clicks.NavDestinationListener
import app.clicks.ResultForwarder

import com.evnovio.App
import com.google.android.material.datepicker.DispatchClickListener
import com.evnovio.recorder.ui.customviews.bottomnavigation.CustomBottomNavigation
import com.mymedia.recorder.R

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

import databinding.ActivityMainBinding

import androidx.core.app.ActivityCompat

import androidx.navigation.NavController
import app.navigation.MultiActionLambda

import observers.FunctionObserver

import androidx.core.content.res.ResourcesCompat

import state.AppState

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider

import util.ViewLookup

import app.viewmodel.MicEventViewModel
import app.viewmodel.PurchaseViewModel
import app.viewmodel.RecorderViewModel2
import app.viewmodel.StatusViewModel

class MainActivity : AppCompatActivity() {

    companion object {
        const val initialTab: Int = 0
        /**
         * The same request code is passed to requestPermissions in onCreate and matched in
         * onRequestPermissionsResult, so the two must stay equal.
         */
        private const val REQUEST_NOTIFICATION_PERMISSION = 1112
    }

    /**
     * Assigned only after all four required views are found in onCreate; calling setWarningVisible
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    lateinit var sharedViewModel: StatusViewModel
    lateinit var remoteViewModel: RecorderViewModel2
    lateinit var recorderViewModel: MicEventViewModel


    lateinit var navController: NavController

    @JvmField
    var selectedTab: Int = 1

    /**
     * Uses App.application rather than the activity, so it can be read during construction, before
     * onCreate.
     */
    val preferences = PreferenceManager.getDefaultSharedPreferences(App.application)

    /**
     * With volume keys enabled, only ACTION_DOWN is consumed; releases fall out of the when and
     * reach super. With them disabled, the method returns false without calling super, so the
     * activity's own key handling is skipped.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {

        when (event.keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (AppState.volumeKeysEnabled) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        if (::sharedViewModel.isInitialized) {
                            // Up writes 1 and down writes 0. Key dispatch runs on the main thread,
                            // where setting a LiveData value is allowed.
                            sharedViewModel.counter.value = 1
                        }
                        // The press is consumed even when the view model is not yet assigned, so
                        // it is dropped rather than changing the volume.
                        return true
                    }
                } else {
                    return false
                }
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (AppState.volumeKeysEnabled) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        if (::sharedViewModel.isInitialized) {
                            sharedViewModel.counter.value = 0
                        }
                        return true
                    }
                } else {
                    return false
                }
            }
        }
        // Reached by all other keys and by volume-key releases while volume keys are enabled.
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // bind the views of activity_main, remembering which id is missing
        val view: View = layoutInflater.inflate(R.layout.activity_main, null, false)
        // Advanced before each lookup, so the exception at the end names the first view that was
        // absent; for example, a missing iv_promo leaves missingId at R.id.iv_promo.
        var missingId = R.id.bottom_navigation
        val bottomNavigationView =
            ViewLookup.findChildView(view, R.id.bottom_navigation) as CustomBottomNavigation?
        if (bottomNavigationView != null) {
            missingId = R.id.iv_promo
            val promoView = ViewLookup.findChildView(view, R.id.iv_promo) as ImageView?
            if (promoView != null) {
                missingId = R.id.nav_host_fragment
                val navHostView =
                    ViewLookup.findChildView(view, R.id.nav_host_fragment) as FragmentContainerView?
                if (navHostView != null) {
                    val warningView = ViewLookup.findChildView(view, R.id.tv_warning) as TextView?
                    if (warningView != null) {
                        binding = ActivityMainBinding(view as ConstraintLayout,
                            bottomNavigationView,
                            promoView,
                            navHostView,
                            warningView)
                        setContentView(binding.root)

                        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older
                        // versions never ask for it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (ContextCompat.checkSelfPermission(this,
                                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this,
                                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                                    REQUEST_NOTIFICATION_PERMISSION)
                            }
                        }

                        // Works only after setContentView, which inflates the
                        // FragmentContainerView that creates the NavHostFragment.
                        val navHostFragment =
                            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                        navController = navHostFragment.navController

                        // Fetching it creates the instance in this activity's ViewModelStore, even
                        // though no reference is kept here.
                        ViewModelProvider(this).get(PurchaseViewModel::class.java)
                        // All providers share this activity's store, so after a configuration
                        // change the same instances come back.
                        remoteViewModel = ViewModelProvider(this).get(RecorderViewModel2::class.java)
                        sharedViewModel = ViewModelProvider(this).get(StatusViewModel::class.java)
                        recorderViewModel = ViewModelProvider(this).get(MicEventViewModel::class.java)

                        // Tied to this lifecycle: it receives values only while the activity is
                        // started and is removed on destroy.
                        sharedViewModel.secondaryState.observe(this, FunctionObserver(1, MainActivityCallback(this, 1)))


                        binding.ivPromo.setOnClickListener(DispatchClickListener(this, 4))

                        (binding.bottomNavigation as CustomBottomNavigation).apply {
                            // Item ids 0, 1 and 2 follow the order of addition.
                            add(
                                NavigationItem(
                                    0,
                                    R.drawable.ic_bottom_mic_on,
                                    getString(R.string.navigation_remote)
                                )
                            )
                            add(
                                NavigationItem(
                                    1,
                                    R.drawable.ic_botom_recorder_on,
                                    getString(R.string.navigation_recorder)
                                )
                            )

                            add(
                                NavigationItem(
                                    2,
                                    R.drawable.ic_bottom_settings_on,
                                    getString(R.string.navigation_settings)
                                )
                            )
                            // Inside apply, this is the bottom navigation, so the listener gets
                            // both the activity and the bar.
                            setOnClickMenuListener(MultiActionLambda(this@MainActivity, 2, this))
                        }

                        // register the listener; it is told the current destination right away
                        val destinationListener = NavDestinationListener(this)
                        navController.addOnDestinationChangedListener(destinationListener)

                        sharedViewModel.flag.observe(this, FunctionObserver(1, MainActivityCallback(this, 2)))
                        // The observer is attached first; LiveData then delivers this latest value
                        // once the activity starts.
                        if (intent.getBooleanExtra("rate", false)) sharedViewModel.flag.value = true

                        // resolve the dynamic link of the launch intent, delivered on the main thread
                        // while this activity is alive
                        val result = FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                        val successListener = ResultForwarder(0, MainActivityCallback(this, 0))
                        // Registered with the activity, so the listener is removed when the
                        // activity stops.
                        result.addOnSuccessListener(this, successListener)
                        return
                    }
                    // Reached only when tv_warning is the one absent view.
                    missingId = R.id.tv_warning
                }
            }
        }
        // getResourceName returns the full resource name, so the message identifies the exact
        // layout entry to restore.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_NOTIFICATION_PERMISSION -> {
                // An empty grantResults means the request was interrupted, so no dialog appears;
                // the dialog shows only on an explicit denial.
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    val builder = AlertDialog.Builder(this)
                        .setTitle(getString(R.string.post_notification_denied_title))
                    builder.setMessage(getString(R.string.post_notification_denied_message))
                    val dialog = builder
                        .setPositiveButton(R.string.ad_button_ok, null)
                        .create()
                    dialog.show()
                    // Dialog buttons exist only after show(), which is why the colors are set
                    // afterwards.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(ResourcesCompat.getColor(resources,
                            R.color.color_accent,
                            null))
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(ResourcesCompat.getColor(resources,
                            R.color.color_accent,
                            null))
                }
            }
        }
    }

    /**
     * INVISIBLE keeps the banner's space in the layout, so surrounding views do not shift when it
     * toggles; the status bar switches between accent and primary color with it.
     */
    fun setWarningVisible(visible: Boolean) {
        if (visible) {
            window.statusBarColor = ResourcesCompat.getColor(resources, R.color.color_accent, null)
            binding.tvWarning.visibility = View.VISIBLE
        } else {
            window.statusBarColor = ResourcesCompat.getColor(resources, R.color.color_primary, null)
            binding.tvWarning.visibility = View.INVISIBLE
        }
    }
}
