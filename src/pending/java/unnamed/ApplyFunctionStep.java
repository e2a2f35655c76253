/*
 * Chained step that hands a value to its function's apply method, and completes with a value it
 * receives unchanged.
 */
package unnamed;

public final class ApplyFunctionStep extends ChainedStep {

    @Override
    public final void onValue(Object value) {
        this.complete(value);
    }

    @Override
    public final Object applyFunction(Object fn, Object value) {
        return ((kib) fn).apply(value);
    }

    public ApplyFunctionStep(fh4 future, Object function) {
        super(future, function);
    }

}
