/*
 * Continuation for a suspending call. invokeSuspend stores the resumed value, sets the sign bit of
 * label to mark the resume, and re-enters the call with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation2 extends ContinuationImpl {
    public ApiResponse delegateContinuation;
    public Object result;
    public int label;
    public final SuspendingCall call;

    public SuspendingContinuation2(SuspendingCall call, Continuation completion) {
        super(completion);
        this.call = call;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.call.invoke(this);
    }
}
