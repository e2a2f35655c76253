package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Array helpers: lists and sets made from arrays, copies of ranges, joined bytes. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static ArrayList asList(Object... items) {
        return new ArrayList(Arrays.asList(items));
    }

    public static ArrayList arrayListOf(Object... items) {
        return new ArrayList(Arrays.asList(items));
    }

    public static ArrayList asMutableList(Object... items) {
        return new ArrayList(Arrays.asList(items));
    }

    public static ArrayList newArrayList(Object... items) {
        return new ArrayList(Arrays.asList(items));
    }

    public static ArrayList toArrayList(Object[] items) {
        return new ArrayList(Arrays.asList(items));
    }

    public static ArrayList toList(Object[] items) {
        return new ArrayList(Arrays.asList(items));
    }

    public static List listOf(Object... items) {
        return Collections.unmodifiableList(Arrays.asList(items));
    }

    public static Set setOf(Object... items) {
        return new LinkedHashSet(Arrays.asList(items));
    }

    public static Set toSet(Object[] items) {
        return new LinkedHashSet(Arrays.asList(items));
    }

    public static Collection toCollection(Object[] items, Collection destination) {
        destination.addAll(Arrays.asList(items));
        return destination;
    }

    /** The items that are not null. */
    public static ArrayList filterNotNull(Object[] items) {
        ArrayList result = new ArrayList();
        for (Object item : items) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    public static Object elementAt(int index, Object[] items) {
        return items[index];
    }

    public static Object getOrNull(int index, Object[] items) {
        return index >= 0 && index < items.length ? items[index] : null;
    }

    public static Integer getIntOrNull(int index, int[] items) {
        return index >= 0 && index < items.length ? Integer.valueOf(items[index]) : null;
    }

    public static boolean contains(int value, int[] items) {
        for (int item : items) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(char[] items, char value) {
        for (char item : items) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    public static byte[] concat(byte[] first, byte[] second) {
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static byte[] plus(byte[] first, byte[] second) {
        return concat(first, second);
    }

    public static byte[] copyOfRange(int start, int end, byte[] source) {
        return Arrays.copyOfRange(source, start, end);
    }

    public static byte[] copyRange(int start, int end, byte[] source) {
        return Arrays.copyOfRange(source, start, end);
    }

    /** Copies source[start, end) into destination at destinationOffset. */
    public static void copyInto(int destinationOffset, byte[] source, int start, byte[] destination, int end) {
        System.arraycopy(source, start, destination, destinationOffset, end - start);
    }

    /**
     * Copies source[start, end) into destination at destinationOffset; mask bit 4 stands for start
     * 0 and bit 8 for end at the source's length.
     */
    public static void copyInto(byte[] source, byte[] destination, int destinationOffset, int start, int end, int mask) {
        if ((mask & 4) != 0) {
            start = 0;
        }
        if ((mask & 8) != 0) {
            end = source.length;
        }
        System.arraycopy(source, start, destination, destinationOffset, end - start);
    }

    public static void copyIntoWithDefaults(byte[] source, byte[] destination, int destinationOffset, int start, int end, int mask) {
        copyInto(source, destination, destinationOffset, start, end, mask);
    }

    /** The first count bytes, as a list. */
    public static List takeBytes(int count, byte[] bytes) {
        int n = Math.min(count, bytes.length);
        ArrayList result = new ArrayList(n);
        for (int i = 0; i < n; i++) {
            result.add(Byte.valueOf(bytes[i]));
        }
        return result;
    }

    /** Each byte turned to text by the transform, joined with the separator. */
    public static String joinToString(byte[] bytes, CharSequence separator, Converter transform, int mask) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(transform.convert(Byte.valueOf(bytes[i])));
        }
        return builder.toString();
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static void throwOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }

    // The valid indices of the collection, 0 to size - 1 (empty for an empty collection).
    public static IntRange indices(Collection<?> collection) {
        return new IntRange(0, collection.size() - 1, 1);
    }
}
