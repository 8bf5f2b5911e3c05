/*
 * Builds a main-thread Handler whose messages are asynchronous, so sync barriers do not hold them
 * back, and wraps it in a HandlerDispatcher when the object is initialised. On API 28 and later it
 * calls Handler.createAsync through reflection. On earlier versions it tries the hidden
 * constructor with async set to true, and falls back to a plain handler when that constructor is
 * missing.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import java.lang.reflect.Method

object MainHandlerProvider {
    @Volatile
    private var choreographer: Choreographer? = null

    fun createMainHandler(looper: Looper): Handler = with(looper) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val method: Method = Handler::class.java.getDeclaredMethod(
                    "createAsync", Looper::class.java)
            method.invoke(null, looper) as Handler
        } else {
            try {
                // Hidden async constructor; fall back to a plain handler where it is missing
                val const: Constructor<Handler> = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                // Here this is the looper, through with(looper).
                const.newInstance(this, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(this)
            }
        }
    }

    /**
     * runCatching turns any failure while creating the handler or the dispatcher into a null
     * dispatcher.
     */
    private var dispatcher: HandlerDispatcher? =
            runCatching { HandlerDispatcher(createMainHandler(Looper.getMainLooper())) }.getOrNull()
}
