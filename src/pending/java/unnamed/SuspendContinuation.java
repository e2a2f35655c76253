/*
 * Continuation that resumes a suspending call: invokeSuspend saves the resumed result, marks label
 * and calls the invoker again with this continuation so it can carry on from its saved state.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation
  extends ContinuationImpl
{
    public Object result;
    public int label;

    public final SuspendInvoker invoker;
    public Object savedState;

    public SuspendContinuation(SuspendInvoker invoker, Continuation completion)
    {
        super(completion);
        this.invoker = invoker;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Setting the sign bit leaves the lower bits of label unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.invoker.invoke(null, this);
    }
}
