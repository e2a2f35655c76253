/*
 * Coroutine continuation for SuspendingSource.fetch, whose fields keep that function's locals
 * across suspension points.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.ArrayList;
import java.util.Iterator;

public final class SuspendContinuation8 extends ContinuationImpl {
    public StateHolder stateHolder;
    public Object result;
    public ScopeHandle scopeHandle;
    public Iterator iterator;
    public ArrayList items;
    public String text;
    public int label;
    public final SuspendingSource outer;

    public SuspendContinuation8(SuspendingSource outer, Continuation continuation) {
        this.outer = outer;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells fetch it is resuming this continuation rather than
        // starting a new call; the stored result is read there.
        this.label |= Integer.MIN_VALUE;
        return this.outer.fetch(null, null, this);
    }
}
