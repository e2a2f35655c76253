/*
 * Exposes a lock object; the constructor only null-checks its three arguments and keeps none of
 * them.
 */
package unnamed;

public final class LockHolder2 {
    public final Object lock = new Object();

    public LockHolder2(LifecycleScope lifecycleScope, GraphListeners graphListeners, ResumeCallback resumeCallback) {
        lifecycleScope.getClass();
        graphListeners.getClass();
        resumeCallback.getClass();
    }
}
