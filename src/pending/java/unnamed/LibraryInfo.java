/*
 * Value object for a library's title, url and license, with equals, hashCode and a "Library(...)"
 * string over all three fields.
 */
package unnamed;

public final class LibraryInfo {
    public final LicenseInfo license;
    public final String title;
    public final String url;

    public LibraryInfo(String str, String str2, LicenseInfo str3) {
        // Throws NullPointerException when the license is null. The final field then guarantees
        // license is non-null; title and url are not checked.
        str3.getClass();
        this.title = str;
        this.url = str2;
        this.license = str3;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LibraryInfo) {
                LibraryInfo library = (LibraryInfo) obj;
                // title and url are compared with equals, so a null title or url in this object
                // throws here.
                if (this.title.equals(library.title) && this.url.equals(library.url) && Intrinsics.areEqual(this.license, library.license)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        // Combines the fields as (title * 31 + url) * 31 + license. The license null branch cannot
        // be taken, because the constructor rejects null.
        int hashCode = ((this.title.hashCode() * 31) + this.url.hashCode()) * 31;
        LicenseInfo license = this.license;
        return hashCode + (license != null ? license.hashCode() : 0);
    }

    public final String toString() {
        String str = this.title;
        String str2 = this.url;
        LicenseInfo license = this.license;
        StringBuilder sb = new StringBuilder();
        sb.append("Library(title=");
        sb.append(str);
        sb.append(", url=");
        sb.append(str2);
        sb.append(", license=");
        sb.append(license);
        sb.append(")");
        return sb.toString();
    }
}
