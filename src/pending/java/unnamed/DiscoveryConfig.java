/*
 * The static initializer sets the route type constant to 0, runs the API-level check and builds a
 * RouteDiscoveryPreference from an empty list with active scan off, then discards it.
 */
package unnamed;

import android.media.RouteDiscoveryPreference;

public abstract class DiscoveryConfig {

    public static final int DEFAULT_ROUTE_TYPE;

    static {
        DEFAULT_ROUTE_TYPE = 0;
        ApiLevelGuard.check();
        Metadata2 flags = MetadataHolder.DEFAULT;
        ListHolder attributes = ListHolder.EMPTY;
        new RouteDiscoveryPreference.Builder(attributes, false).build();
    }
}
