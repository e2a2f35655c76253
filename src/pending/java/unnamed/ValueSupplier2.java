/*
 * Returns one of the three handlers a MultiHandler holds, chosen by the kind byte: 0 gives the
 * third, 1 the second, and any other value the first.
 */
package unnamed;

public final class ValueSupplier2 implements ExtendedMarker {

    public final byte kind;
    public final MultiHandler source;

    public ValueSupplier2(
        final MultiHandler source,
        final byte kind
    ) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object value() {
        switch (this.kind) {
            default: {
                return (PrimaryHandler)this.source.first;
            }
            case 1: {
                return (SecondaryHandler)this.source.second;
            }
            case 0: {
                return (TertiaryHandler)this.source.third;
            }
        }
    }
}
