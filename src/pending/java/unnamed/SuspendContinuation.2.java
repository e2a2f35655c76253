/*
 * Holds the suspended state of a coroutine run by CoroutineHelper.runSuspend: the step reached in
 * label, the last result and spilled values, so the call can resume later.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public boolean Z$0;
    public SpilledValue L$0;
    public int label;
    public Object result;
    public final CoroutineHelper this$0;

    public SuspendContinuation(CoroutineHelper coroutineHelper, Continuation baseContinuation) {
        this$0 = coroutineHelper;
        super(baseContinuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resume while the low bits keep the step; runSuspend is then
        // entered again with this same continuation.
        this.label |= Integer.MIN_VALUE;
        return this$0.runSuspend(false, this);
    }
}
