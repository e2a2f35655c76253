/*
 * Runs owner.perform() when executed. Both switch branches make that same call, so type does not
 * change what runs.
 */
package unnamed;

public final class DelegatingRunnable implements Runnable {
    public final byte type;
    public final ActionOwner owner;

    public DelegatingRunnable(ActionOwner owner, byte type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.owner.perform();
                return;
            default:
                this.owner.perform();
                return;
        }
    }
}
