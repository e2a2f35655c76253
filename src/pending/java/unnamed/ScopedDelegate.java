/*
 * Forwards accept() to the delegate unchanged. For resolve(), it passes the delegate's future to
 * ArgChecks.transformAsync with the scheduler, on BackgroundExecutors.DEFAULT.
 */
package unnamed;

public final class ScopedDelegate implements FormatResolver {

    public final FormatResolver delegate;

    public final AsyncTransform scheduler;

    public ScopedDelegate(FormatResolver delegate, AsyncTransform scheduler) {
        this.delegate = delegate;
        this.scheduler = scheduler;
    }

    @Override
    public final boolean accept(
            ComponentScope formatInput,
            ComponentCallback downloadCallback) {
        return delegate.accept(formatInput, downloadCallback);
    }

    @Override
    public final PendingFuture resolve(
            ComponentScope formatInput,
            ComponentCallback downloadCallback) {
        return ArgChecks.transformAsync(delegate.resolve(formatInput, downloadCallback), scheduler, BackgroundExecutors.DEFAULT);
    }
}
