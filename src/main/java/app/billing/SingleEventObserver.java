package app.billing;

import androidx.lifecycle.Observer;

public final class SingleEventObserver implements Observer {
    public final Observer observer;
    public final SingleLiveEvent viewModel;

    /**
     * Wraps one observer so that it shares the owning SingleLiveEvent's pending flag.
     */
    public SingleEventObserver(SingleLiveEvent viewModel, Observer observer) {
        this.viewModel = viewModel;
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object index) {
        SingleLiveEvent this$0 = this.viewModel;
        g7.d_2.h(this$0, "this$0");
        Observer this_$observer = this.observer;
        g7.d_2.h(this_$observer, "$observer");
        // compareAndSet consumes the flag. So each value set through j reaches at most one wrapped
        // observer and is not redelivered.
        if (this$0.pending.compareAndSet(true, false)) {
            this_$observer.onChanged(index);
        }
    }
}
