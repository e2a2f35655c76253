/*
 * Continuation for DatabaseTransactor.login: invokeSuspend stores the resumed result, sets the top
 * bit of label, and calls login again with itself, along with the session and holder fields it
 * carries.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoginContinuation extends ContinuationImpl {
    public DatabaseTransactor stateHolder;
    public LoginSession session;
    public Object result;
    public int label;
    public final DatabaseTransactor outer;

    public LoginContinuation(DatabaseTransactor outer, Continuation completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public Object invokeSuspend(Object $result) {
        this.result = $result;
        // OR-ing sets the sign bit and leaves the lower bits of label unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.outer.login(null, null, this);
    }
}
