/*
 * Shows the cameras that background recording can use, with a start/stop control and a list of
 * warnings, and talks to RecordingService through Messengers. onCreateView loads the camera list
 * and tag names from CamerasDatabase and builds the list, the refresh layout and the start button.
 * onResume binds the service, rebuilds warnings from Wi-Fi, battery and notification state,
 * registers one receiver for several broadcasts and schedules a one-shot UpdateTask; onPause
 * undoes these steps. updateRecordingUi switches the button, timer and background between
 * recording and idle, and updateStartButton enables the button from isRecording and each camera's
 * settings. isServiceBound gates every message sent to the service.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalralix.dvr.R
import com.dalralix.dvr.archive.recording.RecordingService
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.database.CamerasDatabase
import com.google.android.material.snackbar.Snackbar
import com.selsavo.ui.widget.CounterFloatingActionButton
import java.util.Timer
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.hypot

class BackgroundFragment : CallbackFragment() {

    /**
     * Filled in onCreateView with one entry per database camera, each paired with an AtomicLong
     * that starts at 0; updateStartButton iterates it, so it must not be read before onCreateView
     * has run.
     */
    lateinit var cameras: ArrayList<Pair<CameraEntry, AtomicLong>>
    /**
     * Set by updateRecordingUi; while true, updateStartButton keeps the button enabled and shows a
     * count of 0.
     */
    var isRecording: Boolean = false
    /**
     * At most one live timer is kept: updateRecordingUi cancels the old one before replacing it,
     * and onPause cancels and clears it. A cancelled Timer cannot be scheduled again, so each
     * start creates a new instance.
     */
    var spaceUsageTimer: Timer? = null

    // Messenger for communicating with the service.
    @JvmField var serviceMessenger: Messenger? = null

    // Flag indicating whether we have called bind on the service.
    @JvmField var isServiceBound: Boolean = false

    /**
     * String resource ids of the current warnings, cleared and rebuilt on every onResume; being a
     * set, each warning appears once.
     */
    @JvmField val warnings: HashSet<Int> = HashSet()
    lateinit var rootLayout: View

    lateinit var startButton: View
    lateinit var recyclerView: RecyclerView
    /**
     * Names taken from the first element of each tag count pair; empty when the database returns
     * null.
     */
    @JvmField var cameraNames: List<String> = emptyList()
    /**
     * Set as replyTo on each outgoing message so answers from the service arrive at ReplyHandler.
     */
    @JvmField val replyMessenger = Messenger(ReplyHandler(this))
    /**
     * One receiver instance registered for six filters in onResume; the single unregisterReceiver
     * call in onPause removes all of those registrations.
     */
    val broadcastReceiver = DispatchingReceiver(this, 2.toByte())
    /**
     * The same instance must go to bindService in onResume and to unbindService in onPause,
     * because unbinding matches on the connection object.
     */
    val serviceConnection = ServiceConnectionHandler2(this, 0.toByte())
    lateinit var adapter: BackgroundListAdapter

    /**
     * Sent with what = 2 and this fragment's hashCode in arg1, just before unbinding in onPause.
     * Does nothing when not bound; while bound, serviceMessenger must be non-null or the !!
     * throws. RemoteException is printed and swallowed, so the caller carries on.
     */
    fun sendUnregisterMessage() {
        if (!isServiceBound) return
        val msg = Message.obtain(null, 2, this.hashCode(), 0)
        msg.replyTo = replyMessenger
        try {
            serviceMessenger!!.send(msg)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends what = 3 with no arguments, under the same bound-state rule and error handling as
     * sendUnregisterMessage.
     */
    fun sendStopMessage() {
        if (!isServiceBound) return
        val msg = Message.obtain(null, 3)
        msg.replyTo = replyMessenger
        try {
            serviceMessenger!!.send(msg)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Two button types are handled: a CounterFloatingActionButton takes only the SVG icon. Any
     * other startButton is cast to Button, which throws ClassCastException for other view types,
     * and gets the PNG icon plus the title text.
     */
    fun setStartButtonIcon(svgIconResId: Int, pngIconResId: Int, titleResId: Int) {
        val button = startButton
        if (button is CounterFloatingActionButton) {
            button.setImageResource(svgIconResId)
        } else {
            val context = requireContext()
            // checkNotNull throws IllegalStateException if the drawable cannot be loaded.
            val fabIcon = checkNotNull(context.getDrawable(pngIconResId))
            // setCompoundDrawables draws nothing without bounds, so the icon is first given a
            // square of 36 dp converted to pixels.
            val iconSize = ActivityHelper.dpToPx(context, 36)
            fabIcon.setBounds(0, 0, iconSize, iconSize)
            val button = (startButton as Button)
            button.setCompoundDrawables(fabIcon, null, null, null)
            button.setText(titleResId)
        }
    }

    /**
     * Only the FAB variant is tinted: the theme colorAccent when enabled, or 0 (transparent) if
     * that lookup fails, and fab_disabled otherwise. Callers set isEnabled first, since the colour
     * is chosen from it.
     */
    fun updateStartButtonTint() {
        val button = startButton
        if (button is CounterFloatingActionButton) {
            val context = requireContext()
            val startColor = if (button.isEnabled) {
                CameraUtils3.getThemeColorOrDefault(context, R.attr.colorAccent, 0)
            } else {
                context.getColor(R.color.fab_disabled)
            }
            button.setBackgroundTintList(ColorStateList.valueOf(startColor))
        }
    }

    /**
     * isRecording is stored before the context check, so even when detached the state read by
     * updateStartButton stays current; the views are left untouched in that case.
     */
    fun updateRecordingUi(isRecording: Boolean, invertBackground: Boolean) {
        this.isRecording = isRecording
        val context = context
        if (context == null) {
            Log.w("u00", "Context is empty")
            return
        }
        // Serves as the recording background and as the start colour of the fade back to idle; a
        // missing attribute falls back to 0, which is transparent.
        val colorBackgroundTarget = CameraUtils3.getThemeColorOrNull(context, R.attr.colorAccentDark) ?: 0
        if (isRecording) {
            setStartButtonIcon(R.drawable.ic_stop_white_24dp, R.drawable.ic_stop_white_36dp, R.string.dialog_button_stop)
            startButton.isEnabled = true
            updateStartButtonTint()
            // Replaces any running timer; the new one runs UpdateTask after 5 s and then every 5 s
            // until cancelled.
            spaceUsageTimer?.cancel()
            spaceUsageTimer = Timer("u00" + "::SpaceUsage")
            spaceUsageTimer!!.schedule(UpdateTask(this, 0.toByte()), 5000, 5000)
            if (!AppComponents.get(context).isTv) {
                // Smooth change background color to the theme's dark accent color.
                if (invertBackground) {
                    // The reveal is centred on the start button. With the layout diagonal as the
                    // radius, the circle reaches every corner from any centre inside the layout;
                    // for example, 1080 × 1920 gives about 2203 px.
                    val cx = (startButton.left + startButton.right) / 2
                    val cy = (startButton.top + startButton.bottom) / 2
                    val finalRadius = hypot(rootLayout.width.toDouble(), rootLayout.height.toDouble()).toFloat()
                    val anim = ViewAnimationUtils.createCircularReveal(rootLayout, cx, cy, 0f, finalRadius)
                    // The colour is set before the animation starts, so the growing circle reveals
                    // the new background.
                    rootLayout.setBackgroundColor(colorBackgroundTarget)
                    anim.duration = 400L
                    anim.interpolator = AccelerateDecelerateInterpolator()
                    anim.start()
                } else {
                    rootLayout.setBackgroundColor(colorBackgroundTarget)
                }
            } else {
                // TV layouts keep their background and instead dim the list to half opacity; the
                // idle branch restores full opacity.
                recyclerView.alpha = 0.5f
            }
        } else {
            setStartButtonIcon(R.drawable.ic_play_white_24dp, R.drawable.ic_play_white_36dp, R.string.dialog_button_start)
            // The idle state stops periodic updates, and clearing the field makes the cancel in
            // onPause a no-op.
            spaceUsageTimer?.cancel()
            spaceUsageTimer = null
            if (!AppComponents.get(context).isTv) {
                // Smooth change background color to transparent.
                if (invertBackground)
                    // Fades from the dark accent back to 0 (transparent).
                    MediaUtils.animateBackgroundColor(rootLayout, colorBackgroundTarget, 0)
                else
                    rootLayout.setBackgroundColor(0)
            } else {
                recyclerView.alpha = 1f
            }
        }
    }

    /**
     * While recording, the button stays enabled with a count of 0 so recording can be stopped.
     * Otherwise a camera is counted, and the button enabled, only if audioEnabled holds together
     * with motionDetect plus one "other" flag, or ptzEnabled plus one "motion" flag. For example,
     * audioEnabled + recordAudio + motionDetect counts; audioEnabled + ptzEnabled with no motion
     * flag does not.
     */
    fun updateStartButton() {
        var numSelectedCameras = 0
        var startButtonEnabled = true
        if (!isRecording) {
            startButtonEnabled = false
            // Calculate number of selected cameras for the recording.
            for (pair in cameras) {
                val cameraSettings = pair.first.cameraSettings
                val hasMotionFeatures = cameraSettings.motionEnabled || cameraSettings.preAlarm || cameraSettings.cropEnabled
                        || cameraSettings.pushEnabled || cameraSettings.hasMic || cameraSettings.hasDigitalZoom || cameraSettings.hasHdr || cameraSettings.hasPir
                val hasOtherFeatures = cameraSettings.logEnabled || cameraSettings.recordAudio || cameraSettings.timeSync || cameraSettings.reverseAudio
                // && binds tighter than ||, so the inner test reads (hasOtherFeatures &&
                // motionDetect) || (hasMotionFeatures && ptzEnabled).
                if (cameraSettings.audioEnabled && (hasOtherFeatures && cameraSettings.motionDetect || hasMotionFeatures && cameraSettings.ptzEnabled)) {
                    numSelectedCameras++
                    startButtonEnabled = true
                }
            }
        }
        val button = startButton
        if (button is CounterFloatingActionButton) {
            // Only the FAB variant shows the count; a plain Button gets no count.
            button.count = numSelectedCameras
        }
        // On beta builds both branches end with the button disabled.
        if (startButtonEnabled && PlatformUtils.isBetaBuild)
            startButton.isEnabled = false
        else
            startButton.isEnabled = startButtonEnabled
        // Runs after isEnabled is final, so the FAB tint matches it.
        updateStartButtonTint()
    }

    /**
     * Assigns every lateinit view and the camera list, so it must run before any method that reads
     * cameras, recyclerView, rootLayout or startButton.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val camerasList = CamerasDatabase.getInstance(context).filterCamerasByTag(null, true)
        val list = ArrayList<Pair<CameraEntry, AtomicLong>>()
        // A null result still leaves cameras as an empty list rather than uninitialised, so later
        // loops over it count nothing.
        camerasList?.forEach { list.add(Pair.create(it, AtomicLong(0))) }
        cameras = list

        val tags = CamerasDatabase.getInstance(context).getTagCounts(context, false, false)
        cameraNames = if (tags != null) {
            val names = ArrayList<String>(tags.size)
            tags.forEach { pair ->
                names.add(pair.first)
            }
            names
        } else {
            emptyList()
        }
        // Both the TV and phone layouts must contain android.R.id.list, swipe_container,
        // rootLayout and start, as all four are looked up without null checks.
        val rootView = inflater.inflate(
            if (AppComponents.get(context).isTv)
                R.layout.fragment_background_tv
            else
                R.layout.fragment_background,
            container,
            false
        )
        recyclerView = rootView.findViewById(android.R.id.list)
        adapter = BackgroundListAdapter(this, inflater)
        recyclerView.setAdapter(adapter)
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        val dividerItemDecoration = androidx.recyclerview.widget.DividerItemDecoration(context, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL)
        recyclerView.addItemDecoration(dividerItemDecoration)

        val refreshLayout = rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_container)
        val themeColor = CameraUtils3.getThemeColorOrNull(context, R.attr.colorAccent)
        // A missing colorAccent falls back to 0.
        refreshLayout.setProgressBackgroundColorSchemeColor(themeColor ?: 0)
        refreshLayout.setOnRefreshListener(ActionDispatcher(this, refreshLayout, 0.toByte()))

        rootLayout = rootView.findViewById(R.id.rootLayout)

        // FAB
        startButton = rootView.findViewById(R.id.start)
        startButton.setOnClickListener(
            StartClickListener(this, 0.toByte())
        )
        return rootView
    }

    /**
     * Undoes onResume. The unregister message is sent while the Messenger is still bound, and only
     * then is the connection released. isServiceBound is cleared even without a context, so the
     * send helpers become no-ops afterwards.
     */
    override fun onPause() {
        super.onPause()
        // Unbind from the service.
        val context = context
        if (isServiceBound) {
            sendUnregisterMessage()
            if (context != null) {
                context.unbindService(serviceConnection)
            } else {
                Log.w("u00", "Context is null. Cannot unbind service.")
            }
            isServiceBound = false
        }
        if (context != null) {
            // Pairs with the registrations made in onResume; Android throws
            // IllegalArgumentException when unregistering a receiver that is not registered, so
            // this relies on onResume having run first.
            context.unregisterReceiver(broadcastReceiver)
            try {
                // Failures while saving are logged and not rethrown, so the rest of onPause still
                // runs.
                CameraConfigStore.saveAllCameras(context, true)
            } catch (e: Exception) {
                Log.e("u00", "Error on preferences update", e)
            }
        } else {
            Log.e("u00", "Context is null")
        }
        // Keeps UpdateTask from running while the fragment is paused.
        spaceUsageTimer?.cancel()
        spaceUsageTimer = null
    }

    /**
     * Only REQUEST_CODE_STORAGE is handled. A single granted result replays the start click so the
     * action that asked for the permission continues. Any other outcome, including an empty result
     * array from a cancelled request, takes the denied branch.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE_STORAGE) return
        if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.i("u00", "WRITE_EXTERNAL_STORAGE permission granted")
            startButton.performClick()
        } else {
            Log.w("u00", "WRITE_EXTERNAL_STORAGE permission NOT granted. Recording will not work.")
            val activity = requireActivity()
            val permissionStorageNotGranted = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            val showStorageRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The snackbar stays until dismissed. Its action reads "allow" when the system would
            // show a rationale and the app settings label otherwise, and StorageSettingsAction
            // receives that same flag.
            if (permissionStorageNotGranted || showStorageRationale) {
                val snackbar = Snackbar.make(rootLayout, rootLayout.resources.getText(R.string.perm_needed_storage), Snackbar.LENGTH_INDEFINITE)
                snackbar.setAction(if (showStorageRationale) R.string.dialog_button_allow else R.string.menu_app_settings_text,
                    StorageSettingsAction(snackbar, showStorageRationale, this, activity))
                // Missing theme attributes fall back to 0 for both the action text and background
                // colours.
                snackbar.setActionTextColor(CameraUtils3.getThemeColorOrNull(activity, R.attr.colorAccent) ?: 0)
                snackbar.getView().setBackgroundColor(CameraUtils3.getThemeColorOrNull(activity, R.attr.colorAccentGreyed) ?: 0)
                snackbar.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val context = requireContext()
        val betaBuild = PlatformUtils.isBetaBuild

        // Bind to the service.
        val intent = Intent(context, RecordingService::class.java)
        // BIND_AUTO_CREATE creates the service if needed; a false return is only logged, and
        // isServiceBound is not touched here.
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE))
            Log.w("u00", "Cannot bind to BackgroundService")

        // Find out possible warning messages.
        warnings.clear()

        // No Wi-Fi.
        if (!SocketUtils.isOnWifi(context))
            warnings.add(R.string.background_warn_wifi)

        // Not charging.
        var isCharging = true
        // Skipped on a TV (mains-powered, no battery). isCharging then stays true, so no plug
        // warning is added.
        if (!AppComponents.get(context).isTv) {
            // With a null receiver this registers nothing and only returns the current sticky
            // ACTION_BATTERY_CHANGED intent, or null if none is available.
            val batteryIntent = ContextCompat.registerReceiver(
                context,
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            // Are we charging?
            if (batteryIntent != null) {
                val status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                val plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                // Missing extras read as -1. The device counts as charging on status CHARGING or
                // an AC/USB plug; for example, status DISCHARGING with plugged 0 gives false and
                // adds the plug warning. A wireless plug counts only through the status.
                isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                        || plugged == BatteryManager.BATTERY_PLUGGED_AC
                        || plugged == BatteryManager.BATTERY_PLUGGED_USB
            }
        }
        if (!isCharging)
            warnings.add(R.string.background_warn_plug)

        // Notifications disabled.
        val disableReceive = AppSettings.getInstance(context).showNotifications
        // The warning is added when the showNotifications setting is false.
        if (!disableReceive) {
            warnings.add(R.string.pref_app_notif_disabled_warning)
        }

        // Register broadcast receiver.
        var filter = IntentFilter()
        // The receiver is registered separately for each action. RECEIVER_NOT_EXPORTED still lets
        // system broadcasts such as connectivity and power changes through, while the three
        // app-specific actions are accepted only from this app.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        ContextCompat.registerReceiver(context, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        filter = IntentFilter(Intent.ACTION_POWER_DISCONNECTED)
        ContextCompat.registerReceiver(context, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        filter = IntentFilter(Intent.ACTION_POWER_CONNECTED)
        ContextCompat.registerReceiver(context, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        filter = IntentFilter("com.dalralix.dvr.intent.action.NOTIFICATIONS")
        ContextCompat.registerReceiver(context, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        filter = IntentFilter("com.dalralix.dvr.intent.action.INTERNAL_BACKGROUND_MODE")
        ContextCompat.registerReceiver(context, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        filter = IntentFilter("com.dalralix.dvr.intent.action.INTERNAL_WEB_SERVER")
        ContextCompat.registerReceiver(context, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        // A one-shot UpdateTask after 100 ms, not a periodic one; the 5 s repetition starts only
        // when updateRecordingUi enters the recording state.
        spaceUsageTimer = Timer("u00" + "::SpaceUsage")
        spaceUsageTimer!!.schedule(UpdateTask(this, 0.toByte()), 100L)

        // Runs with the isRecording value currently stored.
        updateStartButton()

        // The no-argument Handler uses the calling thread's looper, here the main thread, and runs
        // RefreshRunnable once after 500 ms.
        Handler().postDelayed(RefreshRunnable(context, 3.toByte()), 500)
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult; other request codes are ignored there.
         */
        const val REQUEST_CODE_STORAGE = 0

        /**
         * Renders one list row, dimming everything to 0.3 alpha when disabled. The audioIcon alpha
         * follows isMotionDetected and the cameraTypeIcon alpha follows isAudioDetected, each at
         * full opacity only while enabled. holder must be non-null or the !! throws.
         */
        @JvmStatic
        fun updateItemViews(isEnabled: Boolean, isMotionDetected: Boolean, isAudioDetected: Boolean, holder: BackgroundViewHolder?) {
            val alphaIcon = if (isEnabled) 1f else 0.3f
            val pIcon = holder!!.audioIcon
            pIcon.alpha = if (isEnabled && isMotionDetected) 1f else 0.3f
            val sIcon = holder.cameraTypeIcon
            sIcon.alpha = if (isEnabled && isAudioDetected) 1f else 0.3f
            val label = holder.nameText
            label.alpha = alphaIcon
            val ind = holder.sizeIndicator
            ind.alpha = alphaIcon
            val box = holder.selectCheckBox
            box.isChecked = isEnabled
            val toggle = holder.toggle
            // The toggle is disabled along with the row, while the checkbox mirrors isEnabled.
            toggle.isEnabled = isEnabled

            val badge = holder.indexText
            badge.alpha = alphaIcon
        }
    }
}
