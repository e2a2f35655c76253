/*
 * Wraps an int as a value object. getValue boxes the int, and equality and hash depend only on it,
 * so two wrappers of 5 are equal and hash alike.
 */
package unnamed;

public final class IntValueWrapper extends ValueHolder3 {
    public final int value;

    public IntValueWrapper(int value) {
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return Integer.valueOf(this.value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof IntValueWrapper)) {
            return false;
        } else {
            IntValueWrapper intValueWrapper = (IntValueWrapper) obj;
            return this.value == intValueWrapper.value;
        }
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }
}
