/*
 * Wraps a class reference and shares one static retryPolicy built from LazyValue3.INSTANCE.
 */
package unnamed;

public final class DefaultsHolder extends ClassDescriptorRef {
    public static final wo7 retryPolicy = new wo7(LazyValue3.INSTANCE);

    public DefaultsHolder(ClassReference klass) {
        super(klass);
    }
}
