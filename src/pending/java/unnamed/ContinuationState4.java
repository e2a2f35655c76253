/*
 * A continuation for CoroutineHelper.execute. On resumption it stores the result, sets the sign
 * bit of label, and calls execute again with itself so work carries on from label.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState4 extends ContinuationImpl {
    public Object result;
    public int label;
    public final CoroutineHelper owner;

    public ContinuationState4(CoroutineHelper coroutineHelper, Continuation baseContinuation) {
        super(baseContinuation);
        this.owner = coroutineHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}
