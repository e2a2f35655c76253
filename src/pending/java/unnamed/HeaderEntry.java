/*
 * A read-only map entry for one position of the provider's source. The key is the name at that
 * index, and the value is a one-element list holding the value there. Both are converted to
 * strings on every call, so they follow the source at call time. setValue always throws.
 */
package unnamed;

import java.util.Map;

public final class HeaderEntry implements Map.Entry, kotlin.jvm.internal.markers.KMappedMarker {
    public final TrackInfoProvider provider;
    public final int index;

    @Override
    public final Object getKey() {
        return this.provider.source.name(index).toString();
    }

    @Override
    public final Object setValue(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object getValue() {
        return kotlin.collections.CollectionsKt.listOf(this.provider.source.value(index).toString());
    }

    public HeaderEntry(TrackInfoProvider provider, int i) {
        this.provider = provider;
        this.index = i;
    }
}
