/*
 * Carries resume state for Session.process as a Kotlin continuation. When resumed, it stores the
 * result, sets the sign bit of label, and calls process again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation11 extends ContinuationImpl {

    public final Session owner;
    public Object result;
    public int label;
    public Session delegate;

    public SuspendContinuation11(Session session, Continuation continuation) {
        super(continuation);
        this.owner = session;
    }

    @Override
    public final Object invokeSuspend(Object ob) {
        this.result = ob;
        this.label |= Integer.MIN_VALUE;
        return owner.process(this);
    }
}
