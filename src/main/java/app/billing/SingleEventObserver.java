/*
 * Wraps an observer so a value reaches it only while the owning SingleLiveEvent's pending flag is
 * true. compareAndSet clears the flag atomically, so when several wrappers share one event, only
 * the first to see a new value forwards it, and later deliveries of that same value are dropped.
 */
package app.billing;

import androidx.lifecycle.Observer;

public final class SingleEventObserver implements Observer {
    public final Observer observer;
    public final SingleLiveEvent event;

    public SingleEventObserver(SingleLiveEvent event, Observer observer) {
        this.event = event;
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object value) {
        SingleLiveEvent event = this.event;
        g7.d_2.h(event, "this$0");
        Observer observer = this.observer;
        g7.d_2.h(observer, "$observer");
        if (event.pending.compareAndSet(true, false)) {
            observer.onChanged(value);
        }
    }
}
