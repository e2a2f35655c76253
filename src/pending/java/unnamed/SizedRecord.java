/*
 * Holds a labelled record with a read-only item list and raw data, and maps its type to a fixed
 * size.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SizedRecord {

    public final String label;
    public final short type;
    public final List items;
    public final byte[] data;

    /**
     * The color argument is not stored; the icon value becomes the type, cut down to a short.
     */
    public SizedRecord(int color, String label, int icon, ArrayList items, byte[] data) {
        this.label = label;
        this.type = (short) icon;
        // A null list becomes an empty list; otherwise the record keeps a read-only view, so later
        // changes to the passed list show through.
        this.items = items == null ? Collections.emptyList() : Collections.unmodifiableList(items);
        this.data = data;
    }

    public final int sizeForType() {
        // Type 2 gives 2048, type 3 gives 512, and any other type gives 0.
        switch (this.type) {
            case 2:
                return 2048;
            case 3:
                return 512;
            default:
                return 0;
        }
    }
}
