/*
 * Value describing a request by url, method, headers and extras, with equality, hashing and text
 * output. Equality accepts a null method through Intrinsics.areEqual, while url, headers and
 * extras are compared with their own equals.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkRequest2 {
    public final RequestExtras extras;
    public final HeaderSource headers;
    public final String method;
    public final String url;

    public NetworkRequest2(String str, String str2, HeaderSource headerSource, RequestExtras requestExtras) {
        this.url = str;
        this.method = str2;
        this.headers = headerSource;
        this.extras = requestExtras;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkRequest2)) {
            return false;
        }
        NetworkRequest2 networkRequest2 = (NetworkRequest2) obj;
        return this.url.equals(networkRequest2.url) && Intrinsics.areEqual(this.method, networkRequest2.method) && this.headers.equals(networkRequest2.headers) && this.extras.equals(networkRequest2.extras);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The hash is built in steps: url first, then method through Util.hashWithSalt, then
        // headers.value through HashCodes.combine, and finally the hash of extras' content is
        // added.
        int hash = Util.hashWithSalt(this.url.hashCode() * 31, 31, this.method);
        int combined = HashCodes.combine(this.headers.value, hash, 961);
        return this.extras.content.hashCode() + combined;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder m = Strings.newStringBuilder("NetworkRequest(url=", this.url, ", method=", this.method, ", headers=");
        m.append(this.headers);
        // The text always reports body=null, since no body field is held.
        m.append(", body=null, extras=");
        m.append(this.extras);
        m.append(")");
        return m.toString();
    }
}
