/*
 * Runs a foreground Android service that shows each camera's live view in its own overlay window
 * drawn over other apps, which the user can drag and resize, with at most four windows at once.
 * Start intents drive it: onStartCommand first puts the service in the foreground, then adds a
 * window, removes one camera's windows, resets positions or stops everything, depending on the
 * intent action. Windows live in a SparseArray keyed by their container's hash code, and onTouch
 * looks that key up from the touched view's root to move or resize the matching window. Each
 * window owns one of four slots, and its last bounds are stored per slot in AppSettings
 * motionZones and persisted to preferences in onDestroy. A Timer runs two periodic notification
 * tasks while windows are open.
 */
package com.dalralix.dvr.overlay

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.util.SparseArray
import android.view.ContextThemeWrapper
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.dalralix.dvr.R
import com.dalralix.dvr.activity.LiveViewActivity
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.core.VendorSettings.ModelSettings
import com.selsavo.ui.widget.ImageLayout
import unnamed.OverlayWindow
import unnamed.ProtocolHandler
import unnamed.OverlayNotificationTask
import unnamed.AppHelpers
import unnamed.DispatchingReceiver
import unnamed.ArgChecks2
import unnamed.CoreUtils
import unnamed.ClickDispatcher2
import androidx.core.content.ContextCompat
import androidx.core.app.NotificationCompat
import unnamed.PayloadHolder
import unnamed.LiveViewController2
import unnamed.ViewGestureListener
import androidx.core.view.GestureDetectorCompat
import unnamed.ActivityHelper
import unnamed.BackgroundTask3
import java.util.Timer

/**
 * Camera service with windows overlaying UI.
 */
class OverlayService : Service(), View.OnTouchListener {
    /**
     * Floating windows keyed by the hash code of their root view.
     */
    @JvmField var floatingWindows: SparseArray<OverlayWindow> = SparseArray()
    // Receives screen on/off and configuration change broadcasts
    var screenReceiver = DispatchingReceiver(this, 9.toByte())
    @JvmField var serviceState = STATE_RUNNING

    /**
     * Raw screen coordinates of the last touch event seen by onTouch, shared by every window; each
     * move delta is the new raw position minus these.
     */
    var lastTouchX = 0
    var lastTouchY = 0
    /**
     * Display size in pixels, filled by updateScreenSize from onCreate; clampToScreen uses these
     * as the bounds for window size and position.
     */
    var screenWidth = 0
    var screenHeight = 0
    /**
     * Gesture listener fed by gestureController; onTouch sets its view field to the touched view
     * before passing each event on.
     */
    val touchedViewTracker = ViewGestureListener(this)

    /**
     * Assigned in onCreate, so every method that uses these needs onCreate to have run first.
     */
    lateinit var windowManager: WindowManager
    lateinit var gestureController: GestureDetectorCompat
    lateinit var notificationManager: NotificationManager
    lateinit var handler: Handler
    /**
     * Null until a window is added, since the notification built on demand at the top of
     * onStartCommand is not stored here; startStatisticsTimer only logs while this is null.
     */
    var foregroundNotification: NotificationCompat.Builder? = null
    /**
     * For updating statistics in notification.
     */
    var configurationTimer: Timer? = null

    /**
     * Reads the current default display metrics into screenWidth and screenHeight; windowManager
     * must already be set.
     */
    fun updateScreenSize() {
        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        // Listen to screen on/off broadcast (plus configuration change)
        ContextCompat.registerReceiver(this, screenReceiver, IntentFilter(Intent.ACTION_SCREEN_ON), ContextCompat.RECEIVER_NOT_EXPORTED)
        // The same receiver object is registered once per action; the single unregisterReceiver in
        // onDestroy removes all three registrations.
        ContextCompat.registerReceiver(this, screenReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, screenReceiver, IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED)

        // The detector gets events only through onTouch, which forwards every event after moving
        // or resizing.
        gestureController = GestureDetectorCompat(applicationContext, touchedViewTracker)

        handler = Handler(Looper.getMainLooper())
        windowManager = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Called last because it needs windowManager, assigned two lines above.
        updateScreenSize()
    }

    /**
     * Restarts the periodic notification work: any existing timer is cancelled first so two timers
     * never run side by side, and a new one is created only once foregroundNotification exists.
     */
    fun startStatisticsTimer() {
        // Run a timer to update text content of a notification.
        // 1. Set a task that runs every 1 second
        // 2. Set a task for the notification that runs every 3 seconds
        configurationTimer?.cancel()
        configurationTimer = null

        // The builder itself goes to the second task, so its updates land in the same builder the
        // foreground notification was built from.
        foregroundNotification?.let { notifBuilder->
            val timerName = TAG + "::Statistics"
            // Both tasks start immediately and run on this Timer's own background thread;
            // cancelling the Timer stops both together.
            configurationTimer = Timer(timerName).also {
                val statisticsUpdater = BackgroundTask3(this, 15.toByte())
                it.schedule(
                    OverlayNotificationTask(this, statisticsUpdater, 0.toByte()),
                    0,
                    1000
                )
                it.schedule(
                    OverlayNotificationTask(this, notifBuilder, 1.toByte()),
                    0,
                    3000
                )
            }
        } ?: Log.e(TAG, "Statistics timer cannot be started")
    }

    /**
     * Tears down every remaining window, records its bounds into its slot in motionZones, persists
     * all slots, then removes the notification and the receiver; the timer is cancelled first so
     * no further notification task is scheduled while windows go away.
     */
    override fun onDestroy() {
        // Cancel notification timers
        configurationTimer?.cancel()
        configurationTimer = null
        // Same teardown as removeFloatingWindow, but without deleting entries one by one, which
        // would shift the indices this loop walks; the array is cleared once afterwards.
        synchronized(floatingWindows) {
            for (i in 0 until floatingWindows.size()) {
                val overlayWindow = floatingWindows.valueAt(i)
                overlayWindow.liveView.deinitConnection()
                // Remove the window.
                windowManager.removeView(overlayWindow.container)
                // Store last window size
                val slot = overlayWindow.slot
                val layoutParams = overlayWindow.params
                // Save slot position for further use.
                val rect = Rect()
                // Bounds are stored as left/top plus width/height, e.g. x=100, y=200, width=540,
                // height=406 gives Rect(100, 200, 640, 606).
                rect.left = layoutParams.x
                rect.top = layoutParams.y
                rect.right = rect.left + layoutParams.width
                rect.bottom = rect.top + layoutParams.height
                val zones = AppSettings.getInstance(this).motionZones
                zones[slot] = rect
            }
            floatingWindows.clear()
        }

        // Save camera floating window coordinates for further use.
        val zones = AppSettings.getInstance(this).motionZones
        // Each rect becomes "left,top,right,bottom;" and all are concatenated in slot order, e.g.
        // two slots give "100,200,640,606;0,0,540,406;".
        val serializedData = zones.asList().joinToString("") { "${it.left},${it.top},${it.right},${it.bottom};" }
        AppHelpers.getAppPreferences(this).edit().putString("pref_floating_window_position", serializedData).apply()

        ActivityHelper.cancelNotification(this, NOTIFICATION_ID)
        // One unregisterReceiver call removes all three filter registrations made in onCreate.
        unregisterReceiver(screenReceiver)
        // Clears the companion flag that tells other code whether floating windows are shown.
        running = false
    }

    /**
     * Called using startService(Intent)
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // If we get killed after returning from here, restart with the last intent
        val ret = START_REDELIVER_INTENT
        // With no intent there is no action to handle, so the service keeps whatever windows it
        // has.
        if (intent == null) return ret
        val action = intent.action

        // Catch IllegalStateException thrown when the service is not allowed to start in foreground
        try {
            // Foreground must be entered before any action is handled; if no notification was
            // stored yet, a temporary one shows the current window count.
            val builder = foregroundNotification ?: buildNotification(synchronized(floatingWindows) {
                floatingWindows.size()
            })
            startForeground(NOTIFICATION_ID, builder.build())
        } catch (e: IllegalStateException) {
            // On newer Android versions a foreground start that is not allowed throws a subclass
            // of IllegalStateException; the service then stops itself and asks not to be
            // restarted.
            Log.e(TAG, "Overlay service is not allowed to start in foreground", e)
            stopSelf()
            return START_NOT_STICKY
        }

        // Handle actions
        when (action) {
            "RESTORE" -> {
                Log.d(TAG, "RESTORE")
                // Moves every window back to the cascaded default bounds, using its position in
                // the SparseArray, which is ordered by key, as the cascade index.
                synchronized(floatingWindows) {
                    for (i in 0 until floatingWindows.size()) {
                        val overlayWindow = floatingWindows.valueAt(i)
                        // Reset window to default position
                        applyWindowRect(i, overlayWindow)
                    }
                }
            }
            "STOP_ALL" -> {
                // stopOverlay ends the service; the window teardown itself happens in onDestroy.
                PayloadHolder.logEvent(PayloadHolder.getInstance(this), "FloatingService", "Stopped", null)
                stopOverlay()
            }
            "STOP" -> {
                val settingsToRemove = ArgChecks2.getParcelableExtra(intent, "CAMERA_SETTINGS",
                        CameraSettings::class.java) as CameraSettings?
                if (settingsToRemove == null) {
                    Log.e(TAG, "No camera to stop specified in intent")
                } else {
                    // Windows are matched by camera name, so every window whose camera has this
                    // name is removed.
                    val cameraLogTagToRemove = settingsToRemove.name
                    synchronized(floatingWindows) {
                        // Remove camera's floating window from the list
                        var i = 0
                        // i only advances when nothing is removed, because deleting an entry
                        // shifts the later entries down one index; removing the last window stops
                        // the service inside removeFloatingWindow.
                        while (i < floatingWindows.size()) {
                            val overlayWindow = floatingWindows.valueAt(i)
                            if (overlayWindow.liveView.cameraSettings.name == cameraLogTagToRemove) {
                                val floatingWindowCameraId = floatingWindows.keyAt(i)
                                removeFloatingWindow(floatingWindowCameraId, overlayWindow)
                            } else {
                                i++
                            }
                        }
                    }
                }
            }
            else -> {
                // Build UI.
                if (!Settings.canDrawOverlays(this)) {
                    // Only logged; the window is still attempted and a failure is handled by the
                    // catch below.
                    Log.e(TAG, "SYSTEM_ALERT_WINDOW permission not granted. Floating window will not work.")
                }

                val cameraSettings = ArgChecks2.getParcelableExtra(intent, "CAMERA_SETTINGS",
                        CameraSettings::class.java) as CameraSettings?
                val modelSettings = ArgChecks2.getParcelableExtra(intent, "MODEL_SETTINGS",
                        ModelSettings::class.java) as ModelSettings?
                val cameraLogToAdd = intent.getStringExtra("TAG")
                // All three extras are needed to open a window; a bad request ends the service
                // only when it has no windows left.
                if (cameraSettings == null || modelSettings == null || cameraLogToAdd == null) {
                    Log.e(TAG, "Overlay service started with missing extras")
                    val count = synchronized(floatingWindows) {
                        floatingWindows.size()
                    }
                    // Remove the service if it contains no windows
                    return if (count == 0) {
                        stopOverlay()
                        START_NOT_STICKY
                    } else
                        START_REDELIVER_INTENT
                }
                val windowsCount: Int
                val nextWindowSlot: Int
                synchronized(floatingWindows) {
                    windowsCount = floatingWindows.size()
                    for (i in 0 until windowsCount) {
                        val cs = floatingWindows.valueAt(i).liveView.cameraSettings
                        // Duplicates are found by cameraId, unlike STOP, which matches by name;
                        // the early return also skips the empty-service check at the end.
                        if (cs.cameraId == cameraSettings.cameraId) {
                            // Such camera already open, skip request
                            val msg = "Camera \"${cameraSettings.name}\" already in floating mode. Skipped."
                            Log.w(TAG, msg)
                            return START_REDELIVER_INTENT
                        }
                    }
                    // Count after adding, e.g. with 3 windows open this is 4, which is still
                    // within MAX_WINDOWS, while 4 open windows give 5 and no window is added.
                    nextWindowSlot = windowsCount + 1
                }
                try {
                    if (nextWindowSlot <= MAX_WINDOWS) {
                        // The current count is passed as the default-position index; the slot the
                        // window actually takes is chosen inside addFloatingWindow.
                        addFloatingWindow(windowsCount, cameraLogToAdd, cameraSettings, modelSettings)

                        // Update notification
                        foregroundNotification = buildNotification(nextWindowSlot)
                        // The notification is rebuilt with the new count and stored, which also
                        // lets startStatisticsTimer start.
                        startForeground(NOTIFICATION_ID, foregroundNotification!!.build())
                        startStatisticsTimer()
                    }
                    // Reached also when MAX_WINDOWS is already hit and no window was added.
                    PayloadHolder.logEvent(PayloadHolder.getInstance(this), "FloatingService", "Started", null)
                    running = true
                } catch (e: Exception) {
                    // Error if app not allowed to draw over other apps.
                    // Display notification to allow user starting configuration
                    val appName = getString(R.string.app_name)
                    // Any exception from adding the window, such as the overlay window being
                    // refused without the permission, turns into a separate notification that
                    // opens the overlay permission screen.
                    val title = "Cannot create floating window"
                    val text = String.format("Enable \"Permit drawing over other apps\" for %1\$s", appName)

                    // The package: URI opens the settings screen directly on this app's entry.
                    val notificationIntent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
                    // Build PendingIntent that will be fired when user taps the notification
                    val pendingIntent = PendingIntent.getActivity(
                        this,
                        0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )

                    val notificationBuilder = NotificationCompat.Builder(this, "channel_default").apply {
                        setAutoCancel(true) // Notification.FLAG_AUTO_CANCEL
                        setSmallIcon(R.drawable.ic_remove_red_eye_white_24px)
                        setContentIntent(pendingIntent)
                        setWhen(System.currentTimeMillis())
                        setContentTitle(title)
                        setContentText(text)
                        setColor(ActivityHelper.getNotificationColor(this@OverlayService))
                    }

                    // A separate ID keeps this message from replacing the foreground notification.
                    notificationManager.notify(NOTIFICATION_ID_FLOATING_MESSAGE, notificationBuilder.build())
                    e.printStackTrace()
                }
            }
        }
        // After STOP_ALL, stopOverlay has already run; for every other action, a service left with
        // no windows is stopped here.
        if (action != "STOP_ALL") {
            val count = synchronized(floatingWindows) {
                floatingWindows.size()
            }
            if (count == 0) {
                stopOverlay()
            }
        }
        return ret
    }


    /**
     * Tears down one window: closes its camera connection, removes its view, saves its bounds into
     * motionZones under its slot, then deletes it by key and either stops the service or refreshes
     * the notification count. Callers that loop over floatingWindows must account for the deleted
     * entry.
     */
    fun removeFloatingWindow(id: Int, overlayWindow: OverlayWindow) {
        overlayWindow.liveView.deinitConnection()
        // Remove the window.
        windowManager.removeView(overlayWindow.container)

        // Store last window position and size.
        val slot = overlayWindow.slot
        val layoutParams = overlayWindow.params
        // Save slot position for further use.
        val rect = Rect()
        rect.left = layoutParams.x
        rect.top = layoutParams.y
        rect.right = rect.left + layoutParams.width
        rect.bottom = rect.top + layoutParams.height
        val zones = AppSettings.getInstance(this).motionZones
        zones[slot] = rect

        // Remove from the list
        with (floatingWindows) {
            // id is the SparseArray key, the container's hash code, not the slot.
            delete(id)

            // If no more windows left, stop service
            if (size() == 0) {
                // The return skips rebuilding the notification for a service that is stopping.
                stopOverlay()
                return
            }
            // Update notification
            foregroundNotification = buildNotification(size())
            startForeground(NOTIFICATION_ID, foregroundNotification!!.build())
        }
    }


    /**
     * Enters the foreground with a zero-count notification, then leaves the foreground removing
     * it, then stops; entering first means stopForeground has a foreground state to leave,
     * whatever path led here.
     */
    fun stopOverlay() {
        startForeground(NOTIFICATION_ID, buildNotification(0).build())
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /**
     * Creates and shows one camera window. The slot argument only picks the default cascaded
     * bounds; the window's stored slot is the lowest of 0..3 not used by an open window, and saved
     * bounds for that slot, if any, replace the default. It reads and then writes floatingWindows,
     * so callers hold its lock, as onStartCommand does.
     */
    fun addFloatingWindow(
            slot: Int,
            cameraLogTag: String,
            cameraSettings: CameraSettings,
            modelSettings: ModelSettings
    ) {
        // Set basic window position and size.
        val rect = computeWindowRect(slot)

        // Find a free window slot, starting with 0 index.
        val busySlots = BooleanArray(4)
        // E.g. windows in slots 0 and 2 leave slot 1 as the one to occupy.
        for (i in 0 until floatingWindows.size()) {
            val busySlot = floatingWindows.valueAt(i).slot
            busySlots[busySlot] = true
        }
        var slotIndexToOccupy = -1
        for (i in 0..3) {
            if (!busySlots[i]) {
                slotIndexToOccupy = i
                break
            }
        }
        // Throws IllegalStateException when all four slots are taken; onStartCommand checks
        // MAX_WINDOWS before calling.
        check(slotIndexToOccupy > -1) { "Index is $slotIndexToOccupy" }

        // The overlay type needs the draw-over-other-apps permission; FLAG_NOT_FOCUSABLE leaves
        // key input with the app below, and FLAG_NOT_TOUCH_MODAL passes touches outside the window
        // through.
        val params = WindowManager.LayoutParams(
            rect.width(),
            rect.height(),
            rect.left,
            rect.top,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            PixelFormat.TRANSLUCENT
        )
        // Top-start gravity makes x and y plain offsets from the top-left corner, which onTouch
        // and clampToScreen rely on.
        params.gravity = Gravity.TOP or Gravity.START
        val overlayWindow = OverlayWindow(cameraLogTag, slotIndexToOccupy, params)

        // Restore camera floating window coordinates from the list.
        val prefsFloatingWindowsList = AppSettings.getInstance(this).motionZones
        val savedFloatingWindow = prefsFloatingWindowsList?.getOrNull(slotIndexToOccupy)
        // Saved bounds are applied as stored, without passing through clampToScreen.
        if (savedFloatingWindow != null) {
            val layoutParams = overlayWindow.params
            layoutParams.x = savedFloatingWindow.left
            layoutParams.y = savedFloatingWindow.top
            layoutParams.width = savedFloatingWindow.width()
            layoutParams.height = savedFloatingWindow.height()
        }

        // Create layout view from XML
        val context = ContextThemeWrapper(baseContext, R.style.AppTheme)
        // The themed wrapper gives the inflated layout the app theme, which the service's own
        // context does not set.
        val layoutInflater = LayoutInflater.from(context)
        // Inflated with no parent, so the container is the root view whose hash code keys
        // floatingWindows and is found again in onTouch via rootView.
        overlayWindow.container = layoutInflater.inflate(R.layout.floating_liveview, null) as ViewGroup

        // Add layout to window manager
        windowManager.addView(overlayWindow.container, params)

        // Set the close button.
        val closeButton = overlayWindow.container.findViewById<View>(R.id.close)
        closeButton.setOnClickListener(ClickDispatcher2(this, 15.toByte()))

        val imgLayout = overlayWindow.container.findViewById<View>(R.id.video1) as ImageLayout
        // Forward all video touch events to onTouch() handler
        imgLayout.getVideoView().setOnTouchListener(this)

        // Forward all corner touch events to onTouch() handler
        val corner = overlayWindow.container.findViewById<View>(R.id.corner)
        // The corner view resizes and the video view moves; onTouch tells them apart by view id.
        corner.setOnTouchListener(this)

        // Initialize camera view
        overlayWindow.liveView = LiveViewController2().also {
            it.setModelSettings(modelSettings)
            it.cameraSettings = cameraSettings
        }
        // The controller gets its settings, then initialize, then the image layout, then
        // initConnection; deinitConnection in removeFloatingWindow and onDestroy closes that
        // connection.
        overlayWindow.liveView.initialize(this)
        val textView = overlayWindow.container.findViewById<TextView>(android.R.id.text1)
        textView.text = overlayWindow.liveView.cameraSettings.name
        overlayWindow.liveView.setImageLayout(imgLayout)
        overlayWindow.liveView.initConnection()
        // The caption with the camera name is hidden 300 ms after the window is added.
        overlayWindow.container.postDelayed({ overlayWindow.container.findViewById<View>(R.id.captionLayout).visibility = View.GONE }, 300)
        floatingWindows.put(overlayWindow.container.hashCode(), overlayWindow)
    }

    /**
     * Builds but does not post the foreground notification: the title shows the window count,
     * tapping it opens LiveViewActivity, and two actions send RESTORE and STOP_ALL back to
     * onStartCommand.
     */
    fun buildNotification(floatingWindowsCount: Int): NotificationCompat.Builder {
        val notificationTitle = resources.getString(R.string.floating_notif_title, floatingWindowsCount.toString())

        val restoreIntent = Intent(this, OverlayService::class.java).setAction("RESTORE")
        val pendingRestoreIntent = PendingIntent.getService(
                this, 0, restoreIntent,
                PendingIntent.FLAG_IMMUTABLE)

        // STOP_ALL goes to this service, which handles it in onStartCommand.
        val stopAllIntent = Intent(this, OverlayService::class.java).setAction("STOP_ALL")
        // Request code 0 is shared with the RESTORE intent, but the different actions keep the two
        // PendingIntents distinct.
        val pendingStopAllIntent = PendingIntent.getService(
                this, 0, stopAllIntent,
                PendingIntent.FLAG_IMMUTABLE)

        val liveViewScreenIntent = Intent(this, LiveViewActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            // Reuse single live view activity
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        val pendingLiveViewScreenIntent = PendingIntent.getActivity(
                this, 0, liveViewScreenIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        // Notification builder
        val notificationBuilder = NotificationCompat.Builder(this, "channel_default").apply {
            setSmallIcon(R.drawable.ic_remove_red_eye_white_24px)
            setContentTitle(notificationTitle)
            setContentIntent(pendingLiveViewScreenIntent)
            setColor(ActivityHelper.getNotificationColor(this@OverlayService))
            addAction(R.drawable.ic_restore_white_24dp, getText(R.string.dialog_button_restore), pendingRestoreIntent)
            addAction(R.drawable.ic_stop_white_24dp, getText(R.string.notif_switch_off), pendingStopAllIntent)
        }
        return notificationBuilder
    }

    /**
     * Keeps a window inside the screen: x and y are at least 0, width stays between 320 and
     * screenWidth and height between 200 and screenHeight, then the origin is pulled back so the
     * far edge fits. E.g. on a 1080-wide screen, x=900 and width=400 give x=680.
     */
    fun clampToScreen(layoutParams: WindowManager.LayoutParams) {
        layoutParams.x = Math.max(0, layoutParams.x)
        layoutParams.y = Math.max(0, layoutParams.y)
        layoutParams.width = Math.max(320, Math.min(screenWidth, layoutParams.width))
        layoutParams.height = Math.max(200, Math.min(screenHeight, layoutParams.height))
        if (layoutParams.x + layoutParams.width > screenWidth)
            layoutParams.x = screenWidth - layoutParams.width
        if (layoutParams.y + layoutParams.height > screenHeight)
            layoutParams.y = screenHeight - layoutParams.height
    }

    /**
     * Drives window dragging and resizing. The window is found by the hash code of the touched
     * view's root; a move on the corner view adds the finger's raw delta to width and height, and
     * a move on any other view adds it to x and y, then the result is clamped and applied. Every
     * event then goes to the gesture detector, and the touch is always consumed.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (view.id == R.id.corner) {
            val key = view.rootView.hashCode()
            val overlayWindow = floatingWindows[key]
            if (overlayWindow != null) {
                val layoutParams = overlayWindow.params
                if (motionEvent.action == MotionEvent.ACTION_MOVE) {
                    val moveX = motionEvent.rawX.toInt() - lastTouchX
                    val moveY = motionEvent.rawY.toInt() - lastTouchY
                    layoutParams.width += moveX
                    layoutParams.height += moveY
                    clampToScreen(layoutParams)
                    // Resize the window
                    windowManager.updateViewLayout(overlayWindow.container, layoutParams)
                }
                // Updated on every event, including ACTION_DOWN, so the first move measures from
                // where the finger landed, e.g. down at raw x 500 and a move to 530 grows the
                // width by 30.
                lastTouchX = motionEvent.rawX.toInt()
                lastTouchY = motionEvent.rawY.toInt()
            }
        } else {
            val key = view.rootView.hashCode()
            val overlayWindow = floatingWindows[key]
            if (overlayWindow != null) {
                val layoutParams = overlayWindow.params
                if (motionEvent.action == MotionEvent.ACTION_MOVE) {
                    val moveX = motionEvent.rawX.toInt() - lastTouchX
                    val moveY = motionEvent.rawY.toInt() - lastTouchY
                    layoutParams.x += moveX
                    layoutParams.y += moveY
                    // Clamp to screen
                    clampToScreen(layoutParams)
                    // Shift the window position
                    windowManager.updateViewLayout(overlayWindow.container, layoutParams)
                }
                lastTouchX = motionEvent.rawX.toInt()
                lastTouchY = motionEvent.rawY.toInt()
            }
        }
        // Because all events are consumed, clicks have to be raised by hand on ACTION_UP.
        if (motionEvent.action == MotionEvent.ACTION_UP)
            view.performClick()
        // The tracker gets the view before the detector sees the event.
        touchedViewTracker.view = view
        gestureController.onTouchEvent(motionEvent)
        return true
    }

    /**
     * Resets one window to the cascaded default bounds for index store and applies them at once,
     * changing the window's own params in place.
     */
    fun applyWindowRect(store: Int, overlayWindow: OverlayWindow) {
        val rect = computeWindowRect(store)
        windowManager.updateViewLayout(overlayWindow.container,
            overlayWindow.params.apply {
                x = rect.left
                y = rect.top
                width = rect.width()
                height = rect.height()
            })
    }

    /**
     * Default bounds for a cascade index: width is half the display width but at least 260, height
     * keeps roughly a 4:3 ratio, and each index shifts the window diagonally by what dpToPx
     * returns for 50. E.g. at 1080 px wide, w=540 and h=406; if that shift is 100, index 1 gives
     * Rect(100, 100, 640, 506).
     */
    fun computeWindowRect(index: Int): Rect {
        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val w = Math.max(metrics.widthPixels / 2, 260)
        val h = (w / 1.33f).toInt()
        val offset = ActivityHelper.dpToPx(baseContext, 50) * index
        return Rect(offset, offset, offset + w,  offset + h)
    }

    /**
     * running is volatile, so a write here is visible to reads from other threads.
     */
    companion object {
        // Whether floating windows are shown
        @Volatile
        @JvmField var running = false

        private const val TAG = "OverlayService"
        /**
         * One ID for the foreground notification, so each startForeground call replaces the
         * previous one and onDestroy cancels it.
         */
        private const val NOTIFICATION_ID = 7
        private const val NOTIFICATION_ID_FLOATING_MESSAGE = 50

        // Max windows to allow
        const val MAX_WINDOWS = 4

        private const val STATE_RUNNING = 1
    }
}
