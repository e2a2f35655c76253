/*
 * Immutable wrapper that gives a string value equality and hashing, so it can serve as a map or
 * set key; toString delegates to a shared describer.
 */
package unnamed;

import java.util.Arrays;

final public class StringKey {
    public final String value;

    public StringKey(String str) {
        this.value = str;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null) {
                Class<StringKey> target = StringKey.class;
                // Requires exactly the same class, and compares values by identity first and then
                // by equals.
                if (obj.getClass().equals(target)) {
                    StringKey other = (StringKey) obj;
                    if (this.value == other.value || this.value.equals(other.value)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        String[] values = new String[]{this.value};
        // Arrays.hashCode of a one-element array is 31 plus the element's hash, or 31 when value
        // is null.
        return Arrays.hashCode(values);
    }

    public final String toString() {
        ReplaceLast strategy = ReplaceLast.INSTANCE;
        StringKey holder = this;
        boolean verbose = false;
        // Formatting goes through the shared ReplaceLast describer, with verbose turned off.
        return strategy.describe(holder, verbose);
    }
}
