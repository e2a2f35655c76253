/*
 * Forwards each emitted value to the wrapped context's sink and adapts the sink's result to the
 * coroutine emit convention.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

public final class SuspendContinuationAdapter implements FlowCollectorBase {

    public final ContinuationContext wrappedFlow;

    public SuspendContinuationAdapter(ContinuationContext wrappedFlow) {
        this.wrappedFlow = wrappedFlow;
    }

    @Override
    public final Object emitValue(Object value, Continuation continuation) {
        // Passes a suspension through, otherwise completes with Unit
        Object returnValue = this.wrappedFlow.sink.accept(continuation, value);
        // Identity comparison against the shared marker object; any other value the sink returned
        // is discarded.
        if (returnValue == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return returnValue;
        }
        return Unit.INSTANCE;
    }
}
