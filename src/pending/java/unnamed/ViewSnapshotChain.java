/*
 * Pairs a view snapshot with a growable list of class names that starts with the one given.
 */
package unnamed;

import java.util.ArrayList;

public final class ViewSnapshotChain {
    public final ViewSnapshot snapshot;
    public final ArrayList classNames = new ArrayList();

    public ViewSnapshotChain(ViewSnapshot viewSnapshot, String str) {
        this.snapshot = viewSnapshot;
        this.classNames.add(str);
    }
}
