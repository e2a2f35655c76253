/*
 * Holds the suspend state for closeResources on a CoroutineResourceScope. When resumed, it stores
 * the result, marks the label and calls closeResources again, passing itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWrapper extends ContinuationImpl {
    public final CoroutineResourceScope owner;
    public Object result;
    public int label;

    public ContinuationWrapper(CoroutineResourceScope coroutineResourcesOwner, Continuation operationContinuation) {
        super(operationContinuation);
        this.owner = coroutineResourcesOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in the sign bit marks label while leaving its lower bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.closeResources(this);
    }
}
