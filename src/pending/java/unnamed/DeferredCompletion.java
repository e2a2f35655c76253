/*
 * Completes the owner future with another future's value once this task runs.
 */
package unnamed;

public final class DeferredCompletion implements Runnable {
    public final ListenableFuture value;
    public final FutureBase owner;

    public DeferredCompletion(FutureBase owner, ListenableFuture value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        // Acts only while the owner still holds this task as its value. The compare-and-set stops
        // a concurrent completion from being overwritten, and only the winner calls complete.
        if (this.owner.value == this) {
            Object res = FutureBase.getFutureValue(this.value);
            FutureBase target = this.owner;
            if (ThreadHandles.ATOMIC_HELPER.casValue(target, this, res)) {
                FutureBase.complete(this.owner, false);
            }
        }

    }
}
