/*
 * Continuation for a TypedHolder suspend call: each resume stores the result, sets the sign bit of
 * label, and passes itself back to owner.invokeSuspend.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation3 extends ContinuationImpl {
    public Object result;
    public int label;
    public final TypedHolder owner;

    public SuspendContinuation3(
            TypedHolder owner,
            Continuation completion
    ) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return owner.invokeSuspend(this);
    }
}
