/*
 * Shows one camera's recordings on a playback timeline: files stored on this device when the
 * loader type is 1, and cloud events for any other type. onCreateView reads the arguments, finds
 * and loads the camera from the cameras database, then calls loadEvents. loadEvents cancels the
 * previous job and launches loadLocalRecords or loadCloudEvents in the lifecycle scope. Both
 * loaders fill the shared items list, refresh the timeline and clear the loading flag in a finally
 * block, and loadEvents does nothing while that flag is set. A selected record goes through
 * seekToEvent, which seeks the current player, rebuilds it for a new local file, or passes a cloud
 * event to the executor.
 */
package unnamed

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.database.CamerasDatabase
import java.util.ArrayList
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CameraFragment : PlaybackTimelineFragment() {
    lateinit var camera: CameraEntry
    lateinit var systemUiHider: ToolbarVisibilityController
    /**
     * The latest load coroutine, which the next loadEvents call cancels before it launches its
     * own.
     */
    var loadJob: Job? = null
    var errorCount: Int = 0
    val cloudLoginLauncher: CameraLoginDialogs = CameraLoginDialogs()
    /**
     * 1 means recordings stored on this device and any other value means cloud events;
     * onCreateView replaces this default with the argument.
     */
    var loaderType: Int = 1
    /**
     * Set before a loader is launched and cleared in that loader's finally block; loadEvents
     * returns early while it is true.
     */
    val loading: AtomicBoolean = AtomicBoolean(false)
    /**
     * The timeline's entries. A refresh clears them and both loaders append to them; the cloud
     * loader re-sorts them newest first, so last() is the oldest.
     */
    val items: ArrayList<TimelineItem> = ArrayList()
    /**
     * Runs cloud-event seeks off the main thread with 2 core threads and at most 5, and extra idle
     * threads end after 5 seconds. When 100 tasks are queued and all 5 threads are busy,
     * DiscardPolicy silently drops new tasks.
     */
    val executor: ThreadPoolExecutor = ThreadPoolExecutor(2, 5, 5L, TimeUnit.SECONDS, ArrayBlockingQueue(100), ThreadPoolExecutor.DiscardPolicy())

    override fun loadBackgroundRecords(): ArrayList<TimelineRecord> = loadMajor1Records()

    /**
     * 604800000 ms is seven days (7 × 24 × 3600 × 1000), the same span a fresh cloud load covers.
     */
    override fun getInterval(): Long = 604800000L

    override fun loadMajor1Records(): ArrayList<TimelineRecord> {
        val currentList = items
        // Every item goes on the main track. createRequest gets true here, but false for the
        // second track and for sorting.
        return ArrayList(currentList.map { it.createRequest(true) })
    }

    override fun loadMajor2Records(): ArrayList<TimelineRecord> {
        val source = items
        // Only audio or AI-object items go on the second track.
        val filtered = source.filter { it.isAudio() || it.isAiObject() }
        return ArrayList(filtered.map { it.createRequest(false) })
    }

    override fun getPositionForRecord(record: TimelineRecord): Long = record.time

    override fun onRecordSelected(record: TimelineRecord) {
    }

    override fun onBackgroundRecordSelected(record: TimelineRecord) {
        // With position -1, a local file starts at 0 whenever timestamp − durationMs is at least
        // -1. For example, timestamp 10000 and duration 4000 give max(-1 − 6000, 0) = 0.
        seekToEvent(-1L, record)
    }

    override fun onPlayerReady() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            systemUiHider.hideImmediately()
        }
    }

    override fun onPlaybackPaused() {
        val settings = AppSettings.getInstance(requireContext())
        if (!settings.fullScreen) {
            systemUiHider.showBars(true)
        }
    }

    fun showCloudLoginError(retryableException: RetryableIOException) {
        Logger2.setTag(CameraFragment.TAG)
        // The Throwable is created only so the log entry carries the current stack trace.
        val e = Throwable()
        val level = LogLevel.ERROR
        if (Logger2.isLoggable(level)) {
            Logger2.log(level, "[Timeline] Cloud login required: " + retryableException.message, null, e)
        }
        // Without an activity, neither a toast nor a dialog is shown.
        val activity = activity ?: return
        // A detached fragment or an error that needs no login gets a toast. The login dialog is
        // shown only while attached; a successful login reloads the events.
        if (!retryableException.loginRequired || !isAdded) {
            Toast.makeText(activity, retryableException.message, Toast.LENGTH_LONG).show()
        } else {
            val settings = camera.cameraSettings
            // After a successful login the events are reloaded as a refresh, which clears items
            // first.
            cloudLoginLauncher.showLoginDialog(activity, settings) { loadEvents(true) }
        }
    }

    fun seekToEvent(position: Long, record: TimelineRecord?) {
        if (record == null) return
        val eventData = record.data
        view?.performHapticFeedback(3)
        // Cloud events go to DispatchTask3 on the executor and the method returns, so the code
        // below handles local files only.
        if (loaderType != 1) {
            val event = eventData as CloudEvent
            val worker = DispatchTask3(this, event, position, 3.toByte())
            executor.submit(worker)
            return
        }
        errorCount = 0
        val snapshot = eventData as CameraSnapshotRecord
        val newSnapshotUri = Uri.fromFile(snapshot.file).toString()
        if (newSnapshotUri.length <= 0) return
        // timestamp − durationMs is the file's start time. For example, position 9000, timestamp
        // 10000 and durationMs 4000 give 9000 − 6000 = 3000 ms into the file.
        startPositionMs = Math.max(position - (snapshot.timestamp - snapshot.durationMs), 0L)
        val cachedUri = mediaUrl
        // If the player's URL already contains this file's URI, it only seeks within the current
        // item and resumes. Any other file replaces the URL and rebuilds the player.
        if (cachedUri != null && cachedUri.length != 0) {
            val currentValue = mediaUrl
            if (currentValue == null || currentValue.contains(newSnapshotUri, false)) {
                val controller = player
                if (controller != null) {
                    controller.seekTo(controller.getCurrentMediaItemIndex(), startPositionMs)
                }
                player?.setPlayWhenReady(true)
                return
            }
        }
        mediaUrl = newSnapshotUri
        // The player is released before initPlayer so that the new URL is loaded from scratch.
        releasePlayer()
        initPlayer()
    }

    fun loadEvents(refresh: Boolean) {
        // Nothing happens before onCreateView sets camera. A request made while a load is running,
        // including a refresh, is dropped.
        if (!this::camera.isInitialized || loading.get()) return
        val currentEvents = items
        if (refresh) {
            // A refresh starts from an empty list; otherwise the new results are appended to the
            // loaded ones.
            currentEvents.clear()
        }
        loadJob?.cancel(null)
        val job: Job
        if (loaderType == 1) {
            loading.set(true)
            job = lifecycleScope.launch { loadLocalRecords(refresh) }
        } else {
            val dateFrom: Long
            val dateTo: Long
            // Paging asks for the day before the oldest loaded event's start. For example,
            // timestamp 1000000000 and skipMsec 5000 give dateTo 999995000 and dateFrom 913595000.
            if (!refresh && !currentEvents.isEmpty()) {
                val latest = (currentEvents.last() as PlaybackRequestFactory).segment
                dateTo = latest.timestamp - latest.skipMsec
                dateFrom = dateTo - 86400000L
            } else {
                // A fresh cloud load covers the seven days up to now.
                dateTo = System.currentTimeMillis()
                dateFrom = dateTo - 604800000L
            }
            loading.set(true)
            job = lifecycleScope.launch { loadCloudEvents(refresh, dateFrom, dateTo) }
        }
        loadJob = job
    }

    /** Puts the camera's recordings stored on this device (loader type 1) on the timeline. */
    suspend fun loadLocalRecords(refresh: Boolean) {
        try {
            val context = requireContext()
            val records = withContext(Dispatchers.IO) {
                HiChipUtils.listRecordings(context, arrayListOf(camera.getCameraSettings()), 1, -1L, 0)
            }
            for (record in records) {
                // Each listed record is expected to be a CameraSnapshotRecord and is wrapped as a
                // timeline item.
                items.add(RecordingTimelineItem(record as CameraSnapshotRecord))
            }
            updateTimelineRecords()
            if (refresh) {
                // Only a refresh moves playback to the start of the records.
                seekToRecordStart()
            }
        } finally {
            // The flag is cleared on success, on an exception and on cancellation alike.
            loading.set(false)
        }
    }

    /** Adds the camera's cloud events between dateFrom and dateTo, oldest last. */
    suspend fun loadCloudEvents(refresh: Boolean, dateFrom: Long, dateTo: Long) {
        try {
            val events = withContext(Dispatchers.IO) {
                camera.getCameraImpl().getRecordings(dateFrom, dateTo)
            }
            // A null result adds nothing, but the timeline is still updated.
            events?.forEach { items.add(PlaybackRequestFactory(it as CloudEvent)) }
            // Newest first, so loadEvents can page backward from items.last().
            items.sortByDescending { it.createRequest(false).time }
            updateTimelineRecords()
            if (refresh) {
                seekToRecordStart()
            }
        } catch (e: RetryableIOException) {
            // Only RetryableIOException is handled here; other exceptions propagate after the
            // finally block.
            showCloudLoginError(e)
        } finally {
            loading.set(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val args = requireArguments()
        // A missing key gives 0, which means cloud events.
        loaderType = args.getInt(CameraFragment.ARG_LOADER_TYPE)
        val cameraId = args.getInt(CameraFragment.ARG_CAMERA_ID)
        val activity = requireActivity() as BaseActivity
        val ctrl = ToolbarVisibilityController(activity)
        systemUiHider = ctrl
        ctrl.scheduleAutoHide()
        val settings = AppSettings.getInstance(context)
        if (!settings.fullScreen) {
            systemUiHider.showBars(true)
        }
        // If no instance exists yet, the database is created and loaded once under
        // CamerasDatabase.lock.
        val db = CamerasDatabase.instance ?: run {
            synchronized(CamerasDatabase.lock) {
                CamerasDatabase.instance ?: run {
                    val fresh = CamerasDatabase()
                    CamerasDatabase.instance = fresh
                    fresh.load(context)
                    Log.i("DB", "Loaded cameras database")
                    fresh
                }
            }
        }
        // LocalTimelineActivity names its camera by name (newLocalInstance), the events screens by id.
        val cameraName = args.getString(CameraFragment.ARG_CAMERA_NAME)
        // A name takes the first camera with that name; otherwise the id is used, which is 0 when
        // absent.
        val cameraEntry = if (cameraName != null) db.cameras.firstOrNull { it.cameraSettings.name == cameraName } else db.findById(cameraId)
        if (cameraEntry == null) {
            // When no camera is found, the activity is finished and the view is returned without
            // starting a load.
            Log.w(CameraFragment.TAG, "Camera $cameraId not found. Closing timeline.")
            requireActivity().finish()
            return view
        }
        // An entry that is not loaded yet is loaded and prepared before the loaders use it.
        if (!cameraEntry.isLoaded) {
            val ctx = requireContext()
            cameraEntry.load(ctx)
            cameraEntry.prepare()
        }
        camera = cameraEntry
        controlFlags = 3
        updateControlsVisibility()
        // The first load is a refresh, so it clears items and seeks to the start when it finishes.
        loadEvents(true)
        return view
    }

    companion object {
        const val LOADER_TYPE_CLOUD = 0
        private const val ARG_LOADER_TYPE = "loader_type"
        private const val ARG_CAMERA_ID = "camera_id"
        private const val ARG_CAMERA_NAME = "camera_name"
        /** The tag the timeline screens add this fragment under. */
        const val TAG = "ym2"

        /** The timeline of the recordings stored on this device (loader type 1) for the camera with this name. */
        @JvmStatic
        fun newLocalInstance(cameraName: String?): CameraFragment {
            val fragment = CameraFragment()
            val args = Bundle()
            // No camera id is stored, so onCreateView looks the camera up by this name.
            args.putInt(ARG_LOADER_TYPE, 1)
            args.putString(ARG_CAMERA_NAME, cameraName)
            fragment.arguments = args
            return fragment
        }
    }
}
