/*
 * Holds the resumption state of a suspending awaitCloseSuspend call: on resume it stores the
 * result, sets label's sign bit to mark resumption, and re-enters that function.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendResultContinuation extends ContinuationBase {

    public Supplier2 collector;
    public Object result;
    public int label;

    public SuspendResultContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MediaUtils.awaitCloseSuspend(null, null, this);
    }
}
