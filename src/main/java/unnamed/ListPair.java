/*
 * Holds two list references in final fields, stored exactly as passed and not copied.
 */
package unnamed;

import java.util.List;

public final class ListPair {
    public final List firstList;

    public final List secondList;

    public ListPair(final java.util.List firstList, final List secondList) {
        this.firstList = firstList;
        this.secondList = secondList;
    }
}
