/*
 * Runnable that completes a Host with a stored argument: kind 0 completes only when nothing is
 * pending, and any other kind counts one pending item down and completes when the count reaches
 * zero.
 */
package unnamed;

public final class DeferredCallback implements Runnable {
    public final byte kind;
    public final Host target;
    public final Object argument;

    public DeferredCallback(Host target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        if (kind == 0) {
            Host host = this.target;
            // completes only when nothing is pending, without counting down
            if (host.pendingCount == 0) {
                host.complete(this.argument);
            }
            return;
        }

        Host host = this.target;
        // With pendingCount 2, the first run leaves 1 and the second completes; when the count is
        // already 0, it falls to -1 and no completion happens.
        int remaining = --host.pendingCount;
        if (remaining == 0) {
            host.complete(this.argument);
        }
    }
}
