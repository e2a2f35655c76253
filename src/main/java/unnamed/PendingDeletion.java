package unnamed;

import android.content.Context;

/**
 * An events-list row removed by "Delete" (ActionDispatcher): its file is deleted when the undo
 * snackbar goes away (EventsListFragment.deletePendingFile), and "Undo" puts the row back at
 * index (ClickDispatcher2 kind 6).
 */
public final class PendingDeletion {
    public final int index;
    public final VideoListItem item;
    public final Context context;

    public PendingDeletion(int index, VideoListItem item, Context context) {
        this.index = index;
        this.item = item;
        this.context = context;
    }
}
