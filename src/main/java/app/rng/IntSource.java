/*
 * Abstract source of two int values; class initialization creates a serializable forwarding
 * instance and obtains the shared default delegate from IntSourceFactory.
 */
package app.rng;

import app.platform.IntSourceFactory;

public abstract class IntSource {
    public static final SerializableIntSource serializableInstance = new SerializableIntSource();
    public static final IntSource delegate;

    static {
        delegate = IntSourceFactory.instance.createDefault();
    }

    public abstract int getFirst();

    public abstract int getSecond();
}
