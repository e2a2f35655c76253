/*
 * Continuation object for a suspending collectFlow call on CallbackFlowBuilder. On resumption it
 * stores the result, sets the sign bit of label while keeping its lower bits, and calls
 * collectFlow again, passing itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumableContinuation extends ContinuationImpl {

    public final CallbackFlowBuilder owner;
    public ContinuationContext context;
    public Object result;
    public int label;

    public ResumableContinuation(CallbackFlowBuilder flow, Continuation continuation) {
        super(continuation);
        this.owner = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collectFlow(null, this);
    }
}
