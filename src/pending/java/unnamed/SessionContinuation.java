/*
 * Holds the suspended state of the owner's createSession coroutine: its label, the value it
 * resumes with and the locals it saved. invokeSuspend stores that value, sets the top bit of
 * label, and calls createSession again with this continuation so the call can continue from its
 * saved state.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.hardware.camera2.params.SessionConfiguration;

public final class SessionContinuation extends ContinuationImpl {
    public int label;
    public final SessionOwner owner;
    public Object result;
    public SessionHelper helper;
    public SessionConfiguration sessionConfig;
    public SessionHolder sessionHolder;

    public SessionContinuation(SessionOwner SessionOwner, Continuation continuation) {
        super(continuation);
        this.owner = SessionOwner;
    }

    @Override // unnamed.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.createSession(null, this);
    }
}
