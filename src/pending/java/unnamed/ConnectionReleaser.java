/*
 * Listens for both completion and failure of an operation. In either case it clears the tracker's
 * busy flag while holding the tracker's lock, so the tracker is released however the operation
 * ends.
 */
package unnamed;

public final class ConnectionReleaser implements CompletionListener, FailureListener {
    public final ConnectionTracker tracker;

    public ConnectionReleaser(ConnectionTracker targetContext) { this.tracker = targetContext; }

    @Override
    public final void onFailure(FailureInfo event) {
        ConnectionTracker targetContext = this.tracker;
        synchronized (targetContext.lock) {
            targetContext.busy = false;
        }
    }

    @Override
    public final void onComplete() {
        ConnectionTracker targetContext = this.tracker;
        synchronized (targetContext.lock) {
            targetContext.busy = false;
        }
    }
}
