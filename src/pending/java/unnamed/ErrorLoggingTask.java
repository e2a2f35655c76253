/*
 * A task whose failures go, with its scheduler, to Observables.handleError and are then reported
 * as handled.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public class ErrorLoggingTask extends ErrorAwareTask {

    public ErrorLoggingTask(CoroutineContext executor, boolean never_get_delayed) {
        super(executor, never_get_delayed);
    }

    @Override
    public final boolean onFailure(final Throwable t) {
        Observables.handleError(scheduler, t);
        return true; // handled
    }
}
