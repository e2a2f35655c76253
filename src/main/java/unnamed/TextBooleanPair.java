/*
 * Holds a string and two flags as an immutable value. Equality compares the strings with
 * TextUtils.equals, which accepts nulls, and compares both flags.
 */
package unnamed;

import android.text.TextUtils;

public final class TextBooleanPair {
    public final String value;
    public final boolean active;
    public final boolean locked;

    public TextBooleanPair(String value, boolean active, boolean locked) {
        this.value = value;
        this.active = active;
        this.locked = locked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != this.getClass()) return false;
        TextBooleanPair that = (TextBooleanPair) o;

        return TextUtils.equals(value, that.value) &&
                active == that.active && locked == that.locked;
    }

    @Override
    public int hashCode() {
        int result = Util.hashWithSalt(31, 31, value);
        // Each flag adds 1231 for true or 1237 for false, the same constants Boolean.hashCode
        // uses, so equal pairs hash equally.
        result = 31 * (result + (active ? 1231 : 1237));
        result = result + (locked ? 1231 : 1237);
        return result;
    }
}
