/*
 * Holds an array of pending results and a volatile count of those not yet completed. The count
 * starts at the array length and is changed atomically through the shared field updater.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CompletionCounter {
    public static final AtomicIntegerFieldUpdater UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(CompletionCounter.class, "notCompletedCount$volatile");

    private volatile int notCompletedCount$volatile;
    public final PendingResult[] futures;

    public CompletionCounter(PendingResult[] futures) {
        this.futures = futures;
        this.notCompletedCount$volatile = futures.length;
    }
}
