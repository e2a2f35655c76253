/*
 * Continuation for a suspending read on SuspendingSource. On resume it stores the result, sets the
 * label's high bit and re-enters owner.read with itself. It then returns COROUTINE_SUSPENDED or a
 * v11 wrapping the value.
 */
package unnamed;

public final class ResumeContinuation3 extends qh1 {
    public final SuspendingSource owner;
    public Object result;
    public int label;

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        // Kotlin state-machine flag: marks the call as resumed.
        this.label |= 0x80000000;
        Object value = this.owner.read(null, 0, 0L, this);
        Object suspended = gj1.COROUTINE_SUSPENDED;
        return value == suspended ? suspended : new v11(value);
    }

    public ResumeContinuation3(SuspendingSource source, qh1 completion) {
        super(completion);
        this.owner = source;
    }
}
