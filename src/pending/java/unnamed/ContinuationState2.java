/*
 * Stores a suspended coroutine's locals and resumes it by calling CoroutineSingletons3.execute
 * again with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState2 extends ContinuationImpl {

    /**
     * These fields keep the paused call's locals between suspension and resumption.
     */
    public Session session;
    public Channel4 channel;
    public long startTime;
    public long timeout;
    public Throwable failure;
    public Object result;
    public int label;

    public ContinuationState2(Continuation continuation2) {
        super(continuation2);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks this as a resumption carrying result.
        this.label |= Integer.MIN_VALUE;
        // Null arguments are passed because execute reads its state back from this continuation.
        return CoroutineSingletons3.execute(null, null, this);
    }
}
