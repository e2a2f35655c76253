/*
 * Holds two public mutable ints that callers read and write directly.
 */
package unnamed;

public final class MutableIntPair implements IntPairHolder {
    public int first;
    public int second;
}
