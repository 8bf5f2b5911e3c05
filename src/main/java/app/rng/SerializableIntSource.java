/*
 * Serializable IntSource with no state of its own that forwards both getters to the shared
 * IntSource.delegate on each call.
 */
package app.rng;

import java.io.Serializable;

public final class SerializableIntSource extends IntSource implements Serializable {
    @Override
    public final int getFirst() {
        return delegate.getFirst();
    }

    @Override
    public final int getSecond() {
        return delegate.getSecond();
    }
}
