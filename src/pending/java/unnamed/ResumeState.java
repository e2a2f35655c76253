/*
 * Continuation that keeps the state of a suspended ResumeTask.execute call. On resume,
 * invokeSuspend stores the incoming result, sets the highest bit of labelBits, and calls execute
 * again with only this continuation, returning its result.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CoroutineScope;

public final class ResumeState extends ContinuationImpl {

    public AdpcmEncoder dispatch;
    public CoroutineScope scope;
    public ResultHolder2 result;
    public CoroutineCaller caller;
    public Object pendingValue;
    public int labelBits;

    public ResumeState(ContinuationHandle actionDispContinuation) {
        super(actionDispContinuation);
    }

    @Override // unnamed.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.pendingValue = obj;
        // OR-ing in Integer.MIN_VALUE sets the sign bit and leaves the lower bits unchanged.
        this.labelBits = Integer.MIN_VALUE | this.labelBits;
        Object invokeSuspend = ResumeTask.execute(null, null, null, this);
        return invokeSuspend;
    }
}
