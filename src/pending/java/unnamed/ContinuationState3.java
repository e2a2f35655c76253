/*
 * Continuation frame for a suspending call on FlowOperatorWrapper. On resumption it records the
 * result and re-enters the owner's invoke, passing itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState3 extends ContinuationImpl {
    public int resumeState;
    public Object result;
    public FlowCollectorBase continuation;
    public CallerFrame callerFrame;
    public final FlowOperatorWrapper owner;

    public ContinuationState3(FlowOperatorWrapper owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks the frame as resumed rather than freshly entered, which the
        // owner's invoke relies on.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }
}
