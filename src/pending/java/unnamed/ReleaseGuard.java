/*
 * Releases at most once. The first release call, under lock, marks the guard released and
 * dispatches two action and error pairs. Later calls log and return early.
 */
package unnamed;

public final class ReleaseGuard extends CallbackDispatcher {
    public final ReleaseCallback callback;
    public boolean released;
    public final Object lock = new Object();

    public ReleaseGuard(ReleaseCallback callback) {
        super((byte) 11);
        this.callback = callback;
    }

    public final void release() {
        AdLog.log("release: Trying to acquire lock");
        // The check and set of released happen inside the same synchronized block, so concurrent
        // callers cannot both dispatch.
        synchronized (this.lock) {
            AdLog.log("release: Lock acquired");
            if (this.released) {
                AdLog.log("release: Lock already released");
                return;
            }
            this.released = true;
            // The NoOpAction2 pair is dispatched before the pair wrapping this guard.
            dispatch(new NoOpAction2((byte) 1), new ErrorAction((byte) 5));
            dispatch(new ActionWrapper(this), new ErrorWrapper(this));
        }
        // Reached only on the call that performed the release, since the early return skips it.
        AdLog.log("release: Lock released");
    }
}
