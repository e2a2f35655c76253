/*
 * Mutable pair of a byte type and a string name, unchecked.
 */
package unnamed;

public final class MutableRecord {
    public byte type;
    public String name;
}
