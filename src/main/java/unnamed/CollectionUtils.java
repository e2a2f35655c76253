package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/**
 * The Kotlin collection functions the code calls on lists, sets and iterables (Kotlin's
 * CollectionsKt under this name), with the arguments in the order the callers give them.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * Joins the items; a null separator means ", ", a null prefix or postfix nothing, and a null
     * transform the items' own text.
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Converter transform, int mask) {
        return CollectionsKt.joinToString(items, separator == null ? ", " : separator, prefix == null ? "" : prefix,
                postfix == null ? "" : postfix, -1, "...", (kotlin.jvm.functions.Function1) transform);
    }

    public static Object firstOrNull(Iterable items) {
        Iterator iterator = items.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    public static Object peekOrNull(List items) {
        return items.isEmpty() ? null : items.get(0);
    }

    public static Object first(Iterable items) {
        Iterator iterator = items.iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException("Collection is empty.");
        }
        return iterator.next();
    }

    public static Object firstOf(List items) {
        if (items.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return items.get(0);
    }

    public static Object getFirst(List items) {
        return firstOf(items);
    }

    public static Object firstElement(List items) {
        return firstOf(items);
    }

    public static Object last(List items) {
        if (items.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return items.get(items.size() - 1);
    }

    public static Object lastOf(List items) {
        return last(items);
    }

    public static Object lastOrNull(List items) {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public static Object singleOrNull(List items) {
        return items.size() == 1 ? items.get(0) : null;
    }

    public static Object single(Iterable items) {
        return CollectionsKt.single(items);
    }

    public static Object getOrNull(int index, List items) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public static Object elementAtOrNull(int index, List items) {
        return getOrNull(index, items);
    }

    public static Object findAt(int index, List items) {
        return getOrNull(index, items);
    }

    public static Object get(int index, List items) {
        return items.get(index);
    }

    public static Object elementAt(int index, Iterable items) {
        return CollectionsKt.elementAt(items, index);
    }

    public static boolean contains(Iterable items, Object value) {
        return CollectionsKt.contains(items, value);
    }

    public static Object minOrNull(Iterable items) {
        return CollectionsKt.minOrNull((Iterable<Comparable>) items);
    }

    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }

    public static List toMutableList(Iterable items) {
        return CollectionsKt.toMutableList(items);
    }

    public static Set toSet(Iterable items) {
        return CollectionsKt.toSet(items);
    }

    public static Set toMutableSet(Iterable items) {
        return CollectionsKt.toMutableSet(items);
    }

    public static LinkedHashSet toLinkedSet(Iterable items) {
        LinkedHashSet result = new LinkedHashSet();
        for (Object item : items) {
            result.add(item);
        }
        return result;
    }

    public static List toDistinct(Iterable items) {
        return CollectionsKt.distinct(items);
    }

    public static List toSortedList(Iterable items) {
        return CollectionsKt.sorted(items);
    }

    public static List sortedWith(Iterable items, Comparator comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static List sorted(Iterable items, Comparator comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    /** Sorts the list in place and returns it. */
    public static List sortWith(List items, Comparator comparator) {
        Collections.sort(items, comparator);
        return items;
    }

    /** The items ordered by the key the selector gives each of them. */
    public static List sortedBy(Iterable items, final Converter selector) {
        return CollectionsKt.sortedWith(items, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return kotlin.comparisons.ComparisonsKt.compareValues((Comparable) selector.convert(a), (Comparable) selector.convert(b));
            }
        });
    }

    public static List take(Iterable items, int count) {
        return CollectionsKt.take(items, count);
    }

    public static List takeFirst(List items, int count) {
        return CollectionsKt.take(items, count);
    }

    public static List drop(Iterable items, int count) {
        return CollectionsKt.drop(items, count);
    }

    public static List dropFirst(List items, int count) {
        return CollectionsKt.drop(items, count);
    }

    public static List dropLast(int count, List items) {
        return CollectionsKt.dropLast(items, count);
    }

    public static List plus(Collection items, Iterable more) {
        return CollectionsKt.plus(items, more);
    }

    public static List plus(Collection items, Object item) {
        return CollectionsKt.plus(items, item);
    }

    public static List concat(Collection first, Iterable second) {
        return CollectionsKt.plus(first, second);
    }

    public static List appended(Collection items, Object item) {
        return CollectionsKt.plus(items, item);
    }

    public static List zip(Iterable first, Iterable second) {
        return CollectionsKt.zip(first, second);
    }

    public static Set intersect(Iterable first, Iterable second) {
        return CollectionsKt.intersect(first, second);
    }

    public static List filterNotNull(Iterable items) {
        return CollectionsKt.filterNotNull(items);
    }

    public static Collection addAllTo(Iterable items, Collection destination) {
        for (Object item : items) {
            destination.add(item);
        }
        return destination;
    }

    public static int sizeOrDefault(Iterable items, int defaultSize) {
        return items instanceof Collection ? ((Collection) items).size() : defaultSize;
    }

    public static int collectionSizeOrDefault(Iterable items, int defaultSize) {
        return sizeOrDefault(items, defaultSize);
    }

    public static List immutableCopy(List items) {
        return Collections.unmodifiableList(new ArrayList(items));
    }

    public static List freeze(List items) {
        return Collections.unmodifiableList(items);
    }

    public static List toUnmodifiableList(List items) {
        return Collections.unmodifiableList(items);
    }

    public static ArrayList newList(int capacity) {
        return new ArrayList(capacity);
    }

    public static byte[] toByteArray(Collection bytes) {
        return CollectionsKt.toByteArray(bytes);
    }

    public static int[] toIntArray(Collection ints) {
        return CollectionsKt.toIntArray(ints);
    }
}
