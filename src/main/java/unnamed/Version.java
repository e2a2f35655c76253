/*
 * Immutable three-part version value with field-wise equality, a hash built from all three parts,
 * and a dotted text form.
 */
package unnamed;

public final class Version {
    public final short major;
    public final short minor;
    public final short patch;

    /**
     * Each part is narrowed to short, so values outside the short range wrap: 70000 becomes 4464
     * (70000 minus 65536).
     */
    public Version(int major, int minor, int patch) {
        this.major = (short)major;
        this.minor = (short)minor;
        this.patch = (short)patch;
    }

    @Override
    public final boolean equals(Object other) {
        if(this != other) {
            if(!(other instanceof Version) || this.major != ((Version)other).major || this.minor != ((Version)other).minor || this.patch != ((Version)other).patch) {
                return false;
            }

            return true;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int hash = Integer.hashCode(this.major) * 0x1F;
        int combined = MessageBuilder2.combine(this.minor, hash, 0x1F);
        return Integer.hashCode(this.patch) + combined;
    }

    @Override
    public final String toString() {
        // Prints the parts joined by dots, e.g. 1.2.3; a wrapped negative part shows with its
        // minus sign.
        return this.major + "." + this.minor + "." + this.patch;
    }
}
