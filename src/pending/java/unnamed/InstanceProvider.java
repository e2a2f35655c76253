/*
 * Singleton provider that hands out the value held by a LazyHolder wrapped around one InstanceImpl
 * built in the constructor.
 */
package unnamed;

public final class InstanceProvider implements Provider2 {
    public static final InstanceProvider INSTANCE = new InstanceProvider();
    public final LazyHolder provider;

    public InstanceProvider() {
        unnamed.InstanceImpl f = new unnamed.InstanceImpl();
        this.provider = new LazyHolder(f);
    }

    @Override
    public final Object get() {
        // Reads the holder's value field directly, so every call returns whatever that single
        // holder keeps.
        return (unnamed.InstanceImpl)this.provider.value;
    }
}
