/*
 * Holds the state of one suspended call so it can resume. The fields keep values across the
 * suspension, and invokeSuspend stores the resumed value in result, sets the sign bit of label and
 * re-enters LogUtil.process with this object.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingFlowCollector extends ContinuationImpl {

    public CollectorScope scope;

    public CollectorChannel channel;

    public Throwable failure;

    public long savedTime;

    public Object result;

    public int label;

    public SuspendingFlowCollector(CallerContinuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return LogUtil.process(null, null, this);
    }
}
