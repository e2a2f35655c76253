package unnamed;

public final class ResumableContinuation2 extends BaseContinuation {

    public Object result;
    public SuspendLambda2 context;
    public int label;
    public final DataWriter dispatcher;
    public boolean started;

    public ResumableContinuation2(DataWriter dispatcher, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object onResult(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.dispatcher.write(false, null, this);
    }
}
