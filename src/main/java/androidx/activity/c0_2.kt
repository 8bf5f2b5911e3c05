/*
 * Factory whose create() result depends on y. For 0 it reads three private InputMethodManager
 * fields by reflection and wraps them in a d0_2. For 1 and 2 it reads values from shared holders,
 * and for any other value it returns the AudioManager service. The companion keeps one instance
 * for each y from 0 to 3.
 */
package androidx.activity

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.view.inputmethod.InputMethodManager
import a9.Factory
import b9.FunctionBase
import com.evnovio.App
import app.rng.IntSource
import s8.ConstantHolder
import y4.ContextProvider

class c0_2(@JvmField val y: Int) : FunctionBase(0), Factory {
    override fun create(): Any? = when (y) {
        // Looks up InputMethodManager's private view fields, falling back when they are missing
        0 -> try {
            val servedViewField = InputMethodManager::class.java.getDeclaredField("mServedView")
            servedViewField.isAccessible = true
            val nextServedViewField = InputMethodManager::class.java.getDeclaredField("mNextServedView")
            nextServedViewField.isAccessible = true
            val handlerField = InputMethodManager::class.java.getDeclaredField("mH")
            handlerField.isAccessible = true
            // The d0_2 constructor takes the handler first, then the served view, then the next
            // served view, which is not the order the fields are looked up in.
            d0_2(handlerField, servedViewField, nextServedViewField)
        } catch (e: NoSuchFieldException) {
            d0_2.l
        }
        // The second value is offset by 65536, so 3 becomes 65539.
        1 -> IntSource.serializableInstance.getSecond() + 65536
        2 -> ConstantHolder.value
        else -> {
            val application: Application = App.application
            // Any y other than 0, 1 or 2 ends here, which makes C (y = 3) return the AudioManager.
            ContextProvider.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
    }

    companion object {
        @JvmField val z = c0_2(0)

        @JvmField val A = c0_2(1)

        @JvmField val B = c0_2(2)

        @JvmField val C = c0_2(3)
    }
}
