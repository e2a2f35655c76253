package unnamed;

public final class SuspendContinuation7 extends BaseContinuation {
    public final CloudSession owner;
    public int state;
    public Object result;
    public String label;

    public SuspendContinuation7(CloudSession cloudSession, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.owner = cloudSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.fetchSession(this);
    }
}
