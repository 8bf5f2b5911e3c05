/*
 * Dispatches on kind to handle events for the main activity. With kind 0, it takes a session
 * holder whose link carries invite=receiver or invite=transmitter plus a room, and rebuilds the
 * navigation graph so the matching fragment starts with the room as argument. With kind 1, a
 * Boolean shows or hides the promo image. With any other kind, a true value may show a rate-us
 * dialog, throttled by counters in shared preferences, and the shared flag is then reset to false.
 */
package app.clicks

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.session.SessionHolder
import com.evnovio.recorder.MainActivity
import com.mymedia.recorder.R
import java.util.concurrent.TimeUnit

class MainActivityCallback(@JvmField val activity: MainActivity, @JvmField val kind: Int) : Function1<Any?, Unit> {


    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A null value, a missing session or a missing link ends handling without
                // navigating.
                value ?: return
                val session = (value as SessionHolder).session
                val data = session?.link?.let { Uri.parse(it) } ?: return

                val type: String? = data.getQueryParameter("invite")
                val room = data.getQueryParameter("room")

                // If either query parameter is missing or empty, nothing happens.
                if (!type.isNullOrEmpty() && !room.isNullOrEmpty()) {
                    if (type == "receiver" || type == "transmitter") {
                        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                        activity.navController = host.navController
                        // The graph is inflated fresh so its start destination can be chosen
                        // before it is installed.
                        val graph = activity.navController.navInflater.inflate(R.xml.nav_graph)
                        val bundle = bundleOf("room" to room)
                        when (type) {
                            "receiver" -> graph.setStartDestination(R.id.receiver_fragment)
                            "transmitter" -> graph.setStartDestination(R.id.transmitter_fragment)
                        }
                        // The bundle becomes the arguments of the chosen start destination, so
                        // that fragment receives the room.
                        activity.navController.setGraph(graph, bundle)
                    } else {
                        // A link of another invite type is ignored
                        return
                    }
                }
            }
            else -> onFlagChanged(value as Boolean)
        }
    }

    /**
     * With kind 1, true shows ivPromo and false hides it; with other kinds, a false value does
     * nothing.
     */
    fun onFlagChanged(value: Boolean) {
        if (kind == 1) {
            activity.binding.ivPromo.visibility = if (value) View.VISIBLE else View.GONE
            return
        }
        if (value) {
            val preferences = activity.preferences

            // SP_RA_NEED defaults to true and is cleared at the fifth showing, which stops all
            // later dialogs.
            val isNeed = preferences.getBoolean("SP_RA_NEED", true)
            if (!isNeed) return
            val now = System.currentTimeMillis()
            val lastTime = preferences.getLong("SP_RA_LAST_SHOWN", 0)
            val deltaTime = TimeUnit.DAYS.toMillis(3)
            val dayDelta = TimeUnit.DAYS.toMillis(1)

            val showCount = preferences.getInt("SP_RA_COUNT_SHOWN", 0)

            // Rate dialog: first at once, then after one day, then every three days, five times at most
            val shouldShow = when (showCount) {
                // Trace with the first call on day 0: it shows on day 0, then day 1, day 4, day 7
                // and day 10, and after that never again.
                0 -> {
                    preferences.edit().putInt("SP_RA_COUNT_SHOWN", 1).apply()
                    preferences.edit().putLong("SP_RA_LAST_SHOWN", now).apply()
                    true
                }
                1 -> {
                    if (now < lastTime + dayDelta) {
                        false
                    } else {
                        preferences.edit().putInt("SP_RA_COUNT_SHOWN", showCount + 1).apply()
                        preferences.edit().putLong("SP_RA_LAST_SHOWN", now).apply()
                        true
                    }
                }
                // Counts 2 and 3 wait three days from the last showing and move the count up.
                2, 3, 4 -> if (now < lastTime + deltaTime) {
                    false
                } else {
                    when (showCount) {
                        // At count 4 neither the count nor the time is updated; only the cleared
                        // SP_RA_NEED flag blocks later calls.
                        4 -> {
                            preferences.edit().putBoolean("SP_RA_NEED", false).apply()
                            true
                        }
                        else -> {
                            preferences.edit().putInt("SP_RA_COUNT_SHOWN", showCount + 1).apply()
                            preferences.edit().putLong("SP_RA_LAST_SHOWN", now).apply()
                            true
                        }
                    }
                }
                else -> false
            }
            if (shouldShow) {
                val dialog = AlertDialog.Builder(activity)
                    .setTitle(R.string.rate_us_title)
                    .setMessage(R.string.rate_us_description)
                    .setPositiveButton(R.string.rate_us_i_love_it, ReviewDialogClickListener(activity, 0))
                    .setNegativeButton(R.string.rate_us_next_time, DialogDismissListener(0))
                    .create()
                dialog.show()
                // The buttons are coloured only after show(), since the dialog sets them up when
                // it is shown.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(ResourcesCompat.getColor(activity.resources, R.color.color_rate_app_text, null))
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(ResourcesCompat.getColor(activity.resources, R.color.color_rate_app_text, null))
                // The shared flag is reset only when a dialog was actually shown.
                activity.sharedViewModel.flag.value = false
            }
        }
    }
}
