/*
 * Key wrapping a short, whose equality and hash depend on that value alone; getValue returns it
 * widened into a new LongValue.
 */
package unnamed;

public final class ShortKey extends ValueHolder3 {
    public final short value;

    public ShortKey(short value) {
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return new LongValue(this.value);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ShortKey)) {
            return false;
        } else {
            return this.value == ((ShortKey) other).value;
        }
    }

    @Override
    public final int hashCode() {
        // Short.hashCode agrees with equals, so equal keys land in the same hash bucket.
        return Short.hashCode(this.value);
    }
}
