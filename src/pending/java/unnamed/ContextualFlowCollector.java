/*
 * Flow that, when collected, wraps the caller's collector in a FlowCollector carrying scope and
 * context, and collects the delegate flow into it.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

public final class ContextualFlowCollector implements Flow2 {

    public final Flow2 delegate;
    public final Channel2 scope;
    public final CrashContext context;

    public ContextualFlowCollector(final Flow2 delegate, final Channel2 scope, final CrashContext context) {
        this.delegate = delegate;
        this.scope = scope;
        this.context = context;
    }

    @Override
    public final Object collect(final FlowCollectorBase collector, final Continuation continuation) {
        Object result = delegate.collect(new FlowCollector(collector, scope, context), continuation);
        // The suspension marker is passed through so the caller waits on the continuation; any
        // other completion is reported as Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
