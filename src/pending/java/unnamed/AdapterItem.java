/*
 * Wraps one list entry and tags it by its runtime type: 1 for a String, 2 for a SessionRecord,
 * otherwise 0 with a logged warning.
 */
package unnamed;

import android.util.Log;

public final class AdapterItem
{
    public final Object data;
    public final byte dataType;

    public AdapterItem(final Object data) {
        this.data = data;
        if (data instanceof String) {
            this.dataType = 1;
        }
        else if (data instanceof SessionRecord) {
            this.dataType = 2;
        }
        else {
            // Null data also lands here, since instanceof is false for null.
            this.dataType = 0;
            Log.w("RecyclerAdapter", "Wrong type of data passed to Item constructor");
        }
    }
}
