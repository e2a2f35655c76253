/*
 * Runnable task that, when run, passes its delegate SourceFuture to setFuture; clearDelegate drops
 * the reference, so later runs do nothing and describe returns null.
 */
package unnamed;

public final class DelegatingTask extends AbstractTask implements Runnable {
    public SourceFuture delegate;

    public DelegatingTask() {
    }

    @Override
    public final void clearDelegate() {
        this.delegate = null;
    }

    @Override
    public final String describe() {
        SourceFuture current = this.delegate;
        return current != null ? "delegate=[" + current + "]" : null;
    }

    @Override
    public final void run() {
        SourceFuture current = this.delegate;
        if (current != null) {
            this.setFuture(current);
        }

    }
}
