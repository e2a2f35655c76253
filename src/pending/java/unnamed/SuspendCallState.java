/*
 * Continuation state for one suspend function. invokeSuspend stores the resumed result, sets the
 * sign bit of label without touching its lower bits (label 1 becomes 0x80000001), and re-enters
 * the owner's invokeSuspend with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallState extends ContinuationImpl {
    public Buffer2 buffer;
    public Object result;
    public int label;
    public final SuspendFunction owner;

    public SuspendCallState(SuspendFunction suspendFunction, Continuation baseContinuation) {
        this.owner = suspendFunction;
        super(baseContinuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.invokeSuspend(null, this);
    }
}
