package unnamed;

import androidx.recyclerview.widget.RecyclerView;

// Base class for RecyclerView scroll listeners.
public abstract class RecyclerViewScrollListener {

    // Default implementation is a no-op.
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    /**
     * Subclasses must implement this; only onScrollStateChanged has a default.
     */
    public abstract void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
