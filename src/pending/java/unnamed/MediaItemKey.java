/*
 * Composite key made from four fields of a session, each cast to a fixed type. Equality and
 * hashing use all four fields. format and timing are dereferenced directly and must be non-null.
 * drmConfig and extras may be null and then count as 0 in the hash.
 */
package unnamed;

import java.util.Objects;

public final class MediaItemKey {
    public final androidx.media3.common.b format;
    public final ImmutableIntArray drmConfig;
    public final Timeline timing;
    public final DeviceEntry extras;

    /**
     * Each cast throws ClassCastException if the session field holds a different type.
     */
    public MediaItemKey(WyzeSessionManager session) {
        format = (androidx.media3.common.b) session.primary;
        drmConfig = (ImmutableIntArray) session.secondary;
        timing = (Timeline) session.loginData;
        extras = (DeviceEntry) session.dataSource;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof MediaItemKey) {
            MediaItemKey that = (MediaItemKey) o;
            return format.equals(that.format)
                    && Objects.equals(drmConfig, that.drmConfig)
                    && timing.equals(that.timing)
                    && Objects.equals(extras, that.extras);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // This expands to format·29791 + drmConfig·961 + timing·31 + extras, the usual base-31
        // combination of the four hashes.
        int hash = format.hashCode() * 961;
        hash = 31 * (hash + (drmConfig == null ? 0 : drmConfig.hashCode()));
        hash = 31 * (hash + timing.hashCode());
        return hash + (extras != null ? extras.hashCode() : 0);
    }
}
