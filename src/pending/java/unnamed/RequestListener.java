/*
 * Callbacks for the stages of a request (start, progress, completion, failure and cancellation),
 * each keyed by a task id. The failure callback also receives the exception and whether it was a
 * network error.
 */
package unnamed;

import java.io.IOException;

public interface RequestListener
{
    void onRequestStarted(int taskId, Easing request, Callback4 connection);

    void onRequestFailed(
            int taskId,
            Easing request,
            ResponseSink sink,
            Callback4 conn,
            IOException exception,
            boolean networkError);

    void onRequestCompleted(int taskId, Easing request, ResponseSink sink, Callback4 conn);

    void onProgress(int taskId, Easing request, ResponseSink sink, Callback4 conn, int progress);

    void onRequestCancelled(int taskId, Easing request, ResponseSink sink, Callback4 conn);
}
