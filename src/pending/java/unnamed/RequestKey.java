/*
 * A value key pairing a string with a map of extras, compared on both; the constructor passes
 * extras through CameraUtil.immutableMap.
 */
package unnamed;

import java.util.Map;

public final class RequestKey {
    public final String key;

    public final Map extras;

    public RequestKey(final String key, final Map extras) {
        this.key = key;
        this.extras = CameraUtil.immutableMap(extras);
    }

    public boolean equals(final Object other) {
        if (this != other) {
            if (other instanceof RequestKey) {
                final RequestKey other2 = (RequestKey) other;
                if (Intrinsics.areEqual(this.key, other2.key) && Intrinsics.areEqual(this.extras, other2.extras)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal keys share a hash. A null key throws
        // NullPointerException here.
        return 31 * this.key.hashCode() + this.extras.hashCode();
    }

    public String toString() {
        return "Key(key=" + this.key + ", extras=" + this.extras + ")";
    }

}
