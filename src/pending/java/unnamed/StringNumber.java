package unnamed;

/**
 * {@code Number} implementation wrapping
 * the original number as a {@code String}.
 */
public final class StringNumber extends Number implements Comparable {

    public final String value;

    /**
     * Construct from the given number string.
     *
     * @param value the value as a String
     */
    public StringNumber(String value) {
        this.value = value;
    }

    @Override
    public final int intValue() {
        String v = this.value;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException ex) {
            // Not a plain int -> try long, then the decimal parser
            try {
                return (int) Long.parseLong(v);
            } catch (NumberFormatException ex2) {
                return ByteIo.parseDecimal(v).intValue();
            }
        }
    }

    @Override
    public final long longValue() {
        String v = this.value;
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException ex) {
            // Not a plain long -> try the decimal parser
            return ByteIo.parseDecimal(v).longValue();
        }
    }

    @Override
    public final float floatValue() {
        return Float.parseFloat(this.value);
    }

    @Override
    public final double doubleValue() {
        return Double.parseDouble(this.value);
    }

    @Override
    public final int compareTo(Object o) {
        return this.value.compareTo(((StringNumber) o).value);
    }

    @Override
    public final String toString() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof StringNumber) {
            StringNumber number = (StringNumber) obj;
            return this.value.equals(number.value);
        }
        return false;
    }

}
