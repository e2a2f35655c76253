/*
 * Plays a camera recording or cloud event in a fragment backed by an ExoPlayer. onCreate reads the
 * arguments into fields and looks up the camera settings, and onCreateView binds the views.
 * onStart builds a player when none exists and then calls loadVideo, which builds media sources
 * according to mediaType and seeks to the start point. onStop releases the player and clears the
 * field, so the next onStart builds a fresh one. playEventAt hands event loading to a
 * single-thread executor, which onDestroy shuts down.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ClippingMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import com.dalralix.dvr.R
import com.dalralix.dvr.camera.CommandCloudStorage.MediaSourceHandler
import com.dalralix.dvr.conn.HttpHeader
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.database.CamerasDatabase
import com.dalralix.dvr.exoplayer.AdvancedExoPlayerView
import tr.xip.errorview.ErrorView
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class ArchiveVideoFragment : Fragment(), VisibilityListener {
    var cameraSettings: CameraSettings? = null
    lateinit var progressBar: View

    @JvmField var player: ExoPlayer? = null
    lateinit var playerView: AdvancedExoPlayerView
    lateinit var errorView: ErrorView
    @JvmField var videoPath: String = ""
    /**
     * Used by loadVideo as the seek position in milliseconds. onCreate sets it to 1 when the
     * argument is missing.
     */
    @JvmField var videoSkipMsec: Int = DEFAULT_VALUE
    @JvmField var headers: ArrayList<HttpHeader>? = null
    /**
     * In loadVideo, 1 selects the local recording playlist. When no mediaSourceHandler is set, 3
     * selects DASH, 4 selects HLS and any other value selects progressive playback.
     */
    @JvmField var mediaType: Int = 0
    /**
     * When set and mediaType is not 1, it supplies the only media source, and the url is used only
     * for the empty check.
     */
    @JvmField var mediaSourceHandler: MediaSourceHandler? = null
    private var mediaItems: List<Any> = emptyList()
    /**
     * Index into AppConfig.cameraSources, or -1 when no event matched.
     */
    @JvmField var currentIndex: Int = -1
    @JvmField var initialIndex: Int = -1
    /**
     * Incremented once per playEventAt call, so each submitted task carries a distinct, increasing
     * value.
     */
    @JvmField var loadCounter: Int = 0
    /**
     * Runs submitted tasks one at a time, in the order they were submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private var pendingIndex: Int = -1

    /**
     * Posted 500 ms after a player is created for mediaType 1, and removed in onStop.
     */
    private val progressHideTask = ActionRunnable3(this, 17)

    private val navigationHandler = TypeAdapterHolder(this, 26)

    private lateinit var systemUiHider: ToolbarVisibilityController

    companion object {
        const val DEFAULT_VALUE = 0
        const val ARG_ID = "camera_id"
        const val ARG_VIDEOPATH = "video_path"
        const val ARG_VIDEO_SKIP_MSEC = "video_skip_msec"
        const val ARG_HTTP_HEADERS = "headers"
        const val ARG_MEDIA_SOURCE_HANDLER = "media_source_handler"
        const val ARG_MEDIA_TYPE = "type"
        const val ARG_TIMESTAMP = "timestamp"
    }

    /**
     * Ignores the call when no camera is selected or the index is out of range. With 5 events,
     * index 5 does nothing.
     */
    fun playEventAt(index: Int) {
        val events = AppConfig.cameraSources
        val camera = AppConfig.selectedCamera
        if (camera != null && index >= 0 && index < events.size) {
            val event = events[index] as CloudEvent
            currentIndex = index
            val counter = ++loadCounter
            playerView.controlView.updateLayout()
            AppHelpers.fadeIn(200, progressBar)
            // Resolved in the background; results for outdated counters are ignored
            executor.submit(CloudVideoTask(camera, event, this, counter, index))
        }
    }

    /**
     * Requires a player, which onStart creates first. Without one it returns before any source is
     * set.
     */
    fun loadVideo(url: String) {
        if (url.isEmpty()) {
            Log.e("je8", "Video URL is empty")
            return
        }

        val currentPlayer = player ?: return
        // Holds the playlist item to start from. It stays 0 unless a recording matching the url is
        // found.
        val defaultStartIndex = AtomicInteger(0)
        val context = requireContext()

        when (mediaType) {
            1 -> {
                val settings = cameraSettings ?: return
                val items = HiChipUtils.listRecordings(context, arrayListOf(settings), 1, System.currentTimeMillis(), 1000)
                val filtered = mutableListOf<CameraSnapshotRecord>()

                // The cast requires listRecordings to return an ArrayList of CameraSnapshotRecord,
                // or it throws.
                for (item in items as ArrayList<CameraSnapshotRecord>) {
                    // The recording whose file equals the requested url is always kept. Any other
                    // recording is kept only if it is an .mp4 with a positive length.
                    if (item.file.toString() == url) {
                        filtered.add(item)
                    } else {
                        val fileName = item.file.name
                        if (fileName.endsWith(".mp4") && item.durationMs > 0) {
                            filtered.add(item)
                        }
                    }
                }

                mediaItems = filtered
                val mediaSources = ArrayDeque<MediaSource>()
                val dataSourceFactory = DefaultDataSource.Factory(requireContext())

                // Stays -1 when no recording matches the url, and the start index then remains 0.
                var selectedIndex = -1
                for ((index, item) in filtered.iterator().withIndex()) {
                    if (selectedIndex < 0 && url == item.file.toString()) {
                        // The index is mirrored because addFirst reverses the order. With 3
                        // recordings and a match at index 0, that recording ends up at playlist
                        // position 2, and selectedIndex is 2.
                        selectedIndex = filtered.size - index - 1
                    }

                    val drmConfiguration = MediaItem.fromUri(Uri.parse(item.file.toString()))

                    val progressiveSource: MediaSource =
                        ProgressiveMediaSource.Factory(dataSourceFactory, DefaultExtractorsFactory())
                            .createMediaSource(drmConfiguration)

                    val timestamp = item.durationMs
                    val finalSource: MediaSource = if (timestamp > 0L) {
                        // The length is multiplied by 1000 before it becomes the clip end. A
                        // length of 5000 gives 5000000. A product large enough to overflow to a
                        // negative value fails the argument check of setEndPositionUs.
                        val timeUs = timestamp * 1000L
                        ClippingMediaSource.Builder(progressiveSource).setEndPositionUs(timeUs).build()
                    } else {
                        progressiveSource
                    }

                    // Prepending puts the last filtered recording first in the playlist.
                    mediaSources.addFirst(finalSource)
                }

                if (selectedIndex > -1) {
                    defaultStartIndex.set(selectedIndex)
                }

                val concatenatedSource = mediaSources.toList()
                currentPlayer.setMediaSources(concatenatedSource)
                currentPlayer.prepare()
            }
            else -> {
                val handler = mediaSourceHandler
                if (handler != null) {
                    val source = handler.createMediaSource(context)
                    val sources = Collections.singletonList(source)
                    currentPlayer.setMediaSources(sources)
                    currentPlayer.prepare()
                } else {
                    // Cross-protocol redirects let a request follow a redirect between http and
                    // https.
                    val factory = DefaultHttpDataSource.Factory().apply {
                        setUserAgent(androidx.media3.common.util.Util.getUserAgent(context, HttpConfig.appName()))
                        setAllowCrossProtocolRedirects(true)

                        val httpHeaders = headers
                        if (httpHeaders != null) {
                            // If two headers share a name, associateBy keeps the last one.
                            setDefaultRequestProperties(httpHeaders.associateBy({ it.name }, { it.value }))
                        }
                    }

                    val drmItem = MediaItem.fromUri(url)
                    val mediaSource: MediaSource =
                        when (mediaType) {
                            3 -> {
                                Log.i("je8", "Starting DASH playback...")
                                DashMediaSource.Factory(factory).createMediaSource(drmItem)
                            }
                            4 -> {
                                Log.i("je8", "Starting HLS playback...")
                                HlsMediaSource.Factory(factory).createMediaSource(drmItem)
                            }
                            else -> {
                                Log.i("je8", "Starting progressive playback...")
                                val progressiveSource: MediaSource =
                                    ProgressiveMediaSource.Factory(factory, DefaultExtractorsFactory())
                                        .createMediaSource(drmItem)
                                progressiveSource
                            }
                        }

                    val sources = Collections.singletonList(mediaSource)
                    currentPlayer.setMediaSources(sources)
                    currentPlayer.prepare()
                }
            }
        }

        // Throws if the fragment is detached or its activity is not a BaseActivity.
        val activity = getActivity()!! as BaseActivity
        val actionBar = activity.getSupportActionBar()
        if (actionBar != null) {
            actionBar.setSubtitle(null)
        }

        // For mediaType 1, the skip applies inside the selected recording. On the other paths it
        // applies to the single source at index 0.
        currentPlayer.seekTo(defaultStartIndex.get(), videoSkipMsec.toLong())
        currentPlayer.setPlayWhenReady(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, every field keeps its default. cameraSettings then stays null and the
        // activity is finished below.
        val args = getArguments()
        if (args != null) {
            val cameraId: Int = args.getInt(ARG_ID)
            val context: Context = requireContext()
            val instance = CamerasDatabase.getInstance(context)
            val cameraState: CameraEntry? = instance.findById(cameraId)
            cameraSettings = cameraState?.getCameraSettings()
            videoPath = args.getString(ARG_VIDEOPATH) ?: ""
            // Defaults to 1, the local recording path, when the argument is absent.
            mediaType = args.getInt(ARG_MEDIA_TYPE, 1)
            videoSkipMsec = args.getInt(ARG_VIDEO_SKIP_MSEC, 1)
            headers = args.getParcelableArrayList(ARG_HTTP_HEADERS)
            mediaSourceHandler = (args.getParcelable(ARG_MEDIA_SOURCE_HANDLER) as MediaSourceHandler?)

            // Finds the first event whose timestamp equals the argument exactly. A missing
            // argument is read as 0 and only matches an event with timestamp 0.
            if (mediaType != 1) {
                val timestamp = args.getLong(ARG_TIMESTAMP, 0L)
                val events = AppConfig.cameraSources
                var foundIndex = -1
                for ((i, event) in events.iterator().withIndex()) {
                    if (event.timestamp == timestamp) {
                        foundIndex = i
                        break
                    }
                }
                currentIndex = foundIndex
            }

            // For mediaType 1 this copies whatever currentIndex already held, -1 unless it was set
            // earlier.
            initialIndex = currentIndex
        }

        // finish() does not stop this method. onStart later skips loading because cameraSettings
        // is null.
        if (cameraSettings == null) {
            Log.w("je8", "Camera not found. Closing video view.")
            requireActivity().finish()
        }

        if (videoPath.isEmpty()) {
            Log.e("je8", "Video url is empty")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LayoutInflater.from(getActivity()).inflate(R.layout.archive_videoview_fragment, container, false)

        progressBar = view.findViewById(android.R.id.progress)
        playerView = view.findViewById<AdvancedExoPlayerView>(R.id.video)
        errorView = view.findViewById(R.id.error_view)
        // An empty path shows the error view and skips the controller, navigation and focus setup.
        if (videoPath.isEmpty()) {
            errorView.setVisibility(View.VISIBLE)
        } else {
            AppHelpers.fadeIn(200, progressBar)
            playerView.setControllerVisibilityListener(this)
            playerView.setNavigationHandler(navigationHandler)
            playerView.requestFocus()
        }

        ActivityHelper.applyInsets(playerView.findViewById(R.id.control))

        val activity = getActivity()!! as BaseActivity
        systemUiHider = ToolbarVisibilityController(activity)
        // The bars' show/hide needs no further reaction here.
        systemUiHider.barListener = BarVisibilityListener { }
        // Starts the automatic hiding of the bars.
        systemUiHider.scheduleAutoHide()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Interrupts a running task and drops queued ones. Because the executor cannot be reused,
        // playEventAt must not be called after this.
        executor.shutdownNow()
    }

    override fun onStart() {
        super.onStart()

        val settings = cameraSettings
        if (settings != null) {
            val context = getContext()

            // An existing player is reused. Only onStop clears the field, so normally a new player
            // is built on each start.
            if (player == null && context != null) {
                val currentPlayer = ExoPlayer.Builder(context).build()
                player = currentPlayer
                currentPlayer.addListener(PlayerErrorHandler(this))
                playerView.setPlayer(currentPlayer)
                if (mediaType == 1) {
                    playerView.postDelayed(progressHideTask, 500L)
                }
            }

            // Runs on every start, resetting the sources and the seek position even when the
            // player was reused.
            loadVideo(videoPath)
        }

        // Runs even when no camera was found, so systemUiHider must already be set by
        // onCreateView.
        systemUiHider.showBars(true)
    }

    override fun onStop() {
        super.onStop()
        val currentPlayer = player
        if (currentPlayer != null) {
            // The callback is removed before release so the task does not run against a released
            // player.
            playerView.removeCallbacks(progressHideTask)
            currentPlayer.release()
            player = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val videoView = playerView.videoSurfaceView
        val isZoomed = videoView.isZoomedIn
        // Built with the zoom state at this moment. The listener set below passes later zoom
        // changes to it.
        val callback = BackPressedCallback(videoView, isZoomed, 3)
        val dispatcher = requireActivity().onBackPressedDispatcher
        val lifecycleOwner = getViewLifecycleOwner()
        // Tying the callback to the view lifecycle removes it when the view is destroyed.
        dispatcher.addCallback(lifecycleOwner, callback)
        videoView.onZoomedInChangedListener = DiscoverCallback(callback, 17.toByte())
    }
}
