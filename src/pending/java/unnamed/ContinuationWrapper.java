package unnamed;

public final class ContinuationWrapper extends BaseContinuation {
    public final CoroutineResourceScope owner;
    public Object result;
    public int label;

    public ContinuationWrapper(CoroutineResourceScope coroutineResourcesOwner, BaseContinuation operationContinuation) {
        super(operationContinuation);
        this.owner = coroutineResourcesOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.closeResources(this);
    }
}
