/*
 * Adapter base for a list view: subclasses supply the item count and binding, while the notify
 * calls forward changes to the registered observers.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalralix.dvr.R;

public abstract class ObservableAdapter {
    public final AdapterObservers observers = new AdapterObservers();
    public boolean hasStableIds = false;

    /**
     * Returns a YearViewHolder over the year-cell layout, inflated as a TextView and not attached
     * to parent, whatever viewType is.
     */
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new YearViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.mtrl_calendar_year, parent, false));
    }

    public abstract int getItemCount();

    public long getItemId(int position) {
        return -1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public final void notifyDataSetChanged() {
        this.observers.notifyChanged();
    }

    /**
     * Single-item notices pass a range of one and, for changes, no payload.
     */
    public final void notifyItemChanged(int position) {
        this.observers.notifyItemRangeChanged(position, 1, null);
    }

    public final void notifyItemRemoved(int position) {
        this.observers.notifyItemRangeRemoved(position, 1);
    }

    public abstract void onBindViewHolder(BaseViewHolder holder, int position);

    public void onViewRecycled(BaseViewHolder holder) {
    }

    public final void setHasStableIds(boolean stableIds) {
        // The flag may change only while no observers are registered; otherwise StateChecks.fail
        // is called with the reason.
        if (!this.observers.hasObservers()) {
            this.hasStableIds = stableIds;
            return;
        }
        StateChecks.fail("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
    }
}
