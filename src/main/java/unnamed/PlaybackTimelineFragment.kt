/*
 * An abstract fragment that plays one media stream with ExoPlayer beside a TimelineView whose
 * records come from subclasses. onCreateView inflates the layout, wires each control to a small
 * listener object keyed by a numeric code, and places the timeline in the portrait or landscape
 * container; onViewCreated then hooks key dispatch and back handling. initPlayer creates or reuses
 * the player and picks a data source and media source from mediaType, mediaSourceHandler and
 * mediaUrl, while releasePlayer, run on pause and on view destruction, tears down the player and
 * the update timer. The seek helpers cast this to CameraFragment, so they work only when the
 * concrete subclass is one.
 */
package unnamed

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import com.dalralix.dvr.R
import com.dalralix.dvr.camera.CommandCloudStorage.MediaSourceHandler
import com.dalralix.dvr.conn.HttpHeader
import com.dalralix.dvr.exoplayer.AdvancedTextureVideoView
import com.dalralix.dvr.exoplayer.ZoomableVideoContainer
import com.dalralix.widget.TimelineView
import com.github.zagum.expandicon.ExpandIconView
import com.google.android.material.button.MaterialButtonToggleGroup
import com.ohoussein.playpause.PlayPauseView
import java.util.Collections
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * The timeline sends record taps here because updateTimelineRecords registers this fragment as its
 * listener.
 */
abstract class PlaybackTimelineFragment : Fragment(), VideoPlayerListenerHost, TimelineView.OnTimelineListener {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Read by initPlayer: 0 reads local files and content, 3 builds an HLS source, 2 a DASH
     * source, and any other value, including the default 1, a progressive source.
     */
    var mediaType: Byte = 1
    /**
     * When set, it builds the media source itself, and initPlayer then never reads mediaUrl or
     * mediaType's source choice.
     */
    var mediaSourceHandler: MediaSourceHandler? = null
    /**
     * Must be non-null whenever mediaSourceHandler is null, because initPlayer dereferences it
     * with !!.
     */
    var mediaUrl: String? = null
    @JvmField var mediaTitle: String? = null
    /**
     * Only used by the HTTP data source; because of associate, repeated header names keep the last
     * value.
     */
    var httpHeaders: ArrayList<HttpHeader>? = null
    /**
     * Applied when the player is created and again after every prepare, so each initPlayer call
     * restarts from here.
     */
    var startPositionMs: Long = 0L
    /**
     * Divides the update timer period: 2f ticks every 500 ms and 0.5f every 2000 ms; 0f yields an
     * infinite quotient that toLong clamps to Long.MAX_VALUE, and a negative value makes
     * Timer.schedule throw.
     */
    var playbackSpeed: Float = 1f

    var player: ExoPlayer? = null
    lateinit var surfaceView: AdvancedTextureVideoView
    var videoFrame: AspectRatioFrameLayout? = null
    /**
     * Non-null only while playback is requested; it is cancelled when playback pauses and in
     * releasePlayer.
     */
    var updateTimer: Timer? = null

    var progressBar: View? = null
    lateinit var playButton: PlayPauseView
    /**
     * Set true when the button is switched for a paused player and false when switched for a
     * playing one, so change runs only on a real transition.
     */
    var playbackStarted: Boolean = false

    var shutter: View? = null
    var playbackSpeedGroup: MaterialButtonToggleGroup? = null
    /**
     * Tested in updateControlsVisibility against 1 for the speed group, 2 for download, 4 for
     * snapshot and 8 for refresh.
     */
    var controlFlags: Byte = 3
    lateinit var downloadButton: View
    lateinit var snapshotButton: View
    lateinit var refreshButton: View
    var zoomInButton: View? = null
    var zoomOutButton: View? = null

    /**
     * Cleared by toggleControls on resume; hideControlsRunnable does nothing once something sets
     * it true again.
     */
    var controlsVisible = false

    lateinit var containerLand: View
    lateinit var timelineView: TimelineView

    /**
     * Main-looper handler for delayed UI work; onPause removes hideControlsRunnable from it so no
     * update runs after the pause.
     */
    val uiHandler = Handler(Looper.getMainLooper())
    val playerListener = VideoPlayerListener(this)
    val bufferingRunnable = Runnable { progressBar?.visibility = View.VISIBLE }
    val positionRunnable = Runnable { onPlaybackPaused() }
    /**
     * Reruns initPlayer, which keeps an existing player and only rebuilds and reprepares the media
     * source.
     */
    val retryRunnable = Runnable { initPlayer() }
    /**
     * Posted 1500 ms after toggleControls resumes playback; it resyncs the button and timer unless
     * controls were marked visible meanwhile.
     */
    val hideControlsRunnable = Runnable { 
        if (!controlsVisible) {
            updatePlayPauseState()
        }
    }

    // Abstract methods for subclasses to provide custom timeline data
    abstract fun loadBackgroundRecords(): ArrayList<TimelineRecord>
    abstract fun loadMajor1Records(): ArrayList<TimelineRecord>
    abstract fun loadMajor2Records(): ArrayList<TimelineRecord>
    abstract fun getPositionForRecord(record: TimelineRecord): Long
    abstract override fun onRecordSelected(record: TimelineRecord)
    abstract override fun onBackgroundRecordSelected(record: TimelineRecord)

    // Optional callbacks that subclasses can override
    open fun onPlayerReady() { }
    open fun onPlaybackPaused() { }
    /**
     * Passed to the timeline's setInterval in onCreateView; one hour unless overridden.
     */
    open fun getInterval(): Long = TimeUnit.HOURS.toMillis(1)
    /**
     * Re-runs the portrait or landscape layout on the existing view whenever a configuration
     * change reaches this fragment.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientationLayout(view, newConfig)
    }

    /**
     * Returns early without a player, leaving any timer alone; otherwise the timer is cancelled
     * first so no further UpdateTask runs are scheduled against the released player.
     */
    fun releasePlayer() {
        val p = player ?: return

        updateTimer?.cancel()
        updateTimer = null

        p.release()
        player = null
    }

    /**
     * Cancels any earlier timer so only one runs; the first tick is immediate, and at speed 1.5f
     * the period is 1000 / 1.5 = 666 ms.
     */
    fun startUpdateTimer() {
        updateTimer?.cancel()
        updateTimer = null

        // Timer tasks run on the Timer's own thread, not on the main thread.
        updateTimer = Timer("zu7::Update").apply {
            schedule(
                UpdateTask(this@PlaybackTimelineFragment, 4),
                0,
                (1000f / playbackSpeed).toLong()
            )
        }
    }

    /**
     * Returns before playbackSpeedGroup exists; onCreateView assigns the lateinit buttons before
     * calling this.
     */
    fun updateControlsVisibility() {
        val group = playbackSpeedGroup ?: return
        group.visibility = if (DeviceUtils.hasFlag(1, controlFlags.toInt())) View.VISIBLE else View.GONE
        
        downloadButton.visibility = if (DeviceUtils.hasFlag(2, controlFlags.toInt())) View.VISIBLE else View.GONE
        snapshotButton.visibility = if (DeviceUtils.hasFlag(4, controlFlags.toInt())) View.VISIBLE else View.GONE
        refreshButton.visibility = if (DeviceUtils.hasFlag(8, controlFlags.toInt())) View.VISIBLE else View.GONE
    }

    /**
     * A null player counts as paused, which updates the button and stops the timer.
     */
    fun updatePlayPauseState() {
        val playing = player?.getPlayWhenReady() == true

        val res = if (playing) R.string.exo_controls_pause_description else R.string.exo_controls_play_description
        playButton.contentDescription = resources.getString(res)

        if (playing) {
            if (playbackStarted) {
                playbackStarted = false
                playButton.change(false, true)
            }
            // Restarted on every call while playing, which also picks up a changed playbackSpeed.
            startUpdateTimer()
        } else {
            if (!playbackStarted) {
                playbackStarted = true
                playButton.change(true, true)
            }

            updateTimer?.cancel()
            updateTimer = null
        }
    }

    /**
     * Replaces all three record lists at once; the listener is registered here, not in
     * onCreateView.
     */
    fun updateTimelineRecords() {
        timelineView.apply {
            setMajor1Records(loadMajor1Records())
            setMajor2Records(loadMajor2Records())
            setBackgroundRecords(loadBackgroundRecords())
            setOnTimelineListener(this@PlaybackTimelineFragment)
            invalidate()
        }
    }


    /**
     * Prefers the first major1 record and otherwise the first background record; with both lists
     * empty nothing happens. The timeline marker moves to the record's time, not to the seek
     * position.
     */
    fun seekToRecordStart() {
        // If there is a major event, seek to it
        var majorRecord = timelineView.getMajor1Records().getOrNull(0)
        if (majorRecord != null) {
            val startPos = getPositionForRecord(majorRecord)
            (this as CameraFragment).seekToEvent(startPos, majorRecord)
            timelineView.setCurrentWithAnimation(majorRecord.time)
            timelineView.invalidate()
            return
        }

        // Major event is not found, so seek to another record, if any
        var bgRecord = timelineView.getBackgroundRecords().getOrNull(0)
        if (bgRecord != null) {
            // Starts 30 s before the record's end: a 120000 ms record gives time + 90000, while a
            // 20000 ms one gives max(-10000, 0) = 0, the record's start.
            val startPos = bgRecord.time +  max(bgRecord.length - TimeUnit.SECONDS.toMillis(30), 0L)
            (this as CameraFragment).seekToEvent(startPos, bgRecord)
            timelineView.setCurrentWithAnimation(bgRecord.time)
            timelineView.invalidate()
            return
        }
    }

    /**
     * The position comes from the subclass through getPositionForRecord.
     */
    override fun playRecord(record: TimelineRecord) {
        (this as CameraFragment).seekToEvent(getPositionForRecord(record), record)
    }

    /**
     * Does nothing without a next record; animate chooses between an animated move and a jump of
     * the marker to record.time.
     */
    fun seekToNextMajor(animate: Boolean) {
        val record = timelineView.getNextMajorRecord() ?: return
        val time = record.time
        Log.i("zu7", record.toString())
        val startPos = getPositionForRecord(record)

        (this as CameraFragment).seekToEvent(startPos, record)
        if (animate) {
            timelineView.setCurrentWithAnimation(time)
        } else {
            timelineView.setCurrent(time)
        }
        timelineView.invalidate()
    }

    /**
     * Mirrors seekToNextMajor, using the previous major record instead.
     */
    fun seekToPrevMajor(animate: Boolean) {
        val record = timelineView.getPrevMajorRecord() ?: return
        val time = record.time
        Log.i("zu7", record.toString())
        val startPos = getPositionForRecord(record)
        (this as CameraFragment).seekToEvent(startPos, record)
        if (animate) {
            timelineView.setCurrentWithAnimation(time)
        } else {
            timelineView.setCurrent(time)
        }
        timelineView.invalidate()
    }


    /**
     * Bails out when the fragment has no context or no view, so it does nothing before
     * onCreateView or after onDestroyView.
     */
    fun initPlayer() {
        val context = context ?: run {
            Log.e("zu7", "Context is null. Skipping initializing player.")
            return
        }
        view ?: run {
            Log.e("zu7", "View is destroyed. Skipping initializing player.")
            return
        }

        // Create the player if it's null
        if (player == null) {
            // Built only once; later calls keep this player and its listener and texture view.
            val p = ExoPlayer.Builder(context).build()
            // Add listeners
            p.addListener(playerListener)
            // Seek to the start position
            p.seekTo(p.getCurrentMediaItemIndex(), startPositionMs)
            // Set video view
            p.setVideoTextureView(surfaceView)
            player = p
        }


        val c = this.context ?: return
        val p = player ?: return

        // mediaType 0 reads local files and content. Any other type goes over HTTP with the configured
        // user agent, redirects and extra headers.
        val dataSourceFactory: DataSource.Factory = if (mediaType == 0.toByte()) {
            DefaultDataSource.Factory(c)
        } else {
            DefaultHttpDataSource.Factory().apply {
                setUserAgent(androidx.media3.common.util.Util.getUserAgent(c, HttpConfig.appName()))
                setAllowCrossProtocolRedirects(true)
                httpHeaders?.associate { it.name to it.value }?.let { setDefaultRequestProperties(it) }
            }
        }
        // A handler takes precedence over mediaUrl.
        val handler = mediaSourceHandler
        val mediaSource =
            if (handler != null) handler.createMediaSource(c) else run {
                val mediaItem = MediaItem.fromUri(mediaUrl!!)
                val mediaSourceFactory = when (mediaType.toInt()) {
                    3 -> {
                        HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
                    }
                    2 -> {
                        DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
                    }
                    else -> {
                        ProgressiveMediaSource.Factory(dataSourceFactory, DefaultExtractorsFactory())
                            .createMediaSource(mediaItem)
                    }
                }
                mediaSourceFactory
            }
            
        // setMediaSources replaces whatever the player held before.
        val mediaSources = Collections.singletonList(mediaSource)
        p.setMediaSources(mediaSources)
        p.prepare()
        // Seeks in item 0, the only item in the list just set.
        p.seekTo(0, startPositionMs)
        p.setPlayWhenReady(true)
    }

    /**
     * newState holds the old playWhenReady, which is then inverted; the button icon is left for
     * hideControlsRunnable to update.
     */
    fun toggleControls() {
        val p = player

        val newState = p?.getPlayWhenReady() == true
        p?.setPlayWhenReady(!newState)
        uiHandler.removeCallbacks(hideControlsRunnable)

        // On resume, and also with no player since that reads as paused, the delayed refresh is
        // scheduled after 1500 ms.
        if (!newState) {
            controlsVisible = false
            uiHandler.postDelayed(hideControlsRunnable, 1500L)
        }
    }
    /**
     * Moves timelineView between the portrait and landscape containers; the child-count checks
     * make the move a no-op when it already sits in the right one.
     */
    fun applyOrientationLayout(root: View?, cfg: Configuration) {
        val isPortrait = cfg.orientation == Configuration.ORIENTATION_PORTRAIT
        val host = root ?: return

        val timelineLayout = host.findViewById<View>(R.id.bottomTimelineLayout)
        val moreControls = host.findViewById<View>(R.id.moreLayout)
        // Collapses the extra controls on every call, whatever the orientation.
        moreControls.visibility = View.GONE
        val landContainer = host.findViewById<ViewGroup>(R.id.containerTimelineLand)
        val portContainer = host.findViewById<ViewGroup>(R.id.containerTimelinePort)

        timelineView.visibility = View.VISIBLE

        if (isPortrait) {
            if (landContainer.childCount != 0) {
                // The timeline must leave its old parent before addView, which throws for a view
                // that still has one.
                landContainer.removeViewAt(0)

                portContainer.visibility = View.VISIBLE
                timelineLayout.visibility = View.VISIBLE

                val decorView: View? = activity?.window?.decorView
                if (decorView != null) {
                    decorView.systemUiVisibility = 0
                }

                portContainer.addView(timelineView)

                containerLand.visibility = View.GONE
            }
        } else {
            if (portContainer.childCount != 0) {
                portContainer.removeViewAt(0)

                landContainer.addView(timelineView)

                portContainer.visibility = View.GONE
                timelineLayout.visibility = View.GONE

                val decorView: View? = activity?.window?.decorView
                if (decorView != null) {
                    // 4 is View.SYSTEM_UI_FLAG_FULLSCREEN, hiding the status bar in landscape;
                    // portrait resets the flags to 0.
                    decorView.systemUiVisibility = 4
                }

                containerLand.visibility = View.VISIBLE
            }
        }

        host.invalidate()
    }


    /**
     * The lateinit fields are assigned before applyOrientationLayout and updateControlsVisibility,
     * which read them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_timeline, container, false)

	    containerLand = root.findViewById(R.id.containerLand)
        root.findViewById<View>(R.id.timelineLayout).apply { ActivityHelper.applyInsets(this) }
        containerLand.apply { ActivityHelper.applyInsets(this) }

        timelineView = root.findViewById<TimelineView>(R.id.timeline).apply {
            setCurrent(System.currentTimeMillis())
            setTimeDateFormatter(DateTimeFormatterWrapper(container))
            setInterval(this@PlaybackTimelineFragment.getInterval())
            invalidate()
        }
        progressBar = root.findViewById(R.id.progressBar)
        
        shutter = root.findViewById(R.id.shutter)
        playButton = root.findViewById<PlayPauseView>(R.id.play).apply {
            change(false, false)
            setOnClickListener(ControlClickListener(this@PlaybackTimelineFragment, 0))
        }
        playbackSpeedGroup = root.findViewById<MaterialButtonToggleGroup>(R.id.playbackSpeed).apply {
            // 1x is checked before the listener is added, so the initial check is not reported to
            // it.
            check(R.id.toggle_1x)
            addOnButtonCheckedListener(ToggleListener(this@PlaybackTimelineFragment, 1))
        }
        
        videoFrame = root.findViewById<AspectRatioFrameLayout>(R.id.video_frame)
        surfaceView = root.findViewById<AdvancedTextureVideoView>(R.id.video).apply {
            // Enable zoom
            setZoomView(true)
            setOnClickListener(ControlClickListener(this@PlaybackTimelineFragment, 2))
        }
        val videoContainer = root.findViewById<ZoomableVideoContainer>(R.id.videoContainer)
        videoContainer.videoView = surfaceView

        // One listener instance serves both the portrait and the landscape next-event buttons.
        val nextEventButtonClick = ControlClickListener(
            this@PlaybackTimelineFragment,
            3
        )
        root.findViewById<View>(R.id.nextEvent).setOnClickListener(nextEventButtonClick)
        root.findViewById<View>(R.id.nextEventLand).setOnClickListener(nextEventButtonClick)

        val prevEventButtonListener = ControlClickListener(
            this@PlaybackTimelineFragment,
            4
        )
        root.findViewById<View>(R.id.prevEvent).setOnClickListener(prevEventButtonListener)
        root.findViewById<View>(R.id.prevEventLand).setOnClickListener(prevEventButtonListener)

        root.findViewById<View>(R.id.lastEvent).setOnClickListener(
            ControlClickListener(this@PlaybackTimelineFragment, 5))

        zoomInButton = root.findViewById<View>(R.id.zoomIn).apply {
            setOnClickListener(ControlClickListener(this@PlaybackTimelineFragment, 6))
        }
        zoomOutButton = root.findViewById<View>(R.id.zoomOut).apply {
            setOnClickListener(ControlClickListener(this@PlaybackTimelineFragment, 7))
        }

        root.findViewById<ExpandIconView>(R.id.more).apply {
            setState(1, false)
            setOnClickListener(ExpandListener(root, 1))
        }
        downloadButton = root.findViewById<View>(R.id.download).apply {
            setOnClickListener(ControlClickListener(this@PlaybackTimelineFragment, 1))
        }
        snapshotButton = root.findViewById<View>(R.id.snapshot).apply {
            setOnClickListener(ClickListener2(this@PlaybackTimelineFragment, 5))
        }
        refreshButton = root.findViewById<View>(R.id.refresh).apply {
            setOnClickListener(ClickListener2(this@PlaybackTimelineFragment, 5))
        }

        // Set right layout for current configuration
        val cfg = root.context.resources.configuration
        applyOrientationLayout(root, cfg)

        updateControlsVisibility()

        return root
    }

    final override fun onDestroyView() {
	// Clears the key target set in onViewCreated so the activity stops dispatching to the
	// destroyed timeline.
	if (activity != null && activity is KeyForwardingActivity) {
	    val topActivity = activity as KeyForwardingActivity
	    topActivity.setDispatchKeyEventsView(null)
	}

        releasePlayer()
        super.onDestroyView()
    }

    /**
     * The player is released on every pause, so playback afterwards needs initPlayer, which
     * restarts from startPositionMs.
     */
    final override fun onPause() {
        super.onPause()
        releasePlayer()
        uiHandler.removeCallbacks(hideControlsRunnable)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val timeline = timelineView
        if (activity != null && activity is KeyForwardingActivity) {
            val topActivity = activity as KeyForwardingActivity
            topActivity.setDispatchKeyEventsView(timeline)
        }

        // Only the zoom state at creation is passed in; later changes reach the callback through
        // the DiscoverCallback set on surfaceView.
        val zoomedIn = surfaceView.isZoomedIn
        val onBackCallback = BackPressedCallback(
            this,
            zoomedIn,
            2
        )
        
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackCallback)
        
        surfaceView.onZoomedInChangedListener = DiscoverCallback(onBackCallback, 17.toByte())

        timelineView.setOnKeyListener(KeyListener2(this@PlaybackTimelineFragment, 3))
    }

}
