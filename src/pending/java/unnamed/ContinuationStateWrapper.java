/*
 * A continuation for SuspendRunner.runStep. On resumption it stores the value in payload, sets the
 * sign bit of continuationLabel, and calls runStep with 0 and itself. The result field is not
 * touched here.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationStateWrapper extends ContinuationImpl {
    public int result;
    public Object payload;
    public int continuationLabel;
    public final SuspendRunner owner;

    public ContinuationStateWrapper(SuspendRunner runner, ContinuationFrame continuation) {
        super(continuation);
        this.owner = runner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.payload = obj;
        this.continuationLabel |= Integer.MIN_VALUE;
        return this.owner.runStep(0, this);
    }
}
