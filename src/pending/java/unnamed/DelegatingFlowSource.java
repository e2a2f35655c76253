package unnamed;

/**
 *  Delegates the function calls to the {@code delegate} data source, wrapping the block
 *  passed to {@link #read}.
 */
public final class DelegatingFlowSource implements DataSource2 {
    public final DataSource2 delegate;

    public DelegatingFlowSource(DataSource2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object read(SuspendFunction2 block, Continuation continuation) {
        // Only read wraps the block in a RequestContinuation; getData is forwarded unchanged.
        return this.delegate.read(new RequestContinuation(block, null, (byte) 25), continuation);
    }

    @Override
    public final Flow2 getData() {
        return this.delegate.getData();
    }
}
