/*
 * An immutable map from names to lists of strings, built once from a Map. Entries sit in parallel
 * name and value arrays in input order, with a hash table over them. buckets holds the latest
 * entry index for each hash slot, and chain links each entry to the next one in its slot, with -1
 * ending a chain. When the case-insensitive flag is set, keys are merged by case first, and
 * hashing and matching ignore case. The flag also drives isReadOnly, equals and hashCode.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StringValuesMap implements MultiValueMap {

    public final boolean caseInsensitive;
    public final String[] names;
    /**
     * The length comes from CameraUtil.nextPowerOfTwo(size); slots start at -1, meaning empty.
     */
    public final int[] buckets;
    /**
     * chain[i] is the index of the entry inserted before entry i into the same slot, or -1 if
     * there is none.
     */
    public final int[] chain;
    public final List<String>[] values;
    public final int size;

    public StringValuesMap(Map<String, ? extends List<String>> map, boolean caseInsensitive) {
        this.caseInsensitive = caseInsensitive;
        // Empty input leaves every array empty. findValues checks size first, because a
        // zero-length bucket array would give a mask of -1 and an index out of range.
        if (map.isEmpty()) {
            this.size = 0;
            this.names = new String[0];
            this.values = new List[0];
            this.buckets = new int[0];
            this.chain = new int[0];
            return;
        }
        int i = 0;
        int i2 = 0;
        if (!caseInsensitive) {
            this.size = map.size();
            this.names = new String[this.size];
            this.values = new List[this.size];

            int nextPowerOfTwo = CameraUtil.nextPowerOfTwo(this.size);
            int[] iArr = new int[nextPowerOfTwo];
            for (int i3 = 0; i3 < nextPowerOfTwo; i3++) {
                iArr[i3] = -1;
            }
            this.buckets = iArr;
            int[] iArr2 = new int[this.size];
            for (int i4 = 0; i4 < iArr2.length; i4++) {
                iArr2[i4] = -1;
            }
            this.chain = iArr2;
            Iterator<? extends Map.Entry<String, ? extends List<String>>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ? extends List<String>> next = it.next();
                String str = next.getKey();
                List<String> list = next.getValue();
                this.names[i2] = str;
                int valueCount = list.size();
                // Values are copied into a new list, so later changes to the caller's lists do not
                // show here.
                ArrayList<String> copy = new ArrayList<>(valueCount);
                for (int i5 = 0; i5 < valueCount; i5++) {
                    copy.add(list.get(i5));
                }
                this.values[i2] = copy;
                // The new entry goes to the head of its slot's chain. With 4 buckets, if entries 0
                // and 2 both land in slot 1, buckets[1] ends as 2 and chain[2] as 0, so lookups
                // test entry 2 and then entry 0.
                int hashName = hashName(str) & (nextPowerOfTwo - 1);
                this.chain[i2] = this.buckets[hashName];
                this.buckets[hashName] = i2;
                i2++;
            }
        } else {
            // Merge the values of keys that differ only in case
            CaseFoldingMap caseInsensitiveStringValues = CaseFoldingMaps.create();
            for (Map.Entry<String, ? extends List<String>> entry2 : map.entrySet()) {
                String str2 = entry2.getKey();
                List list2 = entry2.getValue();
                List list3 = (List) caseInsensitiveStringValues.get(str2);
                // A key already seen in another case gets the earlier values followed by the new
                // ones, so {"A": [x], "a": [y]} becomes one entry with [x, y].
                caseInsensitiveStringValues.putValues(list3 == null ? list2 : CollectionUtils.concat(list3, list2), str2);
            }
            // Size is taken after merging, so it can be smaller than the input map's size.
            this.size = caseInsensitiveStringValues.count;
            this.names = new String[this.size];
            this.values = new List[this.size];

            int nextPowerOfTwo2 = CameraUtil.nextPowerOfTwo(this.size);
            int[] iArr3 = new int[nextPowerOfTwo2];
            for (int i5 = 0; i5 < nextPowerOfTwo2; i5++) {
                iArr3[i5] = -1;
            }
            this.buckets = iArr3;
            int[] iArr4 = new int[this.size];
            for (int i6 = 0; i6 < iArr4.length; i6++) {
                iArr4[i6] = -1;
            }
            this.chain = iArr4;
            Iterator it2 = ((EntrySetView) caseInsensitiveStringValues.entrySet()).iterator();
            while (it2.hasNext()) {
                Map.Entry entry3 = (Map.Entry) it2.next();
                String str3 = (String) entry3.getKey();
                List list4 = (List) entry3.getValue();
                this.names[i] = str3;
                int valueCount = list4.size();
                ArrayList<String> copy = new ArrayList<>(valueCount);
                for (int i7 = 0; i7 < valueCount; i7++) {
                    copy.add((String) list4.get(i7));
                }
                this.values[i] = copy;
                int hashName2 = hashName(str3) & (nextPowerOfTwo2 - 1);
                this.chain[i] = this.buckets[hashName2];
                this.buckets[hashName2] = i;
                i = i + 1;
            }
        }
    }

    /**
     * In case-insensitive mode this runs the String.hashCode formula over lower-cased chars, so
     * "AB" and "ab" both give 97 * 31 + 98 = 3105; otherwise it is the plain hashCode.
     */
    public final int hashName(String str) {
        if (!this.caseInsensitive) {
            return str.hashCode();
        }
        int length = str.length();
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            i = (i * 31) + Character.toLowerCase(str.charAt(i2));
        }
        return i;
    }

    public final List<String> findValues(String str) {
        if (this.size == 0) {
            return null;
        }
        // Starts at the head of the name's slot and follows chain links until a name matches under
        // the same case rule; if -1 ends the chain first, the method returns null.
        int i = this.buckets[hashName(str) & (this.buckets.length - 1)];
        while (i >= 0) {
            String str2 = this.names[i];
            if (RuntimeAssert.keyMatches(str2, str, this.caseInsensitive)) {
                return this.values[i];
            }
            i = this.chain[i];
        }
        return null;
    }

    @Override
    public final void forEachEntry(SuspendFunction2 suspendFunction2) {
        for (int i = 0; i < this.size; i++) {
            suspendFunction2.invoke(this.names[i], this.values[i]);
        }
    }

    @Override
    public final Set<Map.Entry<String, List<String>>> entries() {
        int i = this.size;
        if (i != 0) {
            // LinkedHashSet keeps the entries in array order.
            LinkedHashSet linkedHashSet = new LinkedHashSet();
            for (int i2 = 0; i2 < i; i2++) {
                linkedHashSet.add(new LazyKeySet(this.names[i2], this.values[i2]));
            }
            return linkedHashSet;
        }
        return EmptyNameSet.INSTANCE;
    }

    @Override
    public final boolean isReadOnly() {
        return this.caseInsensitive;
    }

    @Override
    public final List<String> getValues(String str) {
        return findValues(str);
    }

    @Override
    public final String getFirst(String str) {
        List<String> findValues = findValues(str);
        if (findValues != null) {
            return (String) CollectionUtils.firstElement(findValues);
        }
        return null;
    }

    @Override
    public final boolean isEmpty() {
        return this.size == 0;
    }

    @Override
    public final Set<String> names() {
        int i = this.size;
        if (i != 0) {
            LinkedHashSet linkedHashSet = new LinkedHashSet();
            for (int i2 = 0; i2 < i; i2++) {
                linkedHashSet.add(this.names[i2]);
            }
            return linkedHashSet;
        }
        return EmptyNameSet.INSTANCE;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("StringValues(case=");
        // Prints the inverted flag, so case=true marks a case-sensitive map.
        sb.append(!this.caseInsensitive);
        sb.append(") ");
        sb.append(entries());
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Another MultiValueMap is equal only if its isReadOnly matches this flag and its entries
        // equal these.
        if ((obj instanceof MultiValueMap) && this.caseInsensitive == ((MultiValueMap) obj).isReadOnly()) {
            return entries().equals(((MultiValueMap) obj).entries());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Matches equals by hashing both the entries and the flag; a true flag adds 1231 * 961 =
        // 1182991.
        return entries().hashCode() + (Boolean.hashCode(this.caseInsensitive) * 31 * 31);
    }
}
