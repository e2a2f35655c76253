/*
 * Frame for CoroutineTasks.execute that keeps the resumed result, a state label and two locals
 * across suspensions.
 */
package unnamed;

public final class ContinuationImpl extends BaseContinuation {
    public Object result;
    public int label;
    public CoroutineScope2 coroutineScope2;
    public ByteBuffer2 buffer;

    public ContinuationImpl(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object x) {
        this.result = x;
        // Setting the sign bit marks the call as a resumption for execute, while the low bits keep
        // the state label.
        this.label |= Integer.MIN_VALUE;
        return CoroutineTasks.execute(null, this);
    }
}
