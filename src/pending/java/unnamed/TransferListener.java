/*
 * Callback contract for a TransferTask. It covers progress, failure with a retry count (returning
 * a TypedTimestamp), and completion, plus an onAttempt hook that does nothing by default.
 */
package unnamed;

import java.io.IOException;

public interface TransferListener {
    void onProgress(TransferTask source, long bytesTransferred, long elapsedMs);
    TypedTimestamp onFailure2(TransferTask source, long bytesTransferred, long elapsedMs, IOException cause, int retryCount);
    void onFinished(TransferTask source, long bytesTransferred, long elapsedMs, boolean finished);

    default void onAttempt(TransferTask source, long bytesTransferred, long elapsedMs, int retryCount) {
    }
}
