package observers;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/** Kind 10 (transmitter state): an Observer that hands each value to a function. */
public final class ObserverWrapper implements Observer<Object> {
    public final int kind;
    public final Function1<Object, ?> function;

    public ObserverWrapper(int kind, Function1<Object, ?> function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public void onChanged(Object value) {
        function.invoke(value);
    }
}
