package observers;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/** Kinds 6 (receiver screen) and 7 (transmitter list): an Observer that hands each value to a function. */
public final class FunctionObserver implements Observer<Object> {
    public final int kind;
    public final Function1<Object, ?> function;

    public FunctionObserver(int kind, Function1<Object, ?> function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public void onChanged(Object value) {
        function.invoke(value);
    }
}
