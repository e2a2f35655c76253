/*
 * Fetches the next page of archive events for a camera list and appends the results to the
 * fragment's list. Sources that are not done and have no buffered events request a window of
 * recordings in parallel on Dispatchers.IO, with at most five requests per host at a time. New
 * events go into each source's buffer, sorted newest first. Only events at or above a shared
 * cutoff move into the list, so no camera's gap is hidden. The finally block clears the loading
 * state unless another active load owns it, and a pending scroll is posted afterwards.
 */
package unnamed

import android.view.View

import com.dalralix.dvr.R
import com.google.android.material.snackbar.Snackbar

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Loads the next page of archive events from every source of the fragment and shows the events
 * that are complete across all sources.
 */
class ArchiveEventLoader(
    private val reload: Boolean,
    private val fragment: EventsListFragment,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val isLoading = fragment.loading
        val items = fragment.listItems
        val scrollToPending = try {
            // A reload empties every buffer, cursor and done flag, so fetching restarts from the
            // newest window.
            if (reload) {
                for (source in fragment.items) {
                    source.events.clear()
                    source.oldestEvent = null
                    source.done = false
                }
            }
            // An endTimestamp of zero or less means there is no fixed end, so the first week-long
            // window ends at the current time.
            var now = fragment.endTimestamp
            if (now <= 0L) {
                now = System.currentTimeMillis()
            }
            // Sources that still hold leftover events are not fetched; they wait until a later
            // load has drained their buffer into the list.
            val pending = fragment.items.filter { !it.done && it.events.isEmpty() }
            // One day before the oldest loaded event, or the last week when nothing is loaded yet
            val ranges = pending.map { source ->
                val oldest = source.oldestEvent
                if (oldest != null) {
                    // The window ends skipMsec before the oldest event. For an oldest event at
                    // 1,000,000,000 with skipMsec 5,000, the window is 913,595,000 to 999,995,000.
                    val end = oldest.timestamp - oldest.skipMsec
                    Pair(end - 86400000L, end)
                } else {
                    Pair(now - 604800000L, now)
                }
            }
            // Limits the number of parallel requests to the same host
            val semaphores = pending
                .map { it.camera.getCameraSettings().host ?: "" }
                .distinct()
                .associateWith { Semaphore(5) }
            // awaitAll keeps the order of pending, so results[index] pairs with ranges[index] and
            // the same source below.
            val results: List<Result<List<CloudEvent>>> = withContext(Dispatchers.IO) {
                pending.mapIndexed { index, source ->
                    async {
                        val (from, to) = ranges[index]
                        // Sources whose host is null share the semaphore keyed by the empty
                        // string.
                        semaphores.getValue(source.camera.getCameraSettings().host ?: "").withPermit {
                            // runCatching turns a failed request into a Result, so one failing
                            // source does not stop the others from being handled.
                            runCatching { source.camera.getCameraImpl().getRecordings(from, to) as List<CloudEvent> }
                        }
                    }
                }.awaitAll()
            }

            var accessError: RetryableIOException? = null
            var errorMessage: String? = null
            pending.forEachIndexed { index, source ->
                results[index].onSuccess { loaded ->
                    val last = source.oldestEvent
                    val events = source.events
                    val added = ArrayList<CloudEvent>()
                    for (event in loaded) {
                        // Each event is compared only with the previous batch's oldest event.
                        // Events that share a timestamp within one batch are all kept.
                        val duplicate = last != null && event.timestamp == last.timestamp
                        if (duplicate) {
                            val logger = Logger2
                            logger.setTag("rm2")
                            val stackTrace = Throwable()
                            if (logger.isLoggable(LogLevel.ERROR)) {
                                Logger2.log(
                                    LogLevel.ERROR,
                                    "[Events] Skipped adding event with the same timestamp as last event",
                                    null,
                                    stackTrace,
                                )
                            }
                        }
                        if (!duplicate) {
                            added.add(event)
                        }
                    }
                    // A batch with nothing new marks the source done, so later loads skip it.
                    if (added.isEmpty()) {
                        source.done = true
                    } else {
                        events.addAll(added)
                        events.sortWith(compareByDescending { it.timestamp })
                        source.oldestEvent = loaded.minBy { it.timestamp }
                    }
                }.onFailure { error ->
                    if (error is RetryableIOException) {
                        // A retryable error also ends the source, but only the first one triggers
                        // the login prompt and sets the subtitle.
                        source.done = true
                        if (accessError == null) {
                            fragment.onCloudLoginRequired(source.camera, error)
                            accessError = error
                        }
                    } else {
                        Logger2.setTag("rm2")
                        Logger2.log(LogLevel.ERROR, "[Events] ${source.camera.getCameraSettings().name}: ${error.message}", error, Throwable())
                        val message = error.message ?: error.javaClass.simpleName
                        // Only the first other error is kept, prefixed with the camera name when
                        // several cameras are shown.
                        if (errorMessage == null) {
                            errorMessage = if (fragment.multiCamera) {
                                source.camera.getCameraSettings().name + ": " + message
                            } else {
                                message
                            }
                        }
                    }
                }
            }

            // Events newer than the oldest loaded event of every source can be shown without gaps
            val cutoff = fragment.items
                .filter { it.events.isNotEmpty() }
                .maxOfOrNull { it.events.last().timestamp } ?: Long.MIN_VALUE
            val ready = ArrayList<SourcePair>()
            for (source in fragment.items) {
                val events = source.events
                // Example: buffers A = [50, 40, 30] and B = [45, 35] give a cutoff of 35. A moves
                // 50 and 40 and keeps 30, while B moves both events. When no buffer has events,
                // the cutoff stays at MIN_VALUE.
                val end = events.indexOfFirst { it.timestamp < cutoff }.takeIf { it != -1 }
                val chunk = events.subList(0, end ?: events.size)
                ready.addAll(chunk.map { SourcePair(it, source.camera) })
                // Clearing the subList removes the moved events from the source's buffer.
                chunk.clear()
            }
            val newItems = ready.sortedWith(compareByDescending { it.source.timestamp })

            if (reload) {
                items.clear()
                fragment.adapter.notifyDataSetChanged()
            }
            // start is taken before addEvents, so the inserted range begins at the old end, and
            // count comes from addEvents rather than newItems.
            val start = items.size
            val count = fragment.addEvents(items, newItems)
            val scroll = fragment.pendingScroll != 0 && newItems.isNotEmpty()
            fragment.adapter.notifyItemRangeInserted(start, count)
            // An empty list with a pending scroll still counts as not empty, so the error view
            // stays hidden.
            val empty = items.isEmpty() && !scroll
            fragment.errorView.visibility = if (empty) View.VISIBLE else View.GONE
            val message = errorMessage
            if (!empty) {
                if (reload && message != null) {
                    Snackbar.make(fragment.requireView(), message, Snackbar.LENGTH_LONG).show()
                }
            } else {
                // The subtitle prefers the access error, then another error, then the formatted
                // empty-archive text followed by the filter label.
                fragment.errorView.setSubtitle(
                    accessError?.message ?: message ?: (String.format(
                        Locale.US,
                        fragment.requireContext().getString(R.string.archive_empty),
                        fragment.getCommonCameraName(),
                    ) + fragment.getEventFilterLabel())
                )
            }
            fragment.recyclerView.visibility = if (!empty) View.VISIBLE else View.GONE
            if (reload) {
                fragment.recyclerView.scrollToPosition(0)
            }
            // Refreshes the position just past the last item.
            fragment.adapter.notifyItemChanged(items.size)
            scroll
        } finally {
            // Another running load keeps the refresh indicator on
            val job = fragment.loadJob
            // This runs even after an exception or cancellation. The loading state is cleared
            // unless fragment.loadJob is a different job that is still active.
            if (job?.takeIf { it != scope.coroutineContext[Job] && it.isActive } == null) {
                isLoading.set(false)
                fragment.swipeLayout.isRefreshing = false
                fragment.onLoadingFinished()
            }
        }
        if (scrollToPending) {
            // Posted so the scroll runs after the view updates already queued on the RecyclerView.
            fragment.recyclerView.post { fragment.scrollToPendingEvent() }
        }
    }
}
