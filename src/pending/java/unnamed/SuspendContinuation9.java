/*
 * Continuation object that stores a resumed result and hands itself back to its owner's resume
 * method.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation9 extends ContinuationImpl {
    public ContinuationState continuationState;
    public int label;
    public final SuspendOwner owner;
    public Object result;

    public SuspendContinuation9(SuspendOwner owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the lower label bits, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resume(null, this);
    }
}
