/*
 * Holds resume state for a suspending SurfaceManager call. Each resume stores the result and sets
 * the high bit of label, then re-enters SurfaceManager.resume with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CoroutineContinuation2 extends ContinuationImpl {
    public final SurfaceManager owner;
    public int label;
    public Object result;

    public CoroutineContinuation2(SurfaceManager owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        // Sets bit 31; label 1 becomes 0x80000001, and the lower bits are kept.
        label |= -2147483648;
        return SurfaceManager.resume(owner, this);
    }
}
