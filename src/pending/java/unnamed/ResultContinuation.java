/*
 * Resumes TopicsProvider.fetchTopicsSuspend: invokeSuspend stores the delivered result, sets the
 * sign bit of state and calls that method again with null and this continuation, and owner keeps
 * the provider across suspensions.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public int state;
    public TopicsProvider cachedOwner;
    public Object result;
    public final TopicsProvider owner;

    public ResultContinuation(TopicsProvider topicsProvider, oh1 completion) {
        super(completion);
        owner = topicsProvider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return TopicsProvider.fetchTopicsSuspend(owner, null, this);
    }
}
