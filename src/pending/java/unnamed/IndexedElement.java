/*
 * Element carrying a fixed integer index set at construction.
 */
package unnamed;

public final class IndexedElement extends Element {
    public final int index;

    public IndexedElement(int i) {
        this.index = i;
    }

}
