/*
 * Continuation for ConnectionClient.request. invokeSuspend stores the result, sets the sign bit of
 * stateBits to mark a resumed call and re-enters request with this continuation.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationBase {

    public String tag;
    public Object pendingResult;
    public CoroutineFrame collector;
    public long resumeOffset;
    public int stateBits;
    public final ConnectionClient owner;

    public ResumeContinuation(ConnectionClient connection, ContinuationBase continuation) {
        super(continuation);
        this.owner = connection;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.pendingResult = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.request(null, this);
    }
}
