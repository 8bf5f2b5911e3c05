/*
 * Lets several threads race to settle one shared decision. decide proposes a value only while
 * NO_DECISION is recorded and installs it with compare-and-set through consensusUpdater. Every
 * caller, winner or loser, then returns the same recorded decision, and onDecided runs with that
 * caller's own update and that decision.
 */
package coroutines;

import util.Preconditions;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A wrapper around atomic operations.
 * The value can only be set once.
 */
public abstract class ConsensusValue extends Operation {
    private volatile Object _consensus = Preconditions.NO_DECISION;

    public abstract androidx.emoji2.text.t_2 propose(Object update);

    public abstract void onDecided(Object proposal, Object decision);

    @Override
    public final Object decide(Object update) {
        Object regVal = consensusUpdater.get(this);
        androidx.emoji2.text.t_2 noDecision = Preconditions.NO_DECISION;

        if (regVal == noDecision) {
            // propose may run on several threads at once. Only the proposal that wins the
            // compare-and-set below is kept; the others are discarded.
            androidx.emoji2.text.t_2 newVal = propose(update);
            regVal = consensusUpdater.get(this);

            if (regVal == noDecision) {
                boolean isSucceeded;
                // Retries only while the field still reads NO_DECISION. Once another thread has
                // set it, the loop stops and that thread's value is read back as the result.
                while (true) {
                    if (consensusUpdater.compareAndSet(this, noDecision, newVal)) {
                        isSucceeded = true;
                        break;
                    }

                    if (consensusUpdater.get(this) != noDecision) {
                        isSucceeded = false;
                        break;
                    }
                }

                if (isSucceeded) {
                    regVal = newVal;
                } else {
                    regVal = consensusUpdater.get(this);
                }
            }
        }

        // Runs on every call, including when a decision already existed, so subclasses see each
        // caller's update.
        onDecided(update, regVal);
        return regVal;
    }

    public static final AtomicReferenceFieldUpdater consensusUpdater =
            AtomicReferenceFieldUpdater.newUpdater(ConsensusValue.class, Object.class, "_consensus");
}
