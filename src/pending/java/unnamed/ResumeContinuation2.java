/*
 * Continuation that holds the suspended state of CameraConnector.openCamera. On resume it stores
 * the result, sets the sign bit of resultFlags and calls openCamera again, passing itself as the
 * continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation2 extends ContinuationImpl {
    public final CameraConnector owner;
    public Object result;
    public int resultFlags;
    public SessionScope scope;
    public String name;
    public SessionCallback callback;
    public long startTime;
    public int state;

    public ResumeContinuation2(CameraConnector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultFlags |= Integer.MIN_VALUE;
        return owner.openCamera(null, 0, 0L, null, null, this);
    }
}
