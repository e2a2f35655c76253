/*
 * Mutable holder pairing a RecyclerView with count, offset, position and an enabled flag.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollState {
    
    public int count;
    public int offset;
    public int position;
    public RecyclerView recyclerView;
    public boolean enabled;

}
