/*
 * Orders keys by major and then by minor; name and description are carried along but take no part
 * in the comparison.
 */
package unnamed;

public final class SortKey implements Comparable {
    public final String description;
    public final int major;
    public final int minor;
    public final String name;

    public SortKey(String str, int i, int i2, String str2) {
        this.major = i;
        this.minor = i2;
        this.name = str;
        this.description = str2;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        SortKey sortKey = (SortKey) obj;
        // Returns the difference, so major 3 against 1 gives 2. Equal majors fall through to
        // minor, so (2,5) against (2,7) gives -2.
        int i = this.major - sortKey.major;
        return i == 0 ? this.minor - sortKey.minor : i;
    }
}
