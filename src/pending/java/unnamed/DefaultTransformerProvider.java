/*
 * Shared provider whose getValue returns the TransformerConfig held by a MemoizingProvider wrapped
 * around an InstanceSupplier built with one new config.
 */
package unnamed;

public final class DefaultTransformerProvider implements ValueProvider2 {
    public static final DefaultTransformerProvider INSTANCE = new DefaultTransformerProvider();

    public final ValueProvider2 delegate = new MemoizingProvider(new InstanceSupplier(new TransformerConfig()));

    public DefaultTransformerProvider() {
    }

    @Override
    public final TransformerConfig getValue() {
        return (TransformerConfig) this.delegate.getValue();
    }
}
