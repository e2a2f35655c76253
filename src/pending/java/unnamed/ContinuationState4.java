package unnamed;

public final class ContinuationState4 extends BaseContinuation {
    public Object result;
    public int label;
    public final CoroutineHelper owner;

    public ContinuationState4(CoroutineHelper coroutineHelper, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.owner = coroutineHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}
