package observers;

import kotlin.jvm.functions.Function1;

/** The same observer as {@link FunctionObserver}, under the name the built-in mics screen calls it by (kind 2). */
public final class ObserverLambda extends FunctionObserver {

    public ObserverLambda(int kind, Function1 function) {
        super(kind, function);
    }
}
