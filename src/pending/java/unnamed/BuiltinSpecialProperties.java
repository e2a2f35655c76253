/*
 * Builds lookup tables at class load that link qualified property names to getter identifiers.
 * PROPERTY_TO_GETTER is the base table of 11 entries. GETTER_TO_PROPERTIES inverts it by short
 * name, SPECIAL_PROPERTIES is its key set, and SPECIAL_SHORT_NAMES holds the distinct short names
 * of those keys.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BuiltinSpecialProperties {
    public static final Map PROPERTY_TO_GETTER;
    public static final LinkedHashMap GETTER_TO_PROPERTIES;
    public static final Set SPECIAL_PROPERTIES;
    public static final Set SPECIAL_SHORT_NAMES;

    static {
        // Properties of enum, collection, map, char sequence and three array types are paired with
        // getter identifiers. Map keys, values and entries map to keySet, values and entrySet, and
        // each array size maps to length.
        Pair[] pairs = new Pair[11];
        UnsafeQualifiedName enumName = BuiltinFqNames.ENUM;
        pairs[0] = new Pair(enumName.child(CallExpression.identifier("name")).toSafe(), CommonNames.NAME);
        pairs[1] = new Pair(enumName.child(CallExpression.identifier("ordinal")).toSafe(), CallExpression.identifier("ordinal"));
        pairs[2] = new Pair(MediaUtils.childOf(BuiltinFqNames.COLLECTION, "size"), CallExpression.identifier("size"));
        PackageOwner mapName = BuiltinFqNames.MAP;
        pairs[3] = new Pair(MediaUtils.childOf(mapName, "size"), CallExpression.identifier("size"));
        pairs[4] = new Pair(BuiltinFqNames.CHAR_SEQUENCE.child(CallExpression.identifier("length")).toSafe(), CallExpression.identifier("length"));
        pairs[5] = new Pair(MediaUtils.childOf(mapName, "keys"), CallExpression.identifier("keySet"));
        pairs[6] = new Pair(MediaUtils.childOf(mapName, "values"), CallExpression.identifier("values"));
        pairs[7] = new Pair(MediaUtils.childOf(mapName, "entries"), CallExpression.identifier("entrySet"));
        pairs[8] = new Pair(MediaUtils.childOf(BuiltinFqNames.FIRST_ARRAY_TYPE, "size"), CallExpression.identifier("length"));
        pairs[9] = new Pair(MediaUtils.childOf(BuiltinFqNames.SECOND_ARRAY_TYPE, "size"), CallExpression.identifier("length"));
        pairs[10] = new Pair(MediaUtils.childOf(BuiltinFqNames.THIRD_ARRAY_TYPE, "size"), CallExpression.identifier("length"));
        PROPERTY_TO_GETTER = CollectionUtilsKt.mapOf(pairs);

        // Pairs of (short property name, getter name)
        Iterable<Map.Entry> iterable = PROPERTY_TO_GETTER.entrySet();
        ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(iterable, 10));
        // Each key is reduced to its short name, so the Collection size and Map size entries both
        // become the pair (size, size).
        for (Map.Entry entry : iterable) {
            arrayList.add(new Pair(((PackageOwner) entry.getKey()).unsafeName.shortName(), entry.getValue()));
        }

        // Group property names by getter name
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Grouping by getter collects, for length, the short name length from the char sequence
        // entry plus size from each of the three array entries.
        for (Pair pair : (ArrayList<Pair>) arrayList) {
            CallExpression getterName = (CallExpression) pair.Y;
            Object names = linkedHashMap.get(getterName);
            if (names == null) {
                names = new ArrayList();
                linkedHashMap.put(getterName, names);
            }
            ((List) names).add((CallExpression) pair.X);
        }
        LinkedHashMap linkedHashMap2 = new LinkedHashMap(CollectionUtilsKt.mapCapacity(linkedHashMap.size()));
        for (Map.Entry entry2 : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            Object key = entry2.getKey();
            Iterable iterable2 = (Iterable) entry2.getValue();
            // Passing each group through a set removes repeats, so the length group ends with
            // length and size, and the size group with a single size.
            linkedHashMap2.put(key, CollectionUtils.toList(CollectionUtils.toMutableSet(iterable2)));
        }
        GETTER_TO_PROPERTIES = linkedHashMap2;

        Collection linkedHashSet = new LinkedHashSet();
        for (Map.Entry entry3 : (Set<Map.Entry>) PROPERTY_TO_GETTER.entrySet()) {
            MappedClass mapped = ClassId.map(((PackageOwner) entry3.getKey()).parent().unsafeName);
            linkedHashSet.add(mapped.owner().nested((CallExpression) entry3.getValue()));
        }

        SPECIAL_PROPERTIES = PROPERTY_TO_GETTER.keySet();
        ArrayList arrayList2 = new ArrayList(CollectionUtils2.collectionSizeOrDefault(SPECIAL_PROPERTIES, 10));
        Iterator it = SPECIAL_PROPERTIES.iterator();
        while (it.hasNext()) {
            // Short names repeat across owners, so the final set holds seven names: name, ordinal,
            // size, length, keys, values and entries.
            arrayList2.add(((PackageOwner) it.next()).unsafeName.shortName());
        }
        SPECIAL_SHORT_NAMES = CollectionUtils.toSet(arrayList2);
    }
}
