/*
 * Wraps a continuation so that resuming it goes through a Dispatcher. If the dispatcher asks for
 * dispatch, resumeWith parks the result in takenState and hands this task over. Otherwise it
 * resumes the wrapped continuation inline on the current thread's event loop. If that loop's
 * counter is already too high, the task is queued on the loop's TaskQueue instead. takeState gives
 * the parked state to whoever runs the task.
 */
package coroutines;

import collections.TaskQueue;

import execution.ExecutionContext;
import execution.Resumable;

import frames.BaseResumable;
import frames.StackFrame;

import results.ResultHelper;

import scheduling.CancellableResult;
import scheduling.Dispatcher;
import scheduling.Failure;
import scheduling.Helpers;
import scheduling.Loop;
import scheduling.LoopHolder;
import scheduling.Task;

import threading.ThreadContexts;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class DispatchedContinuation extends Task implements StackFrame, Resumable {

    public final Dispatcher dispatcher;

    public final Resumable continuation;

    /**
     * Result parked between resumeWith and the run of this task; it holds UNDEFINED when nothing
     * is waiting.
     */
    public Object takenState;

    public final Object countOrElement;

    public DispatchedContinuation(Dispatcher dispatcher, BaseResumable continuation) {
        super(-1);

        this.dispatcher = dispatcher;
        this.continuation = continuation;
        this.takenState = Helpers.UNDEFINED;
        // Computed once from the wrapped continuation's context and reused on every inline resume
        // to install thread-context values.
        this.countOrElement = ThreadContexts.count(this.getContext());
    }

    @Override
    public final void onCancellation(Object cause, CancellationException exception) {
        // Only a CancellableResult carries a cancel handler; any other cause is ignored.
        if (cause instanceof CancellableResult) {
            CancellableResult result = (CancellableResult) cause;
            result.onCancel.invoke(exception);
        }
    }

    @Override
    public final Resumable getDelegate() {
        return this;
    }

    @Override
    public final StackFrame getCallerFrame() {
        Resumable delegate = this.continuation;
        if (delegate instanceof StackFrame) {
            return (StackFrame) delegate;
        } else {
            return null;
        }
    }

    @Override
    public final void resumeWith(Object result) {
        Resumable delegate = continuation;
        ExecutionContext context = delegate.getContext();
        // A failed result is wrapped in a Failure so the parked state keeps the exception; a
        // successful value is stored as is.
        Throwable exception = ResultHelper.exceptionOrNull(result);
        Object state;
        if (exception == null) {
            state = result;
        } else {
            state = new Failure(exception, false);
        }

        Dispatcher dispatcher = this.dispatcher;
        // State and resumeMode 0 are stored before dispatch is called, since the dispatcher may
        // run this task on another thread right away.
        if (dispatcher.isDispatchNeeded()) {
            this.takenState = state;
            this.resumeMode = 0;
            dispatcher.dispatch(context, this);
        } else {
            Loop eventLoop = LoopHolder.current();

            // At or above 4294967296 (2^32), the result is not resumed inline. It is parked, and
            // the task is appended to the loop's queue, which is created on first use. The task
            // then runs when the loop drains that queue.
            if (eventLoop.counter >= 4294967296L) {
                this.takenState = state;
                this.resumeMode = 0;
                TaskQueue queue = eventLoop.queue;
                if (queue == null) {
                    queue = new TaskQueue();
                    eventLoop.queue = queue;
                }

                queue.enqueue(this);
            } else {
                // enter is paired with exit on every path: after a normal run, after handleFailure
                // returns, and before a throwable from handleFailure is rethrown.
                eventLoop.enter(true);

                try {
                    ExecutionContext ctx = this.getContext();
                    // Thread-context values are swapped in only around the wrapped call and
                    // restored in finally, even if it throws.
                    Object oldValue = ThreadContexts.update(ctx, this.countOrElement);

                    try {
                        delegate.resumeWith(result);
                    } finally {
                        ThreadContexts.restore(ctx, oldValue);
                    }

                    // Drains the loop by calling runNext until it reports nothing more to run.
                    while (eventLoop.runNext()) {
                    }
                } catch (Throwable throwable) {
                    // Any throwable from the resume or the drain goes to handleFailure instead of
                    // to the caller.
                    try {
                        this.handleFailure(throwable, null);
                    } catch (Throwable fatal) {
                        eventLoop.exit();
                        throw fatal;
                    }
                }

                eventLoop.exit();
            }
        }
    }

    @Override
    public final ExecutionContext getContext() {
        return this.continuation.getContext();
    }

    /**
     * Read-and-clear: a second call before the next resumeWith returns UNDEFINED.
     */
    @Override
    public final Object takeState() {
        Object state = this.takenState;
        this.takenState = Helpers.UNDEFINED;
        return state;
    }

    @Override
    public final String toString() {
        return "DispatchedContinuation[" + this.dispatcher + ", " + Helpers.describe(this.continuation) + ']';
    }

    public static final AtomicReferenceFieldUpdater reusableUpdater =
            AtomicReferenceFieldUpdater.newUpdater(DispatchedContinuation.class,
                    Object.class,
                    "_reusableCancellableContinuation");

    private volatile Object _reusableCancellableContinuation;
}
