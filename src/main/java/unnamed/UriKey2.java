/*
 * Value key pairing a Uri with a string form; equality and hash code use both fields, so keys
 * match only when both Uris and both strings are equal.
 */
package unnamed;

import android.net.Uri;

import java.util.Objects;

public final class UriKey2 {
    public final Uri uri;
    public final String uriString;

    public UriKey2(Uri uri, String uriString) {
        this.uri = uri;
        this.uriString = uriString;
    }

    public UriKey2(Uri uri) {
        // The string form comes from uri.toString(), so a null uri throws here.
        this(uri, uri.toString());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UriKey2)) {
            return false;
        }
        UriKey2 uriKey = (UriKey2) obj;
        return Objects.equals(this.uri, uriKey.uri) && Objects.equals(this.uriString, uriKey.uriString);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.uri, this.uriString);
    }
}
