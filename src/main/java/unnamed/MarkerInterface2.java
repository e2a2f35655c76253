/*
 * Declares an interface that only extends IndexedRandomList and adds no members.
 */
package unnamed;

public interface MarkerInterface2 extends IndexedRandomList {
}
