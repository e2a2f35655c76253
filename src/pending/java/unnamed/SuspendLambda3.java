/*
 * Continuation that re-enters the owner's emit after a suspension.
 */
package unnamed;

public final class SuspendLambda3 extends BaseContinuation {
    public Object result;
    public int labelBits;
    public final DistinctUntilChangedCollector owner;

    @Override
    public final Object invokeSuspend(Object it) {
        this.result = it;
        // The resumed value is stored and the sign bit set on labelBits before emit is called
        // again with this same continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }

    public SuspendLambda3(DistinctUntilChangedCollector owner, CoroutineContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }
}
