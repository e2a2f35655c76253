/*
 * A value key built from two immutable lists and a scheme UUID. Equality and hashing both use all
 * three fields, in the same order.
 */
package unnamed;

import android.text.TextUtils;

import java.util.UUID;

public final class DrmSchemeKey {
    public final ImmutableObjectArrayList first;
    public final ImmutableObjectArrayList second;
    public final UUID schemeId;

    public DrmSchemeKey(ImmutableObjectArrayList immutableObjectArrayList, ImmutableObjectArrayList immutableObjectArrayList2, UUID uuid) {
        this.first = immutableObjectArrayList;
        this.second = immutableObjectArrayList2;
        this.schemeId = uuid;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DrmSchemeKey)) {
            return false;
        }
        DrmSchemeKey drmSchemeKey = (DrmSchemeKey) obj;
        // Every field is compared with equals, so a key created with a null field throws
        // NullPointerException here.
        return this.first.equals(drmSchemeKey.first) && this.second.equals(drmSchemeKey.second) && this.schemeId.equals(drmSchemeKey.schemeId);
    }

    @Override
    public final int hashCode() {
        // Each field's hash is folded in turn: XOR with 1000003, then multiply by 1000003, so keys
        // that are equal always hash alike.
        return (((((this.first.hashCode() ^ 1000003) * 1000003) ^ this.second.hashCode()) * 1000003) ^ this.schemeId.hashCode()) * 1000003;
    }

    @Override
    public final String toString() {
        // Only the first list is shown, with its elements joined by " -> ". The second list and
        // the UUID are left out.
        return TextUtils.join(" -> ", this.first);
    }
}
