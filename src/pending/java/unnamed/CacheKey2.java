/*
 * Groups four values taken from HEVC parameters into a key with value-based equality and hashing.
 */
package unnamed;

import java.util.Objects;

public final class CacheKey2
{
    public final Format2 format;
    public final KeyOwner owner;
    public final ConfigResponse range;
    public final Easing extra;

    public CacheKey2(final HevcParams hevcParams) {
        this.format = (Format2)hevcParams.format;
        this.owner = (KeyOwner)hevcParams.owner;
        this.range = (ConfigResponse)hevcParams.range;
        this.extra = (Easing)hevcParams.extra;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof CacheKey2) {
                final CacheKey2 cacheKey2 = (CacheKey2)o;
                // Format and range are compared with equals and must be non-null. Owner and extra
                // may be null, and two nulls match.
                if (!this.format.equals(cacheKey2.format) || !Objects.equals(this.owner, cacheKey2.owner) || !this.range.equals(cacheKey2.range) || !Objects.equals(this.extra, cacheKey2.extra)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Expands to format*29791 + owner*961 + range*31 + extra, with null counted as 0. Hashes
        // of 1, null, 1 and null give 29791 + 31 = 29822.
        return (this.range.hashCode() + (this.format.hashCode() * 961 + ((this.owner == null) ? 0 : this.owner.hashCode())) * 31) * 31 + ((this.extra != null) ? this.extra.hashCode() : 0);
    }
}
