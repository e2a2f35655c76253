package unnamed;

/** A generic provider that can return values upon request. */
public interface ValueProvider<T>
{
    /** @return a {@code T} instance
     */
    public T get();
}
