/*
 * Runs a network camera scanner screen. The user starts a scan with the scan button or
 * pull-to-refresh, a DiscoverySession does the discovery, and its ScanCallbacks methods post
 * results back to the UI thread, where they land in the shared scanGroups list shown by
 * ScannerListAdapter. The session is created in onResume and stopped and set aside in onPause, so
 * each resume hands any earlier session to the new one; the connectivity receiver follows the same
 * register and unregister pairing. Before scanning, startScan loads the camera database if needed,
 * records a key for every stored camera, and may first ask for a hostname or IP range in a dialog.
 * addSelectedCameras copies the selected results into the database, and updateAddButton keeps the
 * add button's visibility and counter in step with the number of selected cameras.
 */
package unnamed

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalralix.dvr.R
import com.dalralix.dvr.activity.ScannerActivity
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.core.VendorSettings.ModelSettings
import com.dalralix.dvr.database.CamerasDatabase
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.snackbar.Snackbar
import com.selsavo.ui.widget.CounterFloatingActionButton

class ScannerFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ScanCallbacks {

    /**
     * Menu items are created in onCreateOptionsMenu and stay null until then, so every reader
     * checks for null before using isChecked.
     */
    @JvmField var advancedModeItem: MenuItem? = null
    @JvmField var unknownTextItem: MenuItem? = null
    @JvmField var vulnerabilityItem: MenuItem? = null

    /**
     * Set in onCreateView from flag 2 of the capability argument; false when no arguments were
     * given.
     */
    @JvmField var canScanLan = false
    /**
     * Set to true only in startScanWith and back to false in onScanStopped. onClick reads it to
     * decide whether the scan button stops or starts a scan.
     */
    var isScanning = false

    /**
     * Set just before the permission request is launched, so the request's result can be matched
     * to a pending scan.
     */
    @JvmField var awaitingPermission = false
    /**
     * Both are cleared in onResume once the permission is granted or not needed, and the pending
     * snackbar is dismissed at the same time.
     */
    @JvmField var permissionPending = false
    @JvmField var pendingTask: Snackbar? = null

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created; results go to ForwardingCallback.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(), ForwardingCallback(this, 15) as androidx.activity.result.ActivityResultCallback<Boolean>
    )

    /**
     * Registered in onResume and unregistered in onPause on the application context. Both calls
     * must use the same context, and unregistering a receiver that is not registered throws.
     */
    val connectivityReceiver = DispatchingReceiver(this, 11)

    lateinit var swipeLayout: SwipeRefreshLayout
    lateinit var progressIndicator: LinearProgressIndicator
    lateinit var scanButton: View
    lateinit var addButton: View

    lateinit var adapter: ScannerListAdapter
    lateinit var animationFadeIn: Animation
    lateinit var animationFadeOut: Animation

    /**
     * Non-null only between onResume and onPause; startScan throws when it is null.
     */
    @JvmField
    var scanController: DiscoverySession? = null

    /** Controller set aside in onPause(), handed over to the next one in onResume(). */
    private var pausedController: DiscoverySession? = null

    /**
     * Keys, built by cameraKey, of the cameras already in the database. They are rebuilt at the
     * start of each scan and cleared in onPause.
     */
    val existingCameraKeys = HashSet<String>()
    /**
     * Maps a group's host (ScanGroup.first) to the weaknesses listed under that group; each entry
     * adds that many rows after the group's header row.
     */
    @JvmField val groupExtraCounts = HashMap<Any?, ArrayList<*>>()

    override fun onResume() {
        super.onResume()

        // Permission state 0 is the granted value. Below API 37 the local network permission does
        // not exist, so any pending request state is dropped.
        if (Build.VERSION.SDK_INT < 37
            || requireContext().checkSelfPermission("android.permission.ACCESS_LOCAL_NETWORK") == 0) {
            permissionPending = false
            pendingTask?.dismiss()
            pendingTask = null
        }

        val context = requireContext().applicationContext

        updateAddButton()

        // Handle internet connection changes
        androidx.core.content.ContextCompat.registerReceiver(
            context,
            connectivityReceiver,
            IntentFilter("android.net.conn.CONNECTIVITY_CHANGE").apply {
                // The same receiver also listens for this app-internal action.
                // RECEIVER_NOT_EXPORTED keeps other apps from delivering either action.
                addAction("com.dalralix.dvr.intent.action.INTERNAL_WEB_SERVER")
            },
            androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // Create a new scan controller, handing over the previous one
        scanController = DiscoverySession(
            context,
            this@ScannerFragment,
            scanController ?: pausedController,
            false
        )
        // The stashed session has been handed over, so the reference is dropped and is never
        // passed to a second new session.
        pausedController = null

        // Re-enables the scan button that onClick disables while a running scan is being stopped.
        scanButton.isEnabled = true

        // ScanStateRunnable runs 300 ms later on the main looper, after the new session exists.
        Handler(Looper.getMainLooper()).postDelayed(ScanStateRunnable(this@ScannerFragment, 3), 300)
    }

    override fun onPause() {
        super.onPause()
        // Must mirror the registration in onResume exactly, on the application context.
        requireContext().applicationContext.unregisterReceiver(connectivityReceiver)

        // Stop any running scan
        scanController?.stop()
        // The stopped session is kept so that the next onResume can pass it to the new
        // DiscoverySession.
        pausedController = scanController
        scanController = null

        // Stored-camera keys are stale once the screen leaves, and startScan rebuilds them.
        existingCameraKeys.clear()
        releaseWakeLock()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The menu built in onCreateOptionsMenu only appears when this is set.
        setHasOptionsMenu(true)

        val context = requireContext()

        // TV devices get their own layout, but both layouts must provide the same view ids looked
        // up below.
        val resId: Int = if (AppComponents.get(context).isTv)
            R.layout.fragment_scanner_tv
        else
            R.layout.fragment_scanner

        val root = inflater.inflate(resId, container, false)

        swipeLayout = root.findViewById(R.id.swipe_container)
        swipeLayout.setProgressBackgroundColorSchemeColor(
            CameraUtils3.getThemeColorOrNull(context, R.attr.colorAccent) ?: 0
        )
        progressIndicator = root.findViewById(R.id.progress)

        val recyclerView = root.findViewById<RecyclerView>(android.R.id.list)
        recyclerView.layoutManager = LinearLayoutManager(context)

        scanButton = root.findViewById(R.id.scan)
        addButton = root.findViewById(R.id.add)

        swipeLayout.setOnRefreshListener(this)
        scanButton.setOnClickListener(this)
        addButton.setOnClickListener(this)

        adapter = ScannerListAdapter(this, inflater)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = DefaultItemAnimator()

        animationFadeIn = AnimationUtils.loadAnimation(context, R.anim.fab_fade_in)
        animationFadeOut = AnimationUtils.loadAnimation(context, R.anim.fab_fade_out)
        // Attached once here, so every fade-out started by hideAddButton reports to this
        // ViewHider.
        animationFadeOut.setAnimationListener(ViewHider(addButton))

        // The capability defaults to 0 when there are no arguments or no such key, which turns off
        // both flags below.
        val capability = arguments?.getInt("com.dalralix.dvr.intent.extra.CAPABILITY") ?: 0

        // scanGroups lives in the companion object and outlives this fragment, so results from an
        // earlier instance stay visible unless flag 1 asks for a clean list.
        if (DeviceUtils.hasFlag(capability, 1)) {
            clearResults()
        }

        canScanLan = DeviceUtils.hasFlag(capability, 2)

        return root
    }

    override fun onScanProgress(progress: Int) {
        // Scan callbacks can arrive off the main thread, so each one posts its work to the UI
        // thread; if the fragment has no activity, the event is dropped.
        activity?.runOnUiThread(DispatchTask4(progress, this@ScannerFragment, 12))
    }

    override fun onScanStopped() {
        // Cleared here on the calling thread, before the UI work is posted, so a click that comes
        // in meanwhile already sees the scan as stopped.
        isScanning = false
        val activity = activity
        activity?.runOnUiThread(ScanStateRunnable(this@ScannerFragment, 1))
    }

    override fun onScanFinished() {
        val activity = activity
        activity?.runOnUiThread(ScanStateRunnable(this@ScannerFragment, 0))
    }

    override fun onCameraFound(
        settings: CameraSettings, profile: String?, manufacturer: String?, uri: Uri?
    ) {
        val activity = activity
        activity?.runOnUiThread(CameraAddRunnable(this@ScannerFragment, settings, profile, manufacturer, uri, 1))
    }

    /** A host without a known camera (or the host typed in hostname mode) is listed when "show unknown" is checked. */
    override fun onCameraChanged(settings: CameraSettings?) {
        if (unknownTextItem?.isChecked == true) {
            // Uses the same runnable and code as onModelSelected, but only while the "show
            // unknown" item is checked.
            activity?.runOnUiThread(TaskRunner3(this@ScannerFragment, settings, 2))
        }
    }

    override fun onModelSelected(settings: CameraSettings?, model: ModelSettings?) {
        activity?.runOnUiThread(TaskRunner3(this@ScannerFragment, settings, 2))
    }

    override fun onClick(view: View) {
        // Any exception here is printed and swallowed, including the one checkNotNull throws when
        // no session exists.
        try {
            if (view == scanButton) {
                if (isScanning) {
                    // While a scan is running the button stops it, and it stays disabled until
                    // onResume enables it again.
                    checkNotNull(scanController).stop()
                    scanButton.isEnabled = false
                } else {
                    // Returns early when a permission request was launched; the scan is not
                    // started here.
                    if (needsLocalNetworkPermission()) {
                        return
                    }
                    showProgress(true)
                    startScan()
                }
            } else {
                // Only the scan and add buttons use this listener, so any other view here is the
                // add button.
                addSelectedCameras(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests the local network permission when it is required and not granted yet.
     */
    fun needsLocalNetworkPermission(): Boolean {
        // Returns true only on API 37 and above, when the permission is missing and a request has
        // just been launched; callers must not scan in that case.
        if (Build.VERSION.SDK_INT >= 37) {
            if (requireContext().checkSelfPermission("android.permission.ACCESS_LOCAL_NETWORK") != 0) {
                Log.i("ew6", "Asking to grant ACCESS_LOCAL_NETWORK permission")
                awaitingPermission = true
                permissionLauncher.launch("android.permission.ACCESS_LOCAL_NETWORK")
                return true
            }
        }
        return false
    }

    /**
     * Manually start camera scanning.
     */
    override fun onRefresh() {
        // A true result means a permission request was launched, so the refresh spinner is cleared
        // and no scan starts.
        val hasPermission = needsLocalNetworkPermission()

        if (hasPermission) {
            swipeLayout.isRefreshing = false
        } else {
            // showProgress disables the swipe layout, so a second pull cannot start another scan
            // while this one shows progress.
            showProgress(true)
            startScan()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val appSettings = AppSettings.getInstance(requireContext())
        // Item ids 1, 2 and 3 must match the cases in onOptionsItemSelected.
        advancedModeItem = menu.add(0, 1, 0, R.string.scanner_advanced_mode).setCheckable(true)
        // "Show unknown" starts unchecked each time the menu is built, so it does not carry over
        // between menu creations.
        unknownTextItem = menu.add(0, 2, 0, R.string.menu_show_unknown_text).setCheckable(true)
            .setChecked(false)
        // The check state of this item comes from the stored AppSettings.confirmExit flag, and
        // selecting the item toggles that same flag.
        vulnerabilityItem = menu.add(0, 3, 0, R.string.scanner_report_vulnerabilities)
            .setCheckable(true).setChecked(appSettings.confirmExit)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val appSettings = AppSettings.getInstance(requireContext())
        val id = item.itemId
        when (id) {
            1 -> {
                // The checkable state is toggled by hand because menu items do not toggle
                // themselves.
                item.setChecked(!item.isChecked)
                if (item.isChecked) {
                    showAdvancedDialog()
                } else {
                    // Unchecking advanced mode puts the session back into LAN mode; checking it
                    // only opens the dialog.
                    scanController?.setScanMode(ScanMode.SCANNER_LAN)
                }
            }

            2 -> item.setChecked(!item.isChecked)
            3 -> {
                appSettings.confirmExit = !appSettings.confirmExit
                item.setChecked(appSettings.confirmExit)
            }
        }
        // Returns the superclass result even for the items handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Adds all selected cameras to the camera list and clears their selection.
     */
    fun addSelectedCameras(showToast: Boolean) {
        val context = requireContext()
        val tag = arguments?.getString("com.dalralix.dvr.intent.extra.TAG")
        var addedCount = 0
        // Starts true and holds the result of the last addCamera call only. If no camera is
        // selected, it stays true, and the success message shows a count of 0.
        var added = true
        for (group in scanGroups) {
            for (settings in group.second) {
                if (settings.enabled) {
                    // A copy with a fresh unique id is stored, so the scan result keeps its own
                    // identity and can be added again later.
                    val newSettings = CameraSettings()
                    CameraSettings.copy(newSettings, settings)
                    newSettings.cameraId = CamerasDatabase.getInstance(context).generateUniqueId()
                    if (!tag.isNullOrEmpty()) {
                        // A non-empty TAG argument is attached to every added camera as an extra
                        // URL.
                        newSettings.addExtraUrl(tag)
                    }
                    added = CamerasDatabase.getInstance(context).addCamera(newSettings, false)
                    if (added) {
                        addedCount++
                        PayloadHolder.getInstance(context).logCameraAdded(newSettings, "Scanner")
                        // Only cameras that were actually stored are deselected; a failed add
                        // leaves the camera selected and the loop moves on to the rest.
                        settings.enabled = false
                    }
                }
            }
        }
        if (showToast) {
            // A snapshot with enabled set to false is applied before the message is built, and one
            // with enabled set to true is applied afterwards.
            val notifier = SettingsSnapshot.capture()
            notifier.enabled = false
            notifier.apply()
            val message: String
            val success: Boolean
            // The toast choice depends only on the last add result, so a limit hit on the final
            // camera shows the warning with the count added before it.
            if (added) {
                adapter.notifyDataSetChanged()
                message = String.format(getString(R.string.scanner_toast_cams_added), addedCount)
                success = true
            } else {
                message = String.format(getString(R.string.scanner_toast_cams_added_limit_reached), addedCount)
                success = false
            }
            val resumedNotifier = SettingsSnapshot.capture()
            resumedNotifier.enabled = true
            resumedNotifier.apply()
            if (!success) {
                Toaster.makeText(
                    context, message, context.getDrawable(R.drawable.ic_alert_white_36dp),
                    context.getColor(R.color.warn_background), context.getColor(R.color.defaultTextColor), 1
                ).show()
            } else {
                val icon = context.getDrawable(R.drawable.ic_check_white_36dp)
                val color = CameraUtils3.getThemeColorOrNull(context, R.attr.colorAccentGreyed)
                Toaster.makeText(
                    context, message, icon, color ?: 0,
                    context.getColor(R.color.defaultTextColor), 1
                ).show()
            }
        }
        (activity as? ScannerActivity)?.refreshMenu()
        // The button state and follow-up task refresh only when at least one camera was added.
        if (addedCount > 0) {
            updateAddButton()
            // ContextTask runs with code 6 on the UI thread.
            activity?.runOnUiThread(ContextTask(context, 6))
        }
    }

    /**
     * Lists a reported weakness under the group of the camera's host, below the earlier ones.
     * Reports for a host with no group in the list are dropped.
     */
    fun addVulnerability(settings: CameraSettings, title: String?, description: String?, link: Uri?) {
        // Groups are matched by host, so the camera's host must equal a group's first value
        // exactly.
        val groupIndex = scanGroups.indexOfFirst { it.first == settings.host }
        if (groupIndex < 0) {
            return
        }
        // Entries are created here as Vulnerability lists, which is what makes this cast hold for
        // every entry added by this method.
        @Suppress("UNCHECKED_CAST")
        val list = groupExtraCounts.getOrPut(settings.host) { ArrayList<Vulnerability>() } as ArrayList<Vulnerability>
        list.add(Vulnerability(title, description, link))
        // The group's header row comes first, then its weaknesses.
        adapter.notifyItemInserted(getGroupPosition(groupIndex) + list.size)
    }

    /**
     * Removes all scan results and refreshes the list.
     */
    fun clearResults() {
        // Clears both companion collections, which affects every fragment instance.
        // existingCameraKeys is not cleared here.
        scanGroups.clear()
        knownCameraKeys.clear()
        groupExtraCounts.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns the list position at which the group with the given index starts.
     */
    fun getGroupPosition(groupIndex: Int): Int {
        // Adds up the row counts of all earlier groups. For example, groups of 6 and 4 rows put
        // group index 2 at position 10.
        var position = 0
        for (i in 0 until groupIndex) {
            position += getGroupItemCount(scanGroups[i])
        }
        return position
    }

    /**
     * Number of list rows a group occupies.
     */
    fun getGroupItemCount(group: ScanGroup): Int {
        // Extra rows come from groupExtraCounts under the group's host; none are counted when the
        // host has no entry.
        val extras = groupExtraCounts[group.first]
        var size = extras?.size ?: 0
        // The extra 1 is the group's header row. For example, 3 cameras and 2 weaknesses make 3 +
        // 2 + 1 = 6 rows.
        size++
        return group.second.size + size
    }

    /**
     * Builds the key used to recognize cameras that already exist.
     */
    fun cameraKey(settings: CameraSettings): String {
        val scanController = scanController
        if (scanController != null && scanController.target == ScanMode.SCANNER_LAN) {
            return settings.host + ":" + settings.httpPort + " - " + settings.manufacturer
        }
        return settings.host + ":" + settings.httpPort + " - " + settings.manufacturer + ":" + settings.profile
    }

    /**
     * Hides the add button (FAB) or disables it (button).
     */
    fun hideAddButton() {
        // The layout supplies either a counter FAB or a plain button, and each kind shows "nothing
        // selected" in its own way.
        if (addButton is CounterFloatingActionButton) {
            addButton.clearAnimation()
            if (addButton.visibility == View.VISIBLE) {
                // A visible FAB fades out, and the ViewHider set in onCreateView handles the end
                // of the animation; if it is not visible, it is set to GONE at once.
                addButton.startAnimation(animationFadeOut)
            } else {
                addButton.visibility = View.GONE
            }
        } else {
            addButton.isEnabled = false
        }
    }

    /**
     * Hide progressbar and display advanced mode dialog.
     */
    fun showAdvancedDialog() {
        // The progress bar is hidden first so it does not stay on screen behind the dialog.
        showProgress(false)
        val context = requireContext()
        val layout = LayoutInflater.from(context).inflate(R.layout.fragment_scanner_advanced, null)
        val username = layout.findViewById<EditText>(R.id.username)
        val password = layout.findViewById<EditText>(R.id.password)
        val hostname = layout.findViewById<EditText>(R.id.hostname)
        val port = layout.findViewById<EditText>(R.id.port)
        val https = layout.findViewById<CheckBox>(R.id.https)

        // Toggling HTTPS is handled together with the port field.
        https.setOnCheckedChangeListener(CheckedChangeHandler(port, 4))
        hostname.hint = "192.168.0.5"
        port.hint = "80"

        // DialogClickListener with code 1 reads the five fields when OK is pressed; Cancel only
        // closes the dialog.
        val clickListener = DialogClickListener(
            this@ScannerFragment,
            port, username, password, hostname, https, 1
        )

        val builder = MaterialAlertDialogBuilder(context, 0)
        builder.setTitle(R.string.scanner_advanced_mode)

        val dialog = builder.setView(layout)
            .setPositiveButton(R.string.dialog_button_ok, clickListener)
            .setNegativeButton(R.string.dialog_button_cancel, null)
            .create()
        // The dismiss listener runs for OK, Cancel and outside taps alike.
        dialog.setOnDismissListener(DismissDispatcher(this@ScannerFragment, 7))
        dialog.setOnShowListener(HostnameDialogShowListener(this@ScannerFragment, hostname, port, username, password, https))
        dialog.show()
    }

    /**
     * Start scanning, asking for a missing hostname or IP range first.
     */
    fun startScan() {
        // Hides the list item's text views while the scan runs.
        setTitleVisible(false)
        setSubtitleVisible(false)
        existingCameraKeys.clear()
        val context = requireContext()
        var db = CamerasDatabase.instance
        // The database is loaded lazily with double-checked locking. The second read inside the
        // lock keeps two threads from each creating and loading an instance.
        if (db == null) {
            synchronized(CamerasDatabase.lock) {
                db = CamerasDatabase.instance
                if (db == null) {
                    db = CamerasDatabase()
                    CamerasDatabase.instance = db
                    db!!.load(context)
                    Log.i("DB", "Loaded cameras database")
                }
            }
        }
        val size = db!!.cameras.size
        var i = 0
        // Builds a key for every stored camera through cameraKey, whose format depends on the
        // session's current mode.
        while (i < size) {
            val entry = db!!.getByIndex(i)
            CoreUtils.assertNotNull(entry, null)
            existingCameraKeys.add(cameraKey(entry!!.getCameraSettings()))
            i++
        }

        val scanController = scanController
        if (scanController != null) {
            val connectionType = if (SocketUtils.isLanAvailable(requireContext()))
                ConnectionType.CONNECTION_LAN
            else
                ConnectionType.CONNECTION_MOBILE
            // Without a LAN connection only hostname mode can be used, so the session is switched
            // to it whatever mode was chosen.
            if (connectionType != ConnectionType.CONNECTION_LAN) {
                scanController.setScanMode(ScanMode.SCANNER_HOSTNAME)
            }

            val scanMode = scanController.target
            if (scanMode == ScanMode.SCANNER_HOSTNAME) {
                val hostname = scanController.extra.hostname
                // Hostname mode with no hostname set opens the advanced dialog instead of
                // scanning; a null and an empty hostname are treated the same.
                if (hostname == null || hostname.isEmpty()) {
                    showAdvancedDialog()
                } else {
                    startScanWith(scanController)
                }
            } else {
                val networkAddress = scanController.quaternary.network.ipAddress
                // If it's IP Range mode and IP addresses are not set then ask for them
                if ("0.0.0.0" == networkAddress) {
                    showProgress(false)
                    val context2 = requireContext()
                    val layout = LayoutInflater.from(context2).inflate(R.layout.fragment_scanner_ip_range, null)
                    val ipFrom1 = layout.findViewById<EditText>(R.id.ip_from_1)
                    val ipFrom2 = layout.findViewById<EditText>(R.id.ip_from_2)
                    val ipFrom3 = layout.findViewById<EditText>(R.id.ip_from_3)
                    val ipFrom4 = layout.findViewById<EditText>(R.id.ip_from_4)
                    val ipTo1 = layout.findViewById<EditText>(R.id.ip_to_1)
                    val ipTo2 = layout.findViewById<EditText>(R.id.ip_to_2)
                    val ipTo3 = layout.findViewById<EditText>(R.id.ip_to_3)
                    val ipTo4 = layout.findViewById<EditText>(R.id.ip_to_4)

                    // Each "from" octet watcher gets the matching "to" field and the next field;
                    // the last one has no matching field and goes on to ipTo4.
                    ipFrom1.addTextChangedListener(IpOctetWatcher(ipTo1, ipFrom2))
                    ipFrom2.addTextChangedListener(IpOctetWatcher(ipTo2, ipFrom3))
                    ipFrom3.addTextChangedListener(IpOctetWatcher(ipTo3, ipFrom4))
                    ipFrom4.addTextChangedListener(IpOctetWatcher(null, ipTo4))

                    // DialogClickListener with code 0 receives the four "from" fields and ipTo4,
                    // and the Scan button hands them over.
                    val listener = DialogClickListener(
                        this@ScannerFragment,
                        ipFrom1, ipFrom2, ipFrom3, ipFrom4, ipTo4, 0
                    )
                    val builder = MaterialAlertDialogBuilder(context2, 0)
                    builder.setTitle(R.string.scanner_ip_range_title)
                    builder.setView(layout)
                        .setPositiveButton(R.string.scanner_scan, listener)
                        .setNegativeButton(R.string.dialog_button_cancel, null)
                        .create()
                        .show()
                } else {
                    startScanWith(scanController)
                }
            }
            val handler = Handler(Looper.getMainLooper())
            // Posted 2000 ms later on every path through this block, including when a dialog was
            // shown and no scan started.
            handler.postDelayed(ScanStateRunnable(this, 2), 2000)
            return
        }
        // Reached only when no session exists, that is, outside onResume to onPause; the exception
        // it throws is caught by onClick.
        error("Required value was null.")
    }

    /**
     * Start scanning with the options selected in the menu.
     */
    fun startScanWith(scanController: DiscoverySession) {
        // Set here, where a scan starts: a dialog asked for instead (and refused or cancelled)
        // leaves the screen idle, so the next Scan press asks again.
        isScanning = true
        // The flags are vulnerability reporting and showing unknown hosts; each is false while the
        // menu has not been created.
        scanController.start(
            vulnerabilityItem != null && vulnerabilityItem!!.isChecked,
            unknownTextItem != null && unknownTextItem!!.isChecked
        )
    }

    /**
     * Helper to update add button state (FAB or button).
     */
    fun updateAddButton() {
        var totalSelected = 0

        // Counts enabled cameras across all groups. For example, groups with 2 of 3 and 1 of 4
        // selected give a total of 3.
        for (group in scanGroups) {
            val publicList = group.second
            var i = 0
            var groupTotal = 0
            while (i < publicList.size) {
                if (publicList.get(i).enabled) {
                    groupTotal++
                }
                i++
            }
            totalSelected += groupTotal
        }

        if (totalSelected > 0) {
            // Change add button visibility
            if (addButton is CounterFloatingActionButton) {
                addButton.clearAnimation()
                // The fade-in runs only when the FAB was GONE, so a button already shown does not
                // replay it on each call.
                val wasHidden = addButton.visibility == View.GONE
                addButton.visibility = View.VISIBLE
                if (wasHidden) {
                    addButton.startAnimation(animationFadeIn)
                }
            } else {
                addButton.isEnabled = true
            }
        } else {
            hideAddButton()
        }

        // The counter shows the total even when it is 0 and the button is fading out.
        if (addButton is CounterFloatingActionButton) {
            (addButton as CounterFloatingActionButton).count = totalSelected
        }
    }

    /**
     * Helper to update progress indicator in action bar.
     */
    fun updateProgress(progress: Int) {
        var title: String? = null
        val activity = activity
        if (activity == null) {
            return
        }

        val scanController = scanController
        // Any value below 0 or from 100 up ends the progress display: the title goes back to the
        // scanner name and the add button is refreshed. The indicator is not hidden here.
        if (progress < 0 || progress >= 100) {
            // stop progress scan
            updateAddButton()
            title = getString(R.string.main_lan_scanner)
        } else if (ActivityHelper.isTablet(activity) && scanController != null) {
            // On tablets the title also shows the session's string form. For example, progress 42
            // gives "<scanning> [<session>] - 42%".
            title = (getString(R.string.scanner_title_scanning) + " [" + scanController + "] - " + progress) + "%"
            progressIndicator.setVisibility(View.VISIBLE)
            progressIndicator.setProgressCompat(progress, true)
        } else {
            title = getString(R.string.scanner_title_scanning) + " " + progress + "%"
            progressIndicator.setVisibility(View.VISIBLE)
            progressIndicator.setProgressCompat(progress, true)
        }

        // The title is set only when the host is a BaseActivity that has a support action bar;
        // otherwise the computed title is dropped.
        val baseActivity = activity as? BaseActivity
        if (baseActivity != null) {
            val actionBar = baseActivity.getSupportActionBar()
            if (actionBar != null) {
                actionBar.setTitle(title)
            }
        }
    }

    fun releaseWakeLock() {
        val activity = activity
        if (activity != null) {
            // Window flag 128 is cleared on the host activity's window. With no activity, the
            // failure is only logged at error level together with a stack trace.
            activity.window.clearFlags(128)
        } else {
            if (Logger2.isLoggable(LogLevel.ERROR)) {
                Logger2.log(LogLevel.ERROR, "Activity is null. Cannot release wake lock.", null, Throwable())
            }
        }
    }

    fun showProgress(show: Boolean) {
        // The indicator restarts at 0 without animation each time, so a new scan never starts from
        // the last scan's value.
        progressIndicator.setProgressCompat(0, false)
        progressIndicator.setVisibility(if (show) View.VISIBLE else View.GONE)
        // The swipe layout stays disabled while the bar is shown, and its own spinner is cleared
        // because the linear indicator takes its place.
        swipeLayout.setEnabled(!show)
        swipeLayout.setRefreshing(false)
    }

    /**
     * Helper to set visibility to first text control in list item
     */
    fun setTitleVisible(visible: Boolean) {
        val view = view
        if (view != null) {
            // Finds the first view with this id inside the fragment's whole view; does nothing
            // before the view exists or when no such view is found.
            val titleView = view.findViewById<View?>(android.R.id.text1)
            if (titleView != null) {
                titleView.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Helper to set visibility to second text control in list item
     */
    fun setSubtitleVisible(visible: Boolean) {
        val view = view
        if (view != null) {
            // Works the same way as setTitleVisible, for the second text view id.
            val subtitleView = view.findViewById<View?>(android.R.id.text2)
            if (subtitleView != null) {
                subtitleView.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }

    fun setScanButtonIcon(iconResource1: Int, iconResource2: Int, textResource: Int) {
        // A FAB shows only the first icon. A MaterialButton uses the second icon and the text. Any
        // other view is cast to Button, which throws if it is not one.
        if (scanButton is FloatingActionButton) {
            (scanButton as FloatingActionButton).setImageResource(iconResource1)
        } else if (scanButton is MaterialButton) {
            (scanButton as MaterialButton).setIconResource(iconResource2)
            (scanButton as MaterialButton).setText(textResource)
        } else {
            val context = requireContext()
            val icon = context.getDrawable(iconResource2)
            if (icon != null) {
                // The drawable is given 36 dp square bounds, because setCompoundDrawables uses the
                // bounds as they are set.
                icon.setBounds(0, 0, ActivityHelper.dpToPx(context, 36), ActivityHelper.dpToPx(context, 36))
                (scanButton as Button).setCompoundDrawables(icon, null, null, null)
                (scanButton as Button).setText(textResource)
            } else {
                // Throws when the second icon resource gives no drawable.
                error("Required value was null.")
            }
        }
    }

    companion object {
        /**
         * Shared by every fragment instance and kept across fragment recreation. Each group pairs
         * a host (first) with its found cameras (second), in list order.
         */
        @JvmField val scanGroups = ArrayList<ScanGroup>()
        /**
         * Cleared together with scanGroups in clearResults.
         */
        @JvmField val knownCameraKeys = HashSet<String>()
    }
}
