/*
 * Carries a target and two flags so a state change can be delivered later on whichever thread runs
 * it. Kind 0 calls update on a StateUpdater. Any other kind passes the flags to the listener of a
 * ListenerHolder, read when run, not when built.
 */
package unnamed;

public final class DeferredRunnable implements Runnable {

    public final byte kind;
    public final Object target;
    public final boolean flagA;
    public final boolean flagB;

    public DeferredRunnable(Object target, boolean flagA, boolean flagB, byte kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        boolean flagB = this.flagB;
        boolean flagA = this.flagA;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((StateUpdater) target).update(flagA, flagB);
                return;
            default:
                ((StateListener) ((ListenerHolder) target).listener).onStateChanged(flagA, flagB);
                return;
        }
    }
}
