/*
 * Holds the suspended state of the suspend function HdmiState.awaitUpdate, keeping its locals and
 * label across suspension so that each resume re-enters awaitUpdate with this continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CoroutineContinuation3 extends ContinuationImpl {

    public HdmiState outerHolder;
    public int label;
    public MultiHolder innerHolder;
    public Object result;
    public final HdmiState owner;

    public CoroutineContinuation3(HdmiState owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks the continuation as resumed
        this.label |= 0x80000000;
        return this.owner.awaitUpdate(this);
    }
}
