/*
 * Runs target.process() when executed. Modes 0 through 3 call it directly, and any other mode
 * first sets target.pending to false.
 */
package unnamed;

public final class DispatchRunnable2 implements Runnable {
    public final byte mode;
    public final DispatchTarget target;

    public DispatchRunnable2(DispatchTarget target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.target.process();
                break;
            // The default branch is the only one that resets pending before processing.
            default:
                this.target.pending.set(false);
                this.target.process();
                break;
            case 1:
                this.target.process();
                break;
            case 2:
                this.target.process();
                break;
            case 3:
                this.target.process();
                break;
        }
    }
}
