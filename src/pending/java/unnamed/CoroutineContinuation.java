/*
 * Continuation that records the resumed value and passes itself back to its dispatcher's execute.
 */
package unnamed;

import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CoroutineContinuation extends ContinuationImpl {
    public Object result;
    public final CoroutineDispatcher dispatcher;
    public Mutex frame;
    public int state;

    public CoroutineContinuation(CoroutineDispatcher dispatcher, Continuation base) {
        super(base);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        // Sets the sign bit and keeps the lower bits of state, so state is negative when execute
        // sees it.
        this.state |= Integer.MIN_VALUE;
        return dispatcher.execute(this);
    }
}
