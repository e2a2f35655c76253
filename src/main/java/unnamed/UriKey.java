/*
 * Value key pairing a Uri with an enabled flag, so the pair can serve as a key in hash-based
 * collections.
 */
package unnamed;

import android.net.Uri;

public final class UriKey {
    public final boolean enabled;
    public final Uri uri;

    public UriKey(Uri uri, boolean enabled) {
        this.uri = uri;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        Class cls = null;
        if (obj != null) {
            cls = obj.getClass();
        }
        // A null argument leaves cls null and fails this check, as does an object of any other
        // class.
        if (!UriKey.class.equals(cls)) {
            return false;
        }
        obj.getClass();
        UriKey other = (UriKey) obj;
        if (this.uri.equals(other.uri) && this.enabled == other.enabled) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // E.g. a uri hash of 10 with enabled true gives 310 + 1231 = 1541, since
        // Boolean.hashCode(true) is 1231.
        return (this.uri.hashCode() * 31) + Boolean.hashCode(this.enabled);
    }
}
