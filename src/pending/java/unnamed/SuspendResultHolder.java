/*
 * Continuation frame for a SuspendMachine suspend call, holding the resumed result, the state
 * label and a delegate.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResultHolder extends ContinuationImpl {
    public Object result;
    public int label;
    public SuspendDelegate delegate;

    public SuspendResultHolder(ContinuationFrame continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this frame as resumed, so the state machine reuses
        // it instead of entering fresh.
        this.label |= Integer.MIN_VALUE;
        return SuspendMachine.invokeSuspend(null, null, this);
    }
}
