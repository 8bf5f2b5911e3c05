package observers;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * LiveData observers merged into one class; kind picks the body: 9 hands each value to the records
 * screen's function.
 */
public final class FunctionObserver implements Observer {

    public final int kind;
    public final Function1 function;

    public FunctionObserver(int kind, Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 9:
                function.invoke(value);
                return;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
