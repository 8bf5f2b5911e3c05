/*
 * Node of a doubly linked list shared between threads. Its next and prev links are volatile fields
 * changed through atomic field updaters, and a next of CLOSED counts as no successor. Subclasses
 * report removal through isRemoved. remove splices the list around this node and restarts whenever
 * a neighbour it just linked turns out to be removed.
 */
package coroutines;

import app.versioning.Intrinsics;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class LinkedNode {
    public abstract boolean isRemoved();

    public LinkedNode(LinkedNode prev) {
        super();
        this._prev = prev;
    }

    // Links the nearest live neighbours on both sides of this node to each other.
    public final void remove() {
        Object nextValue = nextUpdater.get(this);
        androidx.emoji2.text.t_2 closed = Intrinsics.CLOSED;
        // A node with no successor (next null or CLOSED) is treated as the tail and is left
        // linked.
        if ((nextValue == closed ? null : (LinkedNode) nextValue) == null) {
            return;
        }

        retry:
        while (true) {
            LinkedNode prev;
            // Walks back past removed nodes. prev ends as null when there is no earlier node or
            // every earlier node is removed.
            for (prev = (LinkedNode) prevUpdater.get(this); prev != null && prev.isRemoved(); prev = (LinkedNode) prevUpdater.get(prev)) {
            }

            Object value = nextUpdater.get(this);
            LinkedNode next;
            if (value == closed) {
                next = null;
            } else {
                next = (LinkedNode) value;
            }
            // Expected non-null because the tail case returned above; checkNotNull throws
            // otherwise.
            Intrinsics.checkNotNull(next);

            // Walks forward past removed nodes but stops at the last node, so a removed tail can
            // still end up as next.
            while (next.isRemoved()) {
                Object following = nextUpdater.get(next);
                LinkedNode after;
                if (following == closed) {
                    after = null;
                } else {
                    after = (LinkedNode) following;
                }
                if (after == null) {
                    break;
                }
                next = after;
            }

            while (true) {
                Object oldPrev = prevUpdater.get(next);
                // A successor whose prev is null keeps null; otherwise its prev is moved to the
                // live predecessor found above.
                LinkedNode newPrev = (LinkedNode) oldPrev == null ? null : prev;

                while (true) {
                    boolean isSucceeded;
                    // If the compare-and-set fails but prev still reads the old value, it is
                    // retried. If prev has changed, the inner loop breaks so the middle loop
                    // re-reads it and recomputes newPrev.
                    if (prevUpdater.compareAndSet(next, oldPrev, newPrev)) {
                        isSucceeded = true;
                    } else {
                        if (prevUpdater.get(next) == oldPrev) {
                            continue;
                        }
                        isSucceeded = false;
                    }

                    if (isSucceeded) {
                        if (prev != null) {
                            // The forward link is written plainly, only after the backward link
                            // succeeded; with no live predecessor there is nothing to point
                            // forward from.
                            nextUpdater.set(prev, next);
                        }

                        // If the successor or predecessor was removed in the meantime, the whole
                        // search restarts so neither side is left linked to a removed node. A
                        // removed successor with no next of its own is accepted.
                        if (next.isRemoved()) {
                            Object nextOfNext = nextUpdater.get(next);
                            if ((nextOfNext == closed ? null : (LinkedNode) nextOfNext) != null) {
                                continue retry;
                            }
                        }

                        if (prev != null && prev.isRemoved()) {
                            continue retry;
                        }

                        return;
                    }

                    break;
                }
            }
        }
    }

    private volatile Object _next;
    private volatile Object _prev;
    public static final AtomicReferenceFieldUpdater nextUpdater;
    public static final AtomicReferenceFieldUpdater prevUpdater;

    static {
        nextUpdater = AtomicReferenceFieldUpdater.newUpdater(LinkedNode.class, Object.class, "_next");
        prevUpdater = AtomicReferenceFieldUpdater.newUpdater(LinkedNode.class, Object.class, "_prev");
    }
}
