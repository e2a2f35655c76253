package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Loads the next page of the events list when it is scrolled down to its last row.
 */
class EventsScrollListener(
    private val fragment: EventsListFragment,
    private val layoutManager: LinearLayoutManager,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || fragment.loading.get()) {
            return
        }
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
            fragment.reload(false, false)
        }
    }
}
