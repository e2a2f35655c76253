/*
 * Adds a region to KeyBase's primary and secondary strings. equals compares all three by value,
 * and hashCode mixes the region into the base hash. toString and formatCompact both go through
 * Formats.DEFAULT and differ only in the boolean flag.
 */
package unnamed;

import java.util.Arrays;

public final class LocaleKey extends KeyBase {
    public final String region;

    public LocaleKey(String primary, String secondary, String region) {
        super(primary, secondary);
        this.region = region;
    }

    @Override
    public final String formatCompact() {
        return Formats.DEFAULT.format(this, true);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other != null && other.getClass().equals(LocaleKey.class)) {
            LocaleKey key = (LocaleKey)other;
            // The identity check before equals lets two matching null fields compare equal.
            return (this.primary == key.primary || this.primary.equals(key.primary)) && (this.secondary == key.secondary || this.secondary.equals(key.secondary)) && (this.region == key.region || this.region.equals(key.region));
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode of one element is 31 + the region's hash, or 31 for null; e.g. a base
        // hash of 1 with a null region gives 1 * 31 + 31 = 62.
        return super.hashCode() * 31 + Arrays.hashCode(new Object[]{this.region});
    }

    @Override
    public final String toString() {
        return Formats.DEFAULT.format(this, false);
    }
}
