/*
 * Wraps a byte read as a value from 0 to 255: compareTo and toString use value & 255, while equals
 * and hashCode use the raw byte. These agree because the mapping is one-to-one.
 */
package unnamed;

public final class UnsignedByte implements Comparable {
    public final byte value;

    public UnsignedByte(byte value) {
        this.value = value;
    }

    @Override
    public final int compareTo(Object other) {
        byte otherValue = ((UnsignedByte) other).value;
        // Example: byte -1 becomes 255 and sorts above 127, and toString prints "255"; an argument
        // of any other type throws ClassCastException at the cast.
        return RuntimeChecks.compare(this.value & 255, otherValue & 255);
    }

    @Override
    public final boolean equals(Object other) {
        boolean same;
        if (other instanceof UnsignedByte && this.value == ((UnsignedByte) other).value) {
            same = true;
        } else {
            same = false;
        }

        return same;
    }

    @Override
    public final int hashCode() {
        return Byte.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value & 255);
    }
}
