/*
 * RandomSource whose getRandom returns the Random that a ThreadLocalHolder keeps for the calling
 * thread, cast from its stored object.
 */
package app.rng;

import java.util.Random;

import app.threading.ThreadLocalHolder;

// Keeps one Random per thread.
public final class ThreadLocalRandomSource extends RandomSource {
    public final ThreadLocalHolder randomHolder = new ThreadLocalHolder(1);

    @Override
    public final Random getRandom() {
        return (Random) randomHolder.get();
    }
}
