/*
 * Turns a map of bindings into a read-only map of their current values. get calls get on each
 * Binding to build a new map every time, so a later call reflects the values at that moment.
 * create, by contrast, returns a new AccountMap of the given capacity.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class MapWrapper extends MapBackedBase {

    public static final int VERSION;

    public static AccountMap create(int capcity) {
        return new AccountMap(capcity);
    }

    public MapWrapper(LinkedHashMap<Object, Object> linkedHashMap) {
        super(linkedHashMap);
    }

    @Override
    public final Map get() {
        Map map = this.bindings;
        Map withCapacity = ChannelBuffer.withCapacity(map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            withCapacity.put(entry.getKey(), ((Binding) entry.getValue()).get());
        }
        return Collections.unmodifiableMap(withCapacity);
    }

    static {
        VERSION = 0;
        ConstantProvider.of(Collections.EMPTY_MAP);
    }

}
