/*
 * Provides one shared DefaultComponent. The singleton builds it once in its constructor, keeps it
 * in a LazyHolder, and get() returns the held value.
 */
package unnamed;

public final class DefaultComponentSupplier implements Provider2 {
    public static final DefaultComponentSupplier instance = new DefaultComponentSupplier();
    public final LazyHolder holder;

    public DefaultComponentSupplier() {
        DefaultComponent component = new DefaultComponent();
        holder = new LazyHolder(component);
    }

    @Override
    public final Object get() {
        return (DefaultComponent) holder.value;
    }

}
