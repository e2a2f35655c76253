/*
 * Merges two field-value sources into one read-only map keyed by FieldDescriptor, keeping
 * first-seen key order. Repeated fields collect every value from both sources into a list, first
 * source then second. A non-repeated field keeps the last value written, so the second source
 * overrides the first, and writeTo streams the fields back in that order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GroupedValueMap extends ValueMapBase {
    public final Map entries;

    public GroupedValueMap(AppUtils arrayValueMap1, AppUtils arrayValueMap2) {
        LinkedHashMap mapLinkedHashMap = new LinkedHashMap();
        addAll(mapLinkedHashMap, arrayValueMap1);
        addAll(mapLinkedHashMap, arrayValueMap2);
        // Lists are wrapped only after both sources are merged, because addAll still appends to
        // them; the finished map is also unmodifiable.
        for (Map.Entry entry : (Set<Map.Entry>) mapLinkedHashMap.entrySet()) {
            if (((FieldDescriptor) entry.getKey()).repeated) {
                entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
            }
        }
        this.entries = Collections.unmodifiableMap(mapLinkedHashMap);
    }

    public static void addAll(LinkedHashMap map, AppUtils arrayValueMap) {
        int i = 0;
        while (true) {
            int i2 = i;
            if (i2 < arrayValueMap.size2()) {
                FieldDescriptor entry = arrayValueMap.getEntry(i2);
                // Re-putting a non-repeated key replaces its value but not its LinkedHashMap
                // position: A=1 from the first source and A=2 from the second leave A=2 in A's
                // original slot.
                Object value = map.get(entry);
                if (entry.repeated) {
                    List mutableList = (List) value;
                    Object obj = mutableList;
                    if (mutableList == null) {
                        Object obj2 = new ArrayList();
                        obj = obj2;
                        map.put(entry, obj2);
                    }
                    ((List) obj).add(entry.type.cast(arrayValueMap.getValue(i2)));
                } else {
                    map.put(entry, entry.type.cast(arrayValueMap.getValue(i2)));
                }
                i = i2 + 1;
            } else {
                return;
            }
        }
    }

    @Override
    public final void writeTo(MultiHandler genericOStream, LogContextWriter writer) {
        for (Map.Entry entry : (Set<Map.Entry>) this.entries.entrySet()) {
            FieldDescriptor entry2 = (FieldDescriptor) entry.getKey();
            Object value = entry.getValue();
            // A repeated field is encoded as one iterable over its list rather than as separate
            // encodeField calls.
            if (entry2.repeated) {
                genericOStream.encodeIterable(entry2, ((List) value).iterator(), writer);
            } else {
                genericOStream.encodeField(entry2, value, writer);
            }
        }
    }

    @Override
    public final int size() {
        return this.entries.size();
    }

    @Override
    public final Set keys() {
        return this.entries.keySet();
    }
}
