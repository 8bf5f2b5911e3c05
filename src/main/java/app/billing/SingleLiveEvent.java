/*
 * Value holder for one-shot events. setValue raises pending before handing the value on, and each
 * observer is registered inside a SingleEventObserver that clears the flag.
 */
package app.billing;

import android.util.Log;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleLiveEvent extends e0_2 {
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public final void observe(LifecycleOwner owner, Observer observer) {
        g7.d_2.h(owner, "owner");
        g7.d_2.h(observer, "observer");
        // Several observers are allowed, but the log warns because only one of them receives each
        // value.
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        super.observe(owner, new SingleEventObserver(this, observer));
    }

    @Override
    public final void setValue(Object value) {
        pending.set(true);
        super.setValue(value);
    }
}
