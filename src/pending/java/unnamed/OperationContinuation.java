/*
 * Coroutine continuation for SuspendingOperation that stores its locals and result between
 * suspensions and resumes by calling the owner's execute again.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OperationContinuation extends ContinuationImpl
{
    public WorkHandle transform;
    public ExecutionScope collector;
    public EventChannel inputFlow;
    public StateHolder holder;
    public Object result;
    public int label;
    public final SuspendingOperation owner;
    
    public OperationContinuation(final SuspendingOperation owner, final Continuation baseContinuation) {
        super(baseContinuation);
        this.owner = owner;
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        // Sets the sign bit while keeping the step number in the low bits, then calls execute
        // again with a null first argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
