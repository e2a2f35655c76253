/*
 * Wraps one byte and hands out a new UnsignedByte for it on each getValue call; equality and
 * hashing depend on the byte alone.
 */
package unnamed;

public final class ByteValueFactory extends ValueHolder3 {
    public final byte value;

    public ByteValueFactory(byte value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return new UnsignedByte(this.value);
    }

    @Override
    public int hashCode() {
        return Byte.hashCode(this.value);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof ByteValueFactory))
            return false;

        ByteValueFactory that = (ByteValueFactory) other;
        return this.value == that.value;
    }
}
