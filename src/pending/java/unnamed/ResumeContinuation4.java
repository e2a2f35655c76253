/*
 * invokeSuspend records the resumed result, sets the sign bit of state and calls owner.execute
 * with null and this continuation. It returns whatever execute returns.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation4 extends ContinuationImpl {
    public int state;
    public byte[] data;
    public Object result;
    public final CoroutineHelper owner;

    public ResumeContinuation4(CoroutineHelper coroutineHelper, Continuation baseContinuation) {
        super(baseContinuation);
        this.owner = coroutineHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
