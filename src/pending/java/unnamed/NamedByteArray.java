/*
 * Pairs a name with a byte array and bases equality on content. Two instances are equal when their
 * names are equal and their arrays match element by element. The hash is (name hash + 527) * 31
 * plus the array's content hash, so an empty array adds 1.
 */
package unnamed;

import java.util.Arrays;

public final class NamedByteArray extends NamedItem {
    public final byte[] data;

    public NamedByteArray(String name, byte[] data) {
        super(name);
        this.data = data;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other != null && other.getClass() == NamedByteArray.class) {
                NamedByteArray that = (NamedByteArray) other;
                return this.name.equals(that.name) && Arrays.equals(this.data, that.data);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.data) + ((this.name.hashCode() + 527) * 31);
    }
}
