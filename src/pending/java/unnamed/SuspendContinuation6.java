/*
 * Resumes host.drainQueue with this continuation after storing the resumed value.
 */
package unnamed;

public final class SuspendContinuation6 extends ContinuationBase {
    public CoroutineFrame delegate;

    public Object result;

    public int labelBits;

    public final MultiRoleHolder host;

    public SuspendContinuation6(MultiRoleHolder host, ContinuationBase $completion) {
        super($completion);

        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object doResume) {
        this.result = doResume;
        // Sets the sign bit of labelBits, leaving the lower bits unchanged, before re-entering
        // drainQueue.
        this.labelBits |= Integer.MIN_VALUE;
        return this.host.drainQueue(this);
    }
}
