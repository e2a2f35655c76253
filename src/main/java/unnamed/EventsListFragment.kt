/*
 * Shows the recordings or events of the cameras named in the fragment arguments as a list with day
 * headers, loading either local recordings or a remote archive. onCreateView builds the image
 * loader, list, swipe refresh and per-camera sources, then starts the first reload. reload resets
 * the list with a placeholder row at position 0 and launches one load job at a time, cancelling
 * any earlier one. Local loads fill listItems through buildItems, while archive events are merged
 * through addEvents. A file marked for deletion stays pending until the next forced reload or
 * onPause commits it.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.LruCache
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import coil3.ComponentRegistry
import coil3.ImageLoader
import coil3.Uri
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalralix.dvr.R
import com.dalralix.dvr.database.CamerasDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import tr.xip.errorview.ErrorView

/**
 * Fragment displaying list of events for passed camera IDs.
 */
class EventsListFragment : Fragment() {
    companion object {
        @Volatile
        var sharedThumbnailLoader: ImageLoader? = null
        @JvmField
        val fragmentSparseCache: SparseArray<Bitmap> = SparseArray<Bitmap>()
        /**
         * The budget is a sixteenth of the maximum heap, counted in bitmap bytes: with a 256 MiB
         * heap, entries are evicted once their thumbnails pass 16 MiB in total. Every stored pair
         * must hold a Bitmap first, because sizeOf casts it.
         */
        @JvmField
        val memoryCache: LruCache<String, ObjectPair> =
            object : LruCache<String, ObjectPair>((Runtime.getRuntime().maxMemory() / 16).toInt()) {
                // Sized by the thumbnail's bytes; the entry is (thumbnail, duration).
                override fun sizeOf(key: String, value: ObjectPair): Int = (value.first as Bitmap).byteCount
            }
        /** Created on first use by EventLogTag.getImageLoader. */
        @JvmField @Volatile
        var imageLoader: ImageLoader? = null
        /**
         * With a SupervisorJob, a failing child coroutine does not cancel the scope or its other
         * children, and work runs on the IO dispatcher.
         */
        val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }


    /**
     * Set before each load job is launched. loadLocalEvents clears it only if its coroutine was
     * not cancelled, so a replaced job leaves the flag to the job that replaced it.
     */
    @JvmField val loading = AtomicBoolean(false)
    val loginHelper = CameraLoginDialogs()

    /**
     * A value of 1 selects loadLocalEvents in reload, and any other value loads through
     * ArchiveEventLoader. A value of 2 also lets reload skip requests once every source is
     * exhausted.
     */
    var loaderType = 1
    /**
     * One EventSource per camera, in the order of cameras.
     */
    var items: List<EventSource> = emptyList()
    /**
     * 0 shows every event; any other value keeps only events whose type maps to this number.
     */
    var eventFilter = 0
    /**
     * Upper time bound for local recordings; 0 means none and is passed on as -1.
     */
    var endTimestamp: Long = 0

    @JvmField
    val listItems = ArrayList<RecordingListItem>()
    lateinit var cameras: ArrayList<CameraWrapper>
    @JvmField var multiCamera = false

    lateinit var adapter: ArchiveRecordingsAdapter
    lateinit var recyclerView: RecyclerView
    lateinit var swipeLayout: SwipeRefreshLayout
    lateinit var errorView: ErrorView

    var requestManager: ImageLoader? = null
    /**
     * Holds only the most recent load; reload cancels it before starting another.
     */
    var loadJob: Job? = null

    @JvmField
    var pendingDeletion: PendingDeletion? = null
    @JvmField
    var deleteTask: Snackbar? = null
    /** Row to scroll to once a page of events is shown (0: none). */
    var pendingScroll = 0

    /**
     * Commits the deferred deletion. The field is cleared and the snackbar dismissed first, so a
     * second call does nothing; then the file is deleted from disk. The BitReader2.deleteFile
     * follow-up runs only when that delete succeeded; otherwise an error is logged.
     */
    fun deletePendingFile() {
        val pendingDeletion = pendingDeletion ?: return
        this.pendingDeletion = null
        deleteTask?.dismiss()
        deleteTask = null

        val item = pendingDeletion.item
        val file = item.record.file

        if (file.delete()) {
            Logger2.log(LogLevel.INFO, "[Events] Deleted file '" + file.absolutePath + "'", null, Throwable())
            BitReader2.deleteFile(pendingDeletion.context, file)
        } else {
            Logger2.log(LogLevel.ERROR, "[Events] Failed to delete file '" + file.absolutePath + "'", null, Throwable())
        }
    }

    // Returns the camera name shared by all cameras, "cloud" otherwise.
    fun getCommonCameraName(): String {
        // Each camera's implementation is cast to DelegatingCameraConnection to read its name.
        val names = cameras.map {
            val camera = it.getCameraImpl() as DelegatingCameraConnection
            camera.getName()
        }
        // Example: names [Door, Door] give "Door", [Door, Yard] give "cloud", and an empty camera
        // list also gives "cloud".
        return names.distinct().singleOrNull() ?: "cloud"
    }

    /**
     * Returns an extra line naming the active filter, or an empty string when no filter is set.
     * eventFilter is used directly as the index into the filter names.
     */
    fun getEventFilterLabel(): String {
        return if (eventFilter == 0) {
            ""
        } else {
            val context = requireContext()
            "\n" + context.getString(R.string.archive_filter_events) + ": " +
                    EventLogTag.eventFilterNames(context)[eventFilter]
        }
    }

    /**
     * Drops the placeholder that reload puts at position 0, if it is still there, with a single
     * removal notification.
     */
    fun removeHeader() {
        if (listItems.firstOrNull() === FooterItem.INSTANCE) {
            listItems.removeAt(0)
            adapter.notifyItemRemoved(0)
        }
    }

    // Checks if all camera recordings lists are loaded till the end.
    val isAllLoaded: Boolean
        get() = items.all { it.done && it.events.isEmpty() }

    /**
     * Appends the archive events that pass the filter to outList, inserting a SectionListItem
     * before the first event of each day not yet present. It returns the number of rows appended,
     * headers included, or 0 without a context. Example: outList holds an event of day A, and
     * inList has two day-A events and one day-B event, all passing the filter. The result is 4:
     * three events plus the day-B header.
     */
    fun addEvents(outList: ArrayList<RecordingListItem>, inList: List<SourcePair>): Int {
        val context = context ?: return 0
        var added = 0
        var newItems = 0
        val sectionTitles = HashSet<String>()

        // Days are seeded from existing event rows, so a day already shown gets no second header.
        for (item in outList) {
            if (item is SourcePair) sectionTitles.add(IntParser2.formatDay(context, item.source.timestamp))
        }

        // Add current results to list
        for (item in inList) {
            val event = item.source

            // Skip filtered event types
            if (eventFilter == 0 ||
                eventFilter == EventLogTag.levelToInt(event.type)) {

                val sectionTitle = IntParser2.formatDay(context, event.timestamp)

                if (sectionTitles.add(sectionTitle)) {
                    outList.add(SectionListItem(sectionTitle))
                    newItems++
                }

                outList.add(item)
                newItems++
                added++
            }
        }

        Logger2.log(LogLevel.INFO, "[Events] Added $added event(s) out of ${inList.size} event(s) to list.", null, Throwable())
        return newItems
    }

    /**
     * Turns local recordings into list rows in the order given, placing a header before the first
     * recording of each section. A later recording of a section already seen is added without a
     * new header, even when it is not adjacent. Nothing is added when the fragment is detached
     * from its activity.
     */
    fun buildItems(out: ArrayList<CameraSnapshotRecord>, inList: ArrayList<RecordingListItem>) {
        val context = activity ?: return

        // Each recording names its camera's settings. Events whose camera is not listed are
        // dropped.
        val activeCamerasByHost = cameras
            .associateBy { it.getCameraSettings().cameraId }

        val sections = HashSet<String>()

        // A recording without a detection type counts as type 1 for the filter. With eventFilter 1
        // it is kept; with any other nonzero filter it is dropped.
        for (it in out) {
            // Skip events of cameras not in the list
            val camera = activeCamerasByHost[it.cameraSettings.cameraId] ?: continue

            // Skip filtered event types
            if (eventFilter != 0 &&
                (it.detection?.let { type -> MotionType.typeOf(type) } ?: 1) != eventFilter
            ) {
                continue
            }

            // Pinned recordings are grouped under one pinned header instead of under their day.
            val sectionTitle = if (BitReader2.isPinned(it.file)) {
                context.getString(R.string.event_pinned)
            } else {
                val timestamp = it.timestamp
                IntParser2.formatDay(context, timestamp)
            }

            if (sections.add(sectionTitle)) {
                inList.add(SectionListItem(sectionTitle))
            }

            inList.add(VideoListItem(it, camera))
        }
    }

    /**
     * Logs the failure, then offers the login dialog only if it is retryable and the fragment is
     * attached to an activity. A successful login triggers a full reload.
     */
    fun onCloudLoginRequired(camera: CameraWrapper, iox: RetryableIOException) {
        Logger2.log(LogLevel.WARN, "[Events] Cloud login required: '${iox.message}'", iox, Throwable())
        val context = activity
        if (context != null && iox.retryable && isAdded) {
            loginHelper.showLoginDialog(context, camera.getCameraSettings()) { reload(true, false) }
        }
    }

    /**
     * With force, the pending deletion is committed and the list is reset. auxParam false clears
     * all rows and refreshes the whole adapter; auxParam true keeps the rows and notifies only the
     * inserted placeholder. In both cases the placeholder FooterItem is ensured at position 0 and
     * the list scrolls to the top.
     */
    fun reload(force: Boolean, auxParam: Boolean) {
        val shouldReload = force

        if (shouldReload) {
            deletePendingFile()

            if (!auxParam) listItems.clear()

            val headerMissing = listItems.firstOrNull() !== FooterItem.INSTANCE
            if (headerMissing) listItems.add(0, FooterItem.INSTANCE)

            if (auxParam) {
                if (headerMissing) adapter.notifyItemInserted(0)
            } else {
                adapter.notifyDataSetChanged()
            }

            errorView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            recyclerView.scrollToPosition(0)
        }

        // Camera recordings which are all loaded need no further request
        if (loaderType != 2 || shouldReload || !isAllLoaded) {
            // A new request is made unless the archive loader (type 2) has nothing left and no
            // reset was asked. Cancelling first keeps at most one load job running.
            loadJob?.cancel()

            loadJob = if (loaderType == 1) {
                loading.set(true)

                lifecycleScope.launch { loadLocalEvents() }
            } else {
                loading.set(true)

                // The refresh indicator is set through the view's message queue rather than
                // directly.
                recyclerView.post { swipeLayout.isRefreshing = true }

                lifecycleScope.launch { ArchiveEventLoader(shouldReload, this@EventsListFragment)(this) }
            }
        }
    }

    /**
     * A result from request code 1 that reports a deleted video forces a full reload, so the
     * deleted row disappears.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data?.getBooleanExtra("video_deleted", false) == true) {
                reload(true, false)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val rootView = inflater.inflate(R.layout.fragment_archive, container, false)
        // The fragment's loader is derived from the shared loader but gets its own component
        // registry.
        val builder = EventLogTag.getImageLoader(context).newBuilder()
        // Thumbnails are fetched over the app's own HTTP client (no extra headers or interceptor).
        val imageFetch = OkHttpNetworkFetcherFactory(
            callFactory = { createHttpClient(context, false, null, null) }
        )

        builder.components(ComponentRegistry.Builder().add(imageFetch, Uri::class).build())
        requestManager = builder.build()

        errorView = rootView.findViewById(R.id.error_view)

        adapter = ArchiveRecordingsAdapter(this)

        val recycler = rootView.findViewById<RecyclerView>(android.R.id.list)
        recyclerView = recycler
        val stickyDecor = StickyHeaderDecoration(adapter)
        val linearLayout = object : LinearLayoutManager(activity) {
            override fun onLayoutChildren(viewRecycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
                super.onLayoutChildren(viewRecycler, state)
            }
        }
        recycler.layoutManager = linearLayout

        val swipeRefresh = rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_container)
        swipeLayout = swipeRefresh
        // The swipe gesture starts a refresh only when the list cannot scroll further up.
        swipeRefresh.setOnChildScrollUpCallback { _, _ -> recyclerView.canScrollVertically(-1) }
        swipeRefresh.setOnRefreshListener { reload(true, false) }
        recycler.addOnScrollListener(EventsScrollListener(this, linearLayout))
        recycler.setAdapter(adapter)
        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(stickyDecor)

        val finalArgs = requireArguments()
        // A missing loader_type reads as 0, which reload handles like the archive loader.
        loaderType = finalArgs.getInt("loader_type")
        eventFilter = finalArgs.getInt("event_filter", 0)
        endTimestamp = finalArgs.getLong("end_timestamp", 0)

        val ids = (finalArgs.getIntArray("camera_ids")?.toList() ?: emptyList())
        // Ids not found in the database are dropped, and cameras not yet loaded are loaded and
        // prepared before use.
        val loadedCameras = ids.mapNotNull { id ->
            val database = CamerasDatabase.getInstance(context)
            val camera = database.findById(id)
            if (camera != null && !camera.isLoaded) {
                camera.load(requireContext())
                camera.prepare()
            }
            camera
        }
        cameras = ArrayList<CameraWrapper>(loadedCameras)
        multiCamera = cameras.size > 1
        items = cameras.map { EventSource(it) }

        // The first load is always a forced full reset.
        reload(true, false)
        return rootView
    }

    /**
     * Loads the recordings stored on this device for the cameras (local archive, loader type 1),
     * up to endTimestamp when one is set, and shows them newest first.
     */
    suspend fun loadLocalEvents() {
        try {
            val context = requireContext()
            val settings = ArrayList(cameras.map { it.getCameraSettings() })
            val maxTime = if (endTimestamp > 0) endTimestamp else -1L
            @Suppress("UNCHECKED_CAST")
            val records = withContext(Dispatchers.IO) {
                HiChipUtils.listRecordings(context, settings, loaderType, maxTime, 0)
            } as ArrayList<CameraSnapshotRecord>
            // Clearing here also removes the placeholder that reload inserted.
            listItems.clear()
            buildItems(records, listItems)
            adapter.notifyDataSetChanged()
            val empty = listItems.isEmpty()
            errorView.visibility = if (empty) View.VISIBLE else View.GONE
            recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        } finally {
            // After cancellation by a newer reload, the flags are left for the newer job to clear.
            if (currentCoroutineContext().isActive) {
                loading.set(false)
                swipeLayout.isRefreshing = false
            }
        }
    }

    fun onLoadingFinished() {
        removeHeader()
    }

    /**
     * pendingScroll is reset to 0 after scrolling.
     */
    fun scrollToPendingEvent() {
        recyclerView.scrollToPosition(pendingScroll)
        pendingScroll = 0
    }

    /**
     * Leaving the screen commits any pending deletion.
     */
    override fun onPause() {
        super.onPause()
        deletePendingFile()
    }
}
