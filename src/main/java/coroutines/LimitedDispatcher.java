/*
 * Caps how many tasks run at once on a wrapped dispatcher. dispatch always queues the block. If
 * fewer than parallelism slots are counted in runningWorkers, it claims one under the lock and
 * sends an IndexedRunnable to the wrapped dispatcher. nextTask feeds queued tasks to workers and
 * gives a slot back when the queue runs dry.
 */
package coroutines;

import execution.ExecutionContext;

import scheduling.DelayFallback;
import scheduling.DelaySupport;
import scheduling.Dispatcher;

import tasks.IndexedRunnable;

import workers.WorkerDispatcher;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class LimitedDispatcher extends Dispatcher implements DelaySupport {

    public final Dispatcher dispatcher;
    public final int parallelism;
    public final TaskList queue;
    public final Object lock;
    /**
     * Count of claimed worker slots. Every change shown is made through runningWorkersUpdater
     * while holding lock.
     */
    private volatile int runningWorkers;

    @Override
    public final void dispatch(ExecutionContext context, final Runnable block) {
        // The block is queued before the slot check, so a block that arrives while all slots are
        // busy waits for a running worker to take it through nextTask.
        queue.add(block);

        final Runnable nextRunnable;

        // Unlocked fast path; the count is checked again under the lock before a slot is claimed.
        // Example: with parallelism 2 and 2 running workers, the call returns right after queuing.
        if (runningWorkersUpdater.get(this) >= parallelism) {
            return;
        }

        boolean shouldRun;

        synchronized (this.lock) {
            if(runningWorkersUpdater.get(this) >= parallelism) {
                shouldRun = false;
            }
            else {
                runningWorkersUpdater.incrementAndGet(this);
                shouldRun = true;
            }
        }

        if (shouldRun) {
            // The new worker starts with whatever is at the head of the queue. If nextTask finds
            // nothing, it has already released the slot, so nothing is dispatched.
            nextRunnable = nextTask();

            if (nextRunnable != null) {
                Runnable newRunnable = new IndexedRunnable(this, 4, nextRunnable);
                this.dispatcher.dispatch(this, newRunnable);
            }
        }
    }

    public LimitedDispatcher(WorkerDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;

        DelaySupport delay = (Object) dispatcher instanceof DelaySupport ? (DelaySupport) (Object) dispatcher : null;
        if (delay == null) {
            int fallback = DelayFallback.MODE;
        }

        this.queue = new TaskList();
        this.lock = new Object();
    }

    /**
     * Returns the next queued task, or releases the caller's slot and returns null when the queue
     * is empty.
     */
    public final Runnable nextTask() {
        while (true) {
            Runnable task = (Runnable) this.queue.poll();
            if (task != null) {
                return task;
            }

            // The slot is released and the queue rechecked under the lock. If a task was added
            // between the empty poll and the release, the slot is claimed again and polling
            // resumes, so that task is still picked up here.
            synchronized (this.lock) {
                runningWorkersUpdater.decrementAndGet(this);

                if (this.queue.size() == 0) {
                    return null;
                }

                runningWorkersUpdater.incrementAndGet(this);
            }
        }
    }

    public static final AtomicIntegerFieldUpdater runningWorkersUpdater = AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher.class, "runningWorkers");
}
