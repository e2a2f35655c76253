/*
 * HashSegment subclass that adds nothing, passing its map and index to the superclass.
 */
package unnamed;

public final class FixedSubList extends HashSegment {

    public FixedSubList(SegmentedHashMap map, int index) {
        super(map, index);
    }
}
