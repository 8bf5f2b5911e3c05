/*
 * Holds an ExecutionContext and exposes it as the Scope's context; toString renders it as
 * CoroutineScope(coroutineContext=...).
 */
package coroutines;

import execution.ExecutionContext;

import scheduling.Scope;

public final class CoroutineScopeImpl implements Scope {
    public final ExecutionContext coroutineContext;

    public CoroutineScopeImpl(ExecutionContext coroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    @Override
    public final ExecutionContext getCoroutineContext() {
        return this.coroutineContext;
    }

    @Override
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + coroutineContext + ')';
    }
}
