/*
 * Suspension frame for CoroutineHelper.execute that keeps its locals across suspensions. On
 * resumption, invokeSuspend stores the result, sets the sign bit of state and re-enters execute
 * with this same frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CoroutineScope;

public final class ContinuationState extends ContinuationImpl
{
    public Channel4 third;
    public long position;
    public CoroutineScope second;
    public Long offset;
    public Object resultValue;
    public int state;
    public CoroutineHelper first;
    public final CoroutineHelper outer;

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.resultValue = result;
        // The sign bit flags this frame as resumed before it is handed back to execute.
        this.state |= Integer.MIN_VALUE;
        return CoroutineHelper.execute(outer, null, this);
    }


    public ContinuationState(CoroutineHelper $outer, Continuation $completion)
    {
        super($completion);
        this.outer = $outer;
    }
}
