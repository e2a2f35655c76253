/*
 * Supplies a value from a TypedHolder chosen by mode: mode 0 yields the holder's value field, and
 * any other mode yields the holder itself.
 */
package unnamed;

public final class SupplierWrapper2 implements ExtendedMarker
{
    public final byte mode;
    public final TypedHolder source;

    public SupplierWrapper2(final TypedHolder source, final byte mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            default: {
                return this.source;
            }
            case 0: {
                return this.source.value;
            }
        }
    }
}
