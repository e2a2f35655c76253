/*
 * Continuation for a suspended write call. It keeps the saved locals, the result and the label
 * between suspensions, and on resume calls write again with itself.
 */
package unnamed;

public final class SuspendContinuation5 extends qh1 {

    public final DataWriter writer;

    public boolean flag;

    public IndexedItem flow;

    public Object result;

    public int label;

    public SuspendContinuation5(DataWriter writer, oh1 completion) {
        super(completion);
        this.writer = writer;
    }

    @Override
    public final Object q(Object it) {
        this.result = it;
        // Setting the sign bit marks the label, so write continues this frame instead of starting
        // a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.writer.write(false, this);
    }
}
