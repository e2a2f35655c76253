/*
 * Builds a list holding a fresh DefaultEntry for each plugin in PluginRegistry, plus three lists
 * that start empty, and hands the stored list instances out through the ListProvider getters.
 */
package unnamed;

import java.util.ArrayList;

/**
 * mergedList holds one DefaultEntry per registered plugin, in registry order.
 */
public final class SourceLists implements ListProvider {
    public final ArrayList first;
    public final ArrayList second;
    public final ArrayList third;
    public final ArrayList mergedList;

    public SourceLists() {
        this.first = new ArrayList();
        this.second = new ArrayList();
        this.third = new ArrayList(0);
        Marker5.Companion.getClass();
        Iterable plugins = PluginRegistry.getPlugins();
        ArrayList entries = new ArrayList(CollectionUtils2.limitedCapacity(plugins, 10));
        // The cast to DefaultMarker throws ClassCastException for any plugin of another Marker5
        // type; each plugin adds one entry, so three plugins give three entries.
        for (Marker5 marker : (Iterable<Marker5>) plugins) {
            ((DefaultMarker) marker).getClass();
            entries.add(new DefaultEntry());
        }
        this.mergedList = entries;
    }

    @Override // unnamed.ListProvider
    public final ArrayList getMergedList() {
        return this.mergedList;
    }

    @Override // unnamed.ListProvider
    public final ArrayList getSortedItem() {
        // Returns the stored list itself, so callers' changes show in this object.
        return this.first;
    }

    @Override // unnamed.ListProvider
    public final ArrayList getThird() {
        return this.third;
    }
}
