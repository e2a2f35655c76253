/*
 * Exposes Iterable.iterator() as a one-argument function reference usable as a Converter, through
 * one shared INSTANCE.
 */
package unnamed;

public final class IterableIteratorFunction  extends FunctionReference
  implements Converter {

    public static final IterableIteratorFunction INSTANCE;

    static {
        INSTANCE = new IterableIteratorFunction(1, Iterable.class, "iterator", "iterator()Ljava/util/Iterator;", 0);
    }

    @Override
    public final Object convert(final Object o) {
        // Input that isn't an Iterable throws ClassCastException.
        return ((Iterable)o).iterator();
    }

    public IterableIteratorFunction(final int arity, final Class owner, final String name, final String signature, final int flags) {
        super(arity, owner, name, signature, flags);
    }
}
