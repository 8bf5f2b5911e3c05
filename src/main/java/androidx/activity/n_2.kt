/*
 * This Runnable carries a kind code x, two objects y and A, and an integer z, and run() dispatches
 * on x. Kinds 0 to 6 deliver activity results, a send-intent failure, result and pair callbacks,
 * player results through a service binder, and listener notifications; each ends with return. Any
 * other x falls through to the rating step, which casts y to a Context, A to the dialog and z to
 * the chosen rating. Both public constructors take the kind last and reorder their arguments into
 * the private one.
 */
package androidx.activity

import androidx.preference.PreferenceManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.util.Pair
import androidx.fragment.app.TransmitterFormatHandler
import c.CallbackHolder
import com.google.android.gms.internal.measurement.u4_2
import com.mymedia.recorder.R
import e2.ServiceBinder
import e4.EventDispatcher
import e4.ListenerEntry
import f1.ResultDispatcher
import f1.ResultListener
import app.media.internal.ServiceCallbacksImpl
import g3.ResultPayload
import g7.d_2
import i2.Listener
import i2.PairHolder
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet

class n_2 private constructor(
    @JvmField val x: Int,
    @JvmField val y: Any?,
    @JvmField val z: Int,
    @JvmField val A: Any?
) : Runnable {
    /**
     * The two public constructors differ only in whether the Int code or the object comes second,
     * and both map to (kind, component, code, object).
     */
    constructor(
        component: Any?,
        payload: Any?,
        code: Int,

        kind: Int,
    ) : this(kind, component, code, payload)
    constructor(
        component: Any?,
        code: Int,
        id: Any?,
        kind: Int
    ) : this(kind, component, code, id)

    override fun run() {
        when (x) {
            // Delivers the result to the registered callback, or keeps it until one is registered
            0 -> {
                val owner = y as o
                val event = A as TransmitterFormatHandler
                val requestCode = z
                val eventCode = event.controller
                // An unknown request code ends the run with no effect.
                val key = owner.mRequestCodeToKey[requestCode] as String? ?: return
                val callback = owner.mKeyToCallbacks[key] as CallbackHolder?
                val callbackImpl = callback?.callback
                // With no live callback, any pending result is dropped and the new value is stored
                // in mParsedPendingResults under the key instead.
                if (callbackImpl == null) {
                    owner.mPendingResults.remove(key)
                    owner.mParsedPendingResults[key] = eventCode
                    return
                }
                // The callback fires only if the key was still waiting for dispatch. Removing the
                // key makes a second delivery for it a no-op.
                if (owner.mKeysToDispatch.remove(key)) {
                    callbackImpl.onResult(eventCode)
                }
                return
            }
            // The send failure is reported as result code 0, with an intent that carries the
            // exception under the intent-sender request action.
            1 -> {
                (y as o).dispatchResult(
                    z,
                    0,
                    Intent()
                        .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra(
                            "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                            A as IntentSender.SendIntentException,
                        )
                )
                return
            }
            2 -> {
                val drmSessionRunnable = y as ResultDispatcher
                drmSessionRunnable.listener.onResult(z, A)
                return
            }
            3 -> {
                (y as ResultListener).onResult(z, A)
                return
            }
            4 -> {
                val service = y as u4_2
                // A holds the result code as first and the payload as second, and z is passed last
                // to onPlayerResult.
                A as Pair<Any?, Any?>

                ((service.z as ServiceBinder).playerCallbacks as ServiceCallbacksImpl).onPlayerResult(
                    A.first as Int,
                    A.second as ResultPayload,
                    z
                )
                return
            }
            5 -> {
                val `val` = y as PairHolder
                val callback = A as Listener
                callback.onPairResult(`val`.first, `val`.second, z)
                return
            }
            // Notifies every listener that has not been removed
            6 -> {
                val listeners = y as CopyOnWriteArraySet<*>
                val flushedValues = A as EventDispatcher
                for (listener in listeners) {
                    listener as ListenerEntry
                    if (!listener.isRemoved) {
                        // A z of -1 skips the per-listener callback, but the listener is still
                        // marked dispatched and its event is still passed to the dispatcher.
                        if (z != -1) {
                            listener.callback.onEvent(z)
                        }
                        listener.dispatched = true
                        flushedValues.notifyListener(listener.event)
                    }
                }
                return
            }
            else -> Unit
        }

        // Rating dialog: ratings above 3 go to d_2.P, the others open a feedback e-mail
        val dialog = A as AlertDialog
        val activity = y as Context
        val currentRate = z
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // The flag is cleared for every rating, before the branch runs.
        preferences.edit().putBoolean("SP_RA_NEED", false).apply()
        if (currentRate < 4) {
            var message = ""
            // A rating of 0 adds no rate line, while 2 prefixes the body with "rate = 2" followed
            // by a blank line.
            if (currentRate > 0) {
                message = "rate = " + currentRate + "\n\n"
            }
            val subject = activity.getString(R.string.feedback_subject)
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.setData(Uri.parse("mailto:"))
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.email)))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            // The format string receives the OS release, the fixed "3.5", the brand, the model and
            // the manufacturer, in that order.
            val systemInfo = String.format(
                Locale.getDefault(),
                activity.getString(R.string.feedback_extra_text),
                Build.VERSION.RELEASE, "3.5", Build.BRAND, Build.MODEL, Build.MANUFACTURER
            )
            intent.putExtra(Intent.EXTRA_TEXT, message + systemInfo)
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.feedback_choose_email_client)))
            preferences.edit().putBoolean("SP_RA_NEED", false).apply()
        } else {
            d_2.P(activity)
        }
        // The dialog is cancelled on both branches, after the e-mail chooser or d_2.P has been
        // started.
        dialog.cancel()
    }
}
