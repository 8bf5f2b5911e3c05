/*
 * Runs as an unbound foreground service. Each start command reposts a single custom notification,
 * whose description text is chosen from the "Commands" int extra. The notification opens
 * MainActivity with marker extras. A receiver registered in onCreate and unregistered in onDestroy
 * listens for the "Action.Stop.Recorder.Service" broadcast.
 */
package com.evnovio.recorder

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews

import com.mymedia.recorder.R

import androidx.core.app.NotificationCompat.Builder as NotificationBuilder

import support.ActionReceiver

class RecorderService : Service() {


    /**
     * Built at construction so the same instance is registered in onCreate and unregistered in
     * onDestroy.
     */
    val stopReceiver = ActionReceiver(this, 4)

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter("Action.Stop.Recorder.Service")
        // The flag overload exists from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stopReceiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(stopReceiver, filter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(stopReceiver)
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Null when the service is restarted with a null intent, and -1 when the extra is absent.
        val command = intent?.getIntExtra("Commands", -1)
        Log.d("ServiceProblem", "command $command")

        // 1 picks the dictaphone title, 6 the receiver-on title and 5 the recorder title; any
        // other value, null included, leaves the text empty.
        val collapsedText = if (command != 1) {
            if (command != 6) {
                if (command == 5) {
                    getString(R.string.title_for_service_recorder)
                } else {
                    ""
                }
            } else {
                getString(R.string.title_receiver_turned_on)
            }
        } else {
            getString(R.string.title_for_service_dectaphone)
        }

        val notificationIntent = Intent(this, MainActivity::class.java)
        notificationIntent.putExtra("SpyService", "SpyService")
        notificationIntent.putExtra("from service", true)

        // FLAG_CANCEL_CURRENT replaces any earlier intent with request code 0, so the extras are
        // always current; FLAG_IMMUTABLE is required from API 31.
        val pendingIntent = PendingIntent.getActivity(this,
            0,
            notificationIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)


        val notificationLayout = RemoteViews(packageName, R.layout.app_notification)
        notificationLayout.setImageViewResource(R.id.iv_notification_large, R.drawable.app_logo)

        notificationLayout.setTextViewText(R.id.tv_notification_profile_title,
            getText(com.evnovio.player.R.string.app_name))
        notificationLayout.setTextViewText(R.id.tv_notification_description_title, collapsedText)


        // Creating a channel with an existing id does not duplicate it; only its name and
        // description are updated.
        val channel = NotificationChannel(
            CHANNEL_ID,
            getString(com.evnovio.player.R.string.app_name),
            NotificationManager.IMPORTANCE_LOW
        )

        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)

        val builder = NotificationBuilder(this, CHANNEL_ID)
        /*Add logo for notification*/
        builder.setSmallIcon(R.drawable.app_logo)
        builder.setContentIntent(pendingIntent)
        builder.setCustomContentView(notificationLayout)

        // Reusing NOTIFICATION_ID on every command updates one notification instead of stacking
        // new ones.
        startForeground(NOTIFICATION_ID, builder.build())

        // After the system kills the process, the service is not recreated unless new start
        // requests are pending.
        return START_NOT_STICKY
    }


    companion object {
        const val NOTIFICATION_ID = 1729
        const val CHANNEL_ID = "Recorder Channel Id"
    }
}
