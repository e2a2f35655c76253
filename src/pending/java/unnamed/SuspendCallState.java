package unnamed;

public final class SuspendCallState extends BaseContinuation {
    public Buffer2 buffer;
    public Object result;
    public int label;
    public final SuspendFunction owner;

    public SuspendCallState(SuspendFunction suspendFunction, BaseContinuation baseContinuation) {
        this.owner = suspendFunction;
        super(baseContinuation);
    }

    @Override
    public final Object resumeWith(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call as a resume with the stored result.
        this.label |= Integer.MIN_VALUE;
        return this.owner.invokeSuspend(null, this);
    }
}
