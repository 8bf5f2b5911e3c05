package observers;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * LiveData observers that hand each value to a function; kind tells which screen's observer it
 * is.
 */
public final class ObserverWrapper implements Observer<Object> {
    public final int kind;
    public final Function1 function;

    public ObserverWrapper(int kind, Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 3:
                // the hearing test screens
                function.invoke(value);
                return;
            default:
                return;
        }
    }
}
