package observers;

import kotlin.jvm.functions.Function1;

/** The same observer as {@link FunctionObserver}, under the other name the code calls it by (3 the hearing test, 10 the transmitter). */
public final class ObserverWrapper extends FunctionObserver {

    public ObserverWrapper(int kind, Function1 function) {
        super(kind, function);
    }
}
