/*
 * Holds a single byte and returns it through getValue as a boxed Byte. Two instances are equal
 * when their bytes match, and hashCode uses Byte.hashCode so equal values hash alike.
 */
package unnamed;

public final class ByteValue
extends ValueHolder3 {
    public final byte value;

    @Override
    public final Object getValue() {
        return this.value;
    }

    public ByteValue(byte b) {
        this.value = b;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ByteValue)) {
            return false;
        }
        ByteValue other = (ByteValue) object;
        if (this.value != other.value) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return Byte.hashCode(this.value);
    }
}
