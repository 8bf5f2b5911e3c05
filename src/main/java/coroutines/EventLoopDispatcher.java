/*
 * Subclass of ReferenceBase that passes null to the super constructor and adds nothing else.
 */
package coroutines;

import lambdas.ReferenceBase;

public final class EventLoopDispatcher extends ReferenceBase {

    protected EventLoopDispatcher() {
        super(null);
    }
}
