/*
 * Continuation frame that saves the value it resumes with, sets the top bit of label, and calls
 * helper.run again with itself as the continuation.
 */
package unnamed;

public final class SuspendingContinuation5 extends ContinuationImpl {
    public int label;
    public Object result;
    public final CoroutineHelper helper;

    public SuspendingContinuation5(CoroutineHelper helper, ContinuationImpl continuation) {
        super(continuation);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE sets only the sign bit and leaves the other bits of label
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.helper.run(null, this);
    }
}
