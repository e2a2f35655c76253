/*
 * Version number made of integer components. The constructor splits the components into major,
 * minor and patch, using -1 for any that are missing, and keeps the rest as an unmodifiable extra
 * list. It accepts at most 1024 components. isAtLeast compares the first three components in
 * order, and equals and hashCode use them plus extra. toString prints the leading components up to
 * the first -1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class BinaryVersion {
    public final int[] rawComponents;
    public final List extra;
    public final int major;
    public final int minor;
    public final int patch;

    public BinaryVersion(int... components) {
        this.rawComponents = components;
        Integer intOrNull = ArrayUtils.getIntOrNull(0, components);
        // getIntOrNull gives null past the array's end, so a version built from {2} has minor and
        // patch -1.
        this.major = intOrNull == null ? -1 : intOrNull.intValue();
        Integer intOrNull2 = ArrayUtils.getIntOrNull(1, components);
        this.minor = intOrNull2 == null ? -1 : intOrNull2.intValue();
        Integer intOrNull3 = ArrayUtils.getIntOrNull(2, components);
        this.patch = intOrNull3 == null ? -1 : intOrNull3.intValue();
        if (components.length > 3) {
            int length = components.length;
            if (length <= 1024) {
                // Components after the third become extra; for example {1, 2, 3, 4, 5} gives the
                // extra list [4, 5].
                this.extra = CollectionUtils.toUnmodifiableList(new IntArrayList(components).subList(3, components.length));
                return;
            }
            // Preconditions.fail is expected to throw; the throw null after it only ends the
            // constructor for the compiler.
            Preconditions.fail(MessageTypes.formatMessage(new StringBuilder("BinaryVersion with length more than 1024 are not supported. Provided length "), length, '.'));
            throw null;
        }
        this.extra = EmptyList.INSTANCE;
    }

    public final boolean isAtLeast(int major, int minor, int patch) {
        // Compares major, then minor, then patch; for 1.4.2, isAtLeast(1, 4, 0) is true and
        // isAtLeast(1, 5, 0) is false.
        if (this.major > major) {
            return true;
        }
        if (this.major < major) {
            return false;
        }
        if (this.minor > minor) {
            return true;
        }
        if (this.minor < minor) {
            return false;
        }
        return this.patch >= patch;
    }

    @Override
    public final boolean equals(Object other) {
        // Only versions of the exact same runtime class can be equal; extra is compared, and
        // rawComponents only through those values.
        if (other == null || !getClass().equals(other.getClass())) {
            return false;
        }
        BinaryVersion that = (BinaryVersion) other;
        return this.major == that.major && this.minor == that.minor && this.patch == that.patch && this.extra.equals(that.extra);
    }

    @Override
    public final int hashCode() {
        // For 1.2.3 the inner value is 1*31+2+1 = 34, the middle is 34*31+3+34 = 1091, and the
        // result is 1091*31+1091 = 34912 plus extra's hash.
        return (((((this.major * 31) + this.minor + this.major) * 31) + this.patch + ((this.major * 31) + this.minor + this.major)) * 31) + this.extra.hashCode() + ((((this.major * 31) + this.minor + this.major) * 31) + this.patch + ((this.major * 31) + this.minor + this.major));
    }

    @Override
    public final String toString() {
        ArrayList interestingComponents = new ArrayList();
        // Stops at the first -1, so {1, -1, 3} prints "1"; an empty or all-missing version prints
        // "unknown".
        for (int it : this.rawComponents) {
            if (it != -1) {
                interestingComponents.add(Integer.valueOf(it));
            } else {
                break;
            }
        }
        return interestingComponents.isEmpty() ? "unknown" : CollectionUtils.joinToString(interestingComponents, ".", null, null, null, 62);
    }
}
