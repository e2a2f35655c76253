/*
 * Continuation frame for the suspending DropboxStorage.fetchSession. When resumed, it stores the
 * result, marks the frame and calls fetchSession again with itself, so the method can pick up
 * where it left off.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation7 extends ContinuationImpl {
    public final DropboxStorage owner;
    public int state;
    public Object result;
    public String label;

    public SuspendContinuation7(DropboxStorage cloudSession, Continuation baseContinuation) {
        super(baseContinuation);
        this.owner = cloudSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of state tells fetchSession that this frame is being resumed rather
        // than newly created.
        this.state |= Integer.MIN_VALUE;
        return this.owner.fetchSession(this);
    }
}
