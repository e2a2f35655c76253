package unnamed;

public final class CoroutineContinuation extends BaseContinuation {
    public Object result;
    public final CoroutineDispatcher dispatcher;
    public Mutex frame;
    public int state;

    public CoroutineContinuation(CoroutineDispatcher dispatcher, BaseContinuation base) {
        super(base);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object resume(Object o) {
        this.result = o;
        // Sets the top bit of state and keeps the lower bits. The result is stored before the
        // dispatcher runs this continuation.
        this.state |= Integer.MIN_VALUE;
        return dispatcher.execute(this);
    }
}
