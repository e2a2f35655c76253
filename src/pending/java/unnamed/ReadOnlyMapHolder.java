/*
 * Holds a map in entries: the no-argument form uses EmptyState.INSTANCE, while the other copies
 * the given map and wraps the copy as unmodifiable, so later changes to the caller's map don't
 * show.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ReadOnlyMapHolder {
    public final Map entries;

    public ReadOnlyMapHolder() {
        this.entries = EmptyState.INSTANCE;
    }

    public ReadOnlyMapHolder(HashMap incomingMap) {
        this.entries = Collections.unmodifiableMap(new HashMap(incomingMap));
    }
}
