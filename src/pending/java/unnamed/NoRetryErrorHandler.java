/*
 * Passes its constructor arguments to BaseErrorHandler and answers false to every retry check.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class NoRetryErrorHandler extends BaseErrorHandler {

    public NoRetryErrorHandler(oh1 continuation, CoroutineContext taskScheduler) {
        super(continuation, taskScheduler);
    }

    @Override
    public final boolean shouldRetry(Throwable error) {
        return false;
    }
}
