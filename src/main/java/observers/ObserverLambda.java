package observers;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * A LiveData observer that hands each value to a function (kind 2, the only kind built here).
 */
public final class ObserverLambda implements Observer<Object> {
    public final int kind;
    public final Function1<Object, ?> function;

    public ObserverLambda(int kind, Function1<Object, ?> function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public void onChanged(Object value) {
        function.invoke(value);
    }
}
