/*
 * A shared, stateless supplier whose call returns null. Use INSTANCE instead of creating new
 * instances.
 */
package unnamed;

public final class NullCallable extends SubscriberSource implements ValueSupplier {
    public static final NullCallable INSTANCE;

    @Override
    public final Object call() {
        return null;
    }

    static {
        INSTANCE = new NullCallable();
    }
}
