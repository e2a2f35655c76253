package unnamed;

public final class ContinuationState2 extends BaseContinuation {

    public Session session;
    public Channel4 channel;
    public long startTime;
    public long timeout;
    public Throwable failure;
    public Object result;
    public int label;

    public ContinuationState2(Continuation2 continuation2) {
        super(continuation2);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks this as a resumption carrying result.
        this.label |= Integer.MIN_VALUE;
        return CoroutineSingletons3.execute(null, null, this);
    }
}
