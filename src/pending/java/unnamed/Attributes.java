/*
 * Holds four public fields that neither constructor sets. A static helper joins two ints with a
 * prefix and a separator.
 */
package unnamed;

public final class Attributes {
    public int size;
    public long count;
    public Object timestamp;
    public int index;

    public Attributes(LazySingleton lazySingleton) {
    }

    public Attributes(Descriptor descriptor) {
    }

    // builds prefix + first + separator + second
    public static String concat(int second, int first, byte extraLength, String prefix, String separator) {
        // Capacity is both ints' digit counts, including a minus sign, plus extraLength. For
        // example, first 12, second -3 and extraLength 2 give 6.
        int capacity = String.valueOf(first).length() + extraLength + String.valueOf(second).length();
        return new StringBuilder(capacity).append(prefix).append(first).append(separator).append(second).toString();
    }
}
