/*
 * TaskCallback that is also notified of a failure, with its coroutine context and error.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ErrorCallback3 extends TaskCallback {
    void onFailure(CoroutineContext taskScheduler, Throwable error);
}
