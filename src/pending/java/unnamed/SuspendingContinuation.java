/*
 * Holds the state of a suspending load. On resume it saves the result, sets the top bit of label,
 * and calls TypeLoader.load again with itself as the continuation.
 */
package unnamed;

public final class SuspendingContinuation extends BaseContinuation {

    public int label;
    /**
     * typeInfo and callState are not used in this class; they are fields kept for the load that
     * uses this continuation.
     */
    public TypeInfo typeInfo;
    public CallState callState;
    public Object result;
    public final TypeLoader loader;

    public SuspendingContinuation(final TypeLoader loader, final BaseContinuation continuation) {
        super(continuation);
        this.loader = loader;
    }
    @Override
    public final Object invokeSuspend(Object result) throws ContinuationException {
        this.result = result;
        // The sign bit is set on top of the saved label rather than in place of it, so the label's
        // lower bits are kept.
        this.label |= Integer.MIN_VALUE;
        result = TypeLoader.load(this.loader, null, this);
        return result;
    }
}
