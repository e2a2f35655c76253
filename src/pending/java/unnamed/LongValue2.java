/*
 * Immutable holder of a long that is boxed on getValue, with equality and hashing by the value
 * alone.
 */
package unnamed;

public final class LongValue2 extends ValueHolder3 {
    public final long value;

    public LongValue2(long j) {
        this.value = j;
    }

    @Override // unnamed.ValueHolder3
    public final Object getValue() {
        return Long.valueOf(this.value);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LongValue2)) {
            return false;
        }
        return this.value == ((LongValue2) obj).value;
    }

    public final int hashCode() {
        // Long.hashCode folds the high and low 32 bits together and agrees with equals.
        return Long.hashCode(this.value);
    }
}
