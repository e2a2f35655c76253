/*
 * Maps byte-string keys to lists of entries. A lookup combines the entries stored under
 * EMPTY_PREFIX with those stored under a key built from the input's first five bytes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PrefixIndex {

    public static final ByteString EMPTY_PREFIX = ByteString.copyFrom(new byte[0]);
    public final HashMap index;

    public PrefixIndex(HashMap hashMap) {
        this.index = hashMap;
    }

    public final Iterable lookup(byte[] bytes) {
        List rawEntries = (List) this.index.get(EMPTY_PREFIX);
        // Inputs shorter than five bytes skip the keyed lookup. When both lists exist a
        // MergedIterable joins them, and when neither exists a fresh empty ArrayList is returned.
        List prefixedEntries = bytes.length >= 5 ? (List) this.index.get(new ByteString(bytes.length < 5 ? bytes.length : 5, bytes)) : null;
        if (rawEntries == null) {
            return prefixedEntries != null ? prefixedEntries : new ArrayList();
        }
        if (prefixedEntries == null) {
            return rawEntries;
        }
        return new MergedIterable(this, prefixedEntries, rawEntries);
    }
}
