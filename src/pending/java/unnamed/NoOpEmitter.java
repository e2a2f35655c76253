/*
 * Flow collector that discards every value it receives.
 */
package unnamed;

import kotlin.Unit;

public final class NoOpEmitter implements FlowCollectorBase {
    public static final NoOpEmitter INSTANCE = new NoOpEmitter();

    @Override // unnamed.FlowCollectorBase
    public final Object emit(Object obj, Continuation continuation) {
        // Returns Unit at once, without suspending, whatever value arrives.
        return Unit.INSTANCE;
    }
}
