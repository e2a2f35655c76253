/*
 * Shows the cameras of the shared CamerasDatabase as a reorderable list, filtered by a tag chosen
 * in a toolbar spinner and by a name prefix typed into the search action. The database is reached
 * through one lazily created instance guarded by CamerasDatabase.lock. onResume and onPause save
 * it, swap in a freshly loaded copy and register or unregister the broadcast receiver. Every
 * change (add, copy, cloud import, tag edit) runs reloadCameras, which rebuilds mCamerasRegistry,
 * the list the adapter and the drag callback read, and also refreshes the tags and search
 * visibility. A floating button menu, shown only when cloud features are enabled, and the options
 * menu start the add, scan, import, export, delete and random-fill flows, mostly through
 * confirmation dialogs whose listeners do the work.
 */
package unnamed

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.util.Log
import android.util.Pair
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.appcompat.widget.Toolbar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.database.CamerasDatabase
import com.dalralix.dvr.transfer.ImportCameraSettingsActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.ArrayList
import java.util.Objects

class ManageCamerasFragment : CallbackFragment() {
    lateinit var mRecyclerView: RecyclerView
    /**
     * The list actually on screen: cameras of the selected tag, further cut by searchQuery when it
     * is non-empty. reloadCameras replaces it with a new list, so adapter positions refer to this
     * list, not to the whole database.
     */
    lateinit var mCamerasRegistry: ArrayList<CameraEntry>
    lateinit var mCameraAdapter: CameraListAdapter
    var mItemTouchHelper: ItemTouchHelper? = null
    /**
     * Rebuilt by setupItemTouchHelper; reloadCameras points its items at each new list so drags
     * act on what is displayed.
     */
    var mCameraDragCallback: CameraDragCallback? = null
    // The open add-cloud-camera dialog's helper (CameraMenuClickListener).
    @JvmField var dialogHolder: CloudCameraSetupHelper? = null
    lateinit var fabMultipleMenu: LinearLayout
    /**
     * Cleared by collapseFabMenu.
     */
    var fabMultipleMenuVisible = false
    var searchMenuItem: MenuItem? = null
    /**
     * Case-insensitive name prefix applied in reloadCameras; an empty string disables the filter.
     */
    var searchQuery: String = ""
    /**
     * Null when cloud features are disabled, because onCreateView then hides the button menu and
     * never builds the overlay animator.
     */
    var mFabOverlayAnimator: PayloadHolder? = null
    /**
     * Created once and added to the activity toolbar; it stays set when the view is recreated,
     * which keeps a second spinner from being added.
     */
    var toolbarSpinner: Spinner? = null
        private set
    /**
     * Tag name and count pairs from getTagCounts, in that order; tagColorDrawable uses the
     * position in this list to pick a color.
     */
    var tags: MutableList<Pair<String, Int>> = ArrayList()
    /**
     * "*" stands for no tag filter: scanning then passes no prefilled tag and new cameras get no
     * tag.
     */
    var selectedTag = "*"
    var tagPickerAction: Runnable? = null
    var tagCreateAction: Runnable? = null
    var addCameraDialog: uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt? = null
    /**
     * Set by every activity result, including cancelled ones; onResume then skips its delayed task
     * for an empty camera list.
     */
    var anyActivityHappened = false
    var pinHolder: PasscodeDialog? = null
    /**
     * Registered in onResume and unregistered in onPause, so it only receives while the fragment
     * is resumed.
     */
    val receiver = DispatchingReceiver(this, 7)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.manage_options, menu)
        // The scan and add-camera menu items appear only when cloud features are disabled; in the
        // other case the floating button menu built in onCreateView offers those actions instead.
        val isVisible = !AppComponents.get(requireContext()).cloudDisabled
        menu.findItem(R.id.action_scan).setVisible(!isVisible)
        menu.findItem(R.id.action_add_camera).setVisible(!isVisible)

        searchMenuItem = menu.findItem(R.id.action_search)
        val searchActionView = searchMenuItem!!.actionView
        // Without the search action view the error is reported and the rest of the search setup,
        // including updateSearchVisibility, is skipped.
        if (searchActionView != null) {
            val searchEdit = searchActionView.findViewById<EditText>(R.id.search_edit)
            val imm = searchEdit.context.getSystemService(
                InputMethodManager::class.java
            )
            searchEdit.addTextChangedListener(MultiTextWatcher(this, 3))

            val closeButton = searchActionView.findViewById<View>(R.id.search_close)
            closeButton.setOnClickListener(ClickDispatcher2(searchMenuItem, 11))

            searchMenuItem!!.setOnActionExpandListener(SearchExpandListener(searchEdit, imm))

            // searchMenuItem is now set, so the visibility check no longer returns early and can
            // hide search when the selected tag has fewer than two cameras.
            updateSearchVisibility()
            super.onCreateOptionsMenu(menu, inflater)
            return
        }
        Strings.reportError("No search action view")
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val context = layoutInflater.context
        val viewInflate = layoutInflater.inflate(
            R.layout.fragment_manage_cameras,
            viewGroup,
            false
        )
        mRecyclerView = viewInflate.findViewById<View?>(android.R.id.list) as RecyclerView
        mRecyclerView.setLayoutManager(
            LinearLayoutManager(context)
        )
        mRecyclerView.addItemDecoration(
            androidx.recyclerview.widget.DividerItemDecoration(
                Objects.requireNonNull(
                    context
                ), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL
            )
        )
        // The adapter must exist before setupItemTouchHelper, which hands it to the drag callback.
        mCameraAdapter = CameraListAdapter(this, layoutInflater)
        // Fills mCamerasRegistry, a lateinit field the drag callback reads below. On the first
        // call toolbarSpinner and searchMenuItem are still null, so the spinner and search updates
        // inside it return early.
        reloadCameras()
        mRecyclerView.setAdapter(mCameraAdapter)
        mRecyclerView.setItemAnimator(DefaultItemAnimator())
        // The layout of RecyclerView doesn't change with population of items.
        mRecyclerView.setHasFixedSize(true)
        // Runs after reloadCameras because the callback captures mCamerasRegistry; calling it
        // earlier would throw on the uninitialized field.
        setupItemTouchHelper()
        fabMultipleMenu = viewInflate.findViewById<View?>(R.id.fab_multiple) as LinearLayout
        val appComponents = AppComponents.get(context)
        // The button menu is only wired when cloud features are enabled; each button gets its own
        // CameraMenuClickListener with a distinct byte argument from 0 to 4.
        if (!appComponents.cloudDisabled) {
            val mainFab = fabMultipleMenu.findViewById<FloatingActionButton>(R.id.fab_main)
            androidx.core.widget.ImageViewCompat.setImageTintList(mainFab, null)

            mainFab.setOnClickListener(CameraMenuClickListener(this, 0.toByte()))

            val addCloudCamFab =
                fabMultipleMenu.findViewById<FloatingActionButton>(R.id.fab_add_cloud_cam)
            androidx.core.widget.ImageViewCompat.setImageTintList(addCloudCamFab, null)

            addCloudCamFab.setOnClickListener(CameraMenuClickListener(this, 1.toByte()))

            val addIpFab =
                fabMultipleMenu.findViewById<FloatingActionButton>(R.id.fab_add_ip_cam)
            androidx.core.widget.ImageViewCompat.setImageTintList(addIpFab, null)

            addIpFab.setOnClickListener(CameraMenuClickListener(this, 2.toByte()))

            val addAndroidFab =
                fabMultipleMenu.findViewById<FloatingActionButton>(R.id.fab_add_android_cam)
            androidx.core.widget.ImageViewCompat.setImageTintList(addAndroidFab, null)

            addAndroidFab.setOnClickListener(CameraMenuClickListener(this, 3.toByte()))

            val androidRow = fabMultipleMenu.findViewById<LinearLayout>(R.id.fab_row_android_cam)
            androidRow.setVisibility(View.VISIBLE)

            val scanFab = fabMultipleMenu.findViewById<FloatingActionButton>(R.id.fab_scan)
            androidx.core.widget.ImageViewCompat.setImageTintList(scanFab, null)

            scanFab.setOnClickListener(CameraMenuClickListener(this, 4.toByte()))

            val overlayView = viewInflate.findViewById<View>(R.id.overlay)
            overlayView.setOnTouchListener(FabMenuOverlayTouchListener(this, 0))

            // fadeOut(0) hides the overlay at once; collapseFabMenu later uses the same animator
            // with a 300 duration.
            val overlayAnimator = PayloadHolder(overlayView, DecelerateInterpolator(), 28)
            overlayAnimator.fadeOut(0)
            mFabOverlayAnimator = overlayAnimator
        } else {
            fabMultipleMenu.setVisibility(View.GONE)
        }
        // Skipped when the spinner survives from an earlier view, because the toolbar belongs to
        // the activity and already holds it.
        if (toolbarSpinner == null) {
            val activity = requireActivity() as BaseActivity
            val parent = activity.findViewById<Toolbar>(R.id.toolbar)
            val customView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.toolbar_spinner, parent, false) as Spinner
            this.toolbarSpinner = customView
            parent.addView(
                customView,
                androidx.appcompat.app.ActionBar.LayoutParams(-1)
            )
            // A missing theme color falls back to 0, which ColorDrawable draws as fully
            // transparent.
            customView.setPopupBackgroundDrawable(
                ColorDrawable(
                    CameraUtils3.getThemeColorOrNull(
                        activity, R.attr.colorSurfaceContainer
                    )
                        ?: 0)
            )
            val adapter = TagSpinnerAdapter(this)
            val tagSpinner = customView
            tagSpinner.adapter = adapter
            customView.onItemSelectedListener = TagSelectedListener(this, 3)

            // Selects the spinner row whose tag name equals selectedTag, for example row 1 when
            // the second adapter entry holds it; with no match the spinner keeps its default
            // selection.
            var index = 0
            val tagsSize = adapter.tags.size
            while (index < tagsSize) {
                val tagName = (adapter.tags[index] as Pair<*, *>).first
                if (this.selectedTag == tagName) {
                    tagSpinner.setSelection(index)
                    break
                }
                index++
            }
        }
        setHasOptionsMenu(true)
        return viewInflate
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Set before checking the result code, so cancelled results count too.
        anyActivityHappened = true
        if (resultCode == Activity.RESULT_OK) {
            // Request codes 2 and 3 are the ones passed to startCloudSettings for cloud import and
            // export; after a successful return the pending confirmation dialog is shown.
            when (requestCode) {
                2 -> {
                    importCloudCameras()
                }

                3 -> {
                    exportCloudCameras()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val context = requireContext()
        // Any open tap-target prompt is dismissed first, whichever item was picked.
        if (this.addCameraDialog != null) {
            this.addCameraDialog?.dismiss()
        }
        this.addCameraDialog = null
        val id = item.getItemId()
        // Transfer settings and delete all return true directly; every other branch falls through
        // to super.onOptionsItemSelected.
        if (id == R.id.action_transfer_settings) {
            val intent = Intent(context, ImportCameraSettingsActivity::class.java)
            startActivity(intent)
            return true
        } else if (id == R.id.action_add_camera) {
            onAddCameraClicked()
        } else if (id == R.id.action_scan) {
            var prefilledTagName: String? = null
            // "*" becomes null, so the scanner gets no prefilled tag when no tag is selected.
            if ("*" != this.selectedTag) {
                prefilledTagName = this.selectedTag
            }
            CameraUtils2.startScannerActivity(requireContext(), prefilledTagName)
        } else if (id == R.id.action_delete_all) {
            val alertDialog = MaterialAlertDialogBuilder(
                requireContext(),
                0
            )
            alertDialog.setTitle(R.string.dialog_delete_title)
            alertDialog.setMessage(R.string.dialog_delete_text)
            alertDialog.setPositiveButton(
                R.string.menu_manage_delete_all_text,
                CloudExportListener(context, this, 2)
            )
            alertDialog.setNegativeButton(R.string.dialog_button_cancel, null)
            alertDialog.show()
            return true
        } else if (id == R.id.action_random) {
            val builder = MaterialAlertDialogBuilder(
                requireContext(),
                0
            )
            builder.setTitle(R.string.dialog_random_title)
            builder.setMessage(R.string.dialog_random_text2)
            builder.setPositiveButton(
                R.string.menu_manage_random_text,
                CloudExportListener(context, this, 0)
            )
            builder.setNegativeButton(R.string.dialog_button_cancel, null)
            builder.show()
        } else if (id == R.id.action_import_local) {
            val builder2 = MaterialAlertDialogBuilder(
                requireContext(),
                0
            )
            builder2.setTitle(R.string.menu_import_sd_cameras_text)
            builder2.setMessage(R.string.dialog_import_confirm)
            builder2.setPositiveButton(R.string.dialog_button_yes, DialogClickHandler(this, 6))
            builder2.setNegativeButton(R.string.dialog_button_no, null)
            builder2.show()
        } else if (id == R.id.action_export_local) {
            // Asks the system document picker for a new XML file named cameras.xml; the chosen
            // location is handled by exportFileLauncher's callback.
            val intent2 = Intent("android.intent.action.CREATE_DOCUMENT")
            intent2.addCategory("android.intent.category.OPENABLE")
            intent2.setType("application/xml")
            intent2.putExtra("android.intent.extra.TITLE", "cameras.xml")
            try {
                exportFileLauncher.launch(intent2)
            } catch (e: ActivityNotFoundException) {
                this.showWarning(getString(R.string.error_file_picker_not_found))
            } catch (e: Exception) {
                val logger = Logger2
                logger.setTag("gp4")
                val severity = LogLevel.ERROR
                if (logger.isLoggable(severity)) {
                    Logger2.log(severity, "Failed to save xml file", e, e)
                }
                this.showWarning("Failed to save xml file")
            }
        } else if (id == R.id.action_import_cloud) {
            val cloudLogin =
                AppComponents.get(context).cloudService
            // With no cloud service or one that is not ready, cloud settings are opened with
            // request code 2; onActivityResult shows the import dialog once it returns RESULT_OK.
            if (cloudLogin == null || !cloudLogin.isReady()) {
                try {
                    ApiUtils.startCloudSettings(
                        requireActivity(),
                        this, 2
                    )
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            } else {
                importCloudCameras()
            }
        } else if (id == R.id.action_export_cloud) {
            val cloudLogin2 =
                AppComponents.get(context).cloudService
            // Same pattern as import, with request code 3 leading to exportCloudCameras.
            if (cloudLogin2 == null || !cloudLogin2.isReady()) {
                try {
                    ApiUtils.startCloudSettings(
                        requireActivity(),
                        this, 3
                    )
                } catch (e3: Exception) {
                    e3.printStackTrace()
                }
            } else {
                exportCloudCameras()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun onAddCameraClicked() {
        val context = requireContext()
        collapseSearch()
        // Returns 0 when the registry refused the camera, for example at the camera limit.
        val cameraId = addCamera("(ONVIF)", "Profile S", 3.toShort())
        reloadCameras()
        mCameraAdapter.notifyDataSetChanged()
        // Rebuilds the drag callback around the list that reloadCameras just created.
        setupItemTouchHelper()
        // Lazily load the shared camera database
        val cameras = CamerasDatabase.instance ?: synchronized(CamerasDatabase.lock) {
            // The null check is repeated inside the lock so only one thread creates and loads the
            // instance; the outer check avoids locking once it exists.
            CamerasDatabase.instance ?: CamerasDatabase().also {
                CamerasDatabase.instance = it
                it.load(context)
                Log.i("DB", "Loaded cameras database")
            }
        }
        val foundIndex = cameras.indexOfId(cameraId)
        // A 0 id from a failed add is not expected to be found, so the settings screen opens only
        // for a camera that really was added. All cameras are saved first so that screen reads the
        // new entry.
        if (foundIndex >= 0) {
            CameraConfigStore.saveAllCameras(context, true)
            ApiUtils.startCameraPrefActivity(context, foundIndex, true)
        }
    }

    override fun onPause() {
        super.onPause()
        val context = requireContext()
        // Matches the two registrations made in onResume.
        context.unregisterReceiver(receiver)

        try {
            CameraConfigStore.saveAllCameras(context, true)
            // Save the current database and swap in a freshly loaded one
            val isEqual = synchronized(CamerasDatabase.lock) {
                val oldDatabase = CamerasDatabase.instance
                CameraConfigStore.saveAllCameras(context, true)
                val newDatabase = CamerasDatabase()
                CamerasDatabase.instance = newDatabase
                newDatabase.load(context)
                CamerasDatabase.transferState(oldDatabase, newDatabase)
                oldDatabase == newDatabase
            }
            // Alarms are invalidated only when the reloaded database differs from the one it
            // replaced.
            if (!isEqual) {
                CameraSettings.invalidateAlarms(context)
            }
        } catch (e: Exception) {
            val logger = Logger2
            logger.setTag("gp4")
            val severity = LogLevel.ERROR
            if (logger.isLoggable(severity)) {
                Logger2.log(severity, "Error on preferences update", e, e)
            }
        }
        collapseFabMenu()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val context = requireContext()
        // Titles are rebuilt each time the menu is prepared, with the cloud service name inserted
        // by formatWithCloudName.
        menu.findItem(R.id.action_import_cloud).title =
            FrameDecoder.formatWithCloudName(context, R.string.menu_import_cloud_cameras_text)
        menu.findItem(R.id.action_export_cloud).title =
            FrameDecoder.formatWithCloudName(context, R.string.menu_export_cloud_cameras_text)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        val context = requireContext()
        // Save the current database and swap in a freshly loaded one
        val isEqual = synchronized(CamerasDatabase.lock) {
            val oldDatabase = CamerasDatabase.instance
            CameraConfigStore.saveAllCameras(context, false)
            val newDatabase = CamerasDatabase()
            CamerasDatabase.instance = newDatabase
            newDatabase.load(context)
            CamerasDatabase.transferState(oldDatabase, newDatabase)
            oldDatabase == newDatabase
        }
        if (!isEqual) {
            CameraSettings.invalidateAlarms(context)
        }

        // The list and adapter are refreshed after the swap so they read the new database.
        reloadCameras()
        mCameraAdapter.notifyDataSetChanged()

        // Both internal broadcasts go to the same receiver and are registered as not exported, so
        // only this app can send them.
        androidx.core.content.ContextCompat.registerReceiver(
            context, this.receiver,
            IntentFilter("com.dalralix.dvr.intent.action.INTERNAL_BACKGROUND_MODE"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED
        )
        androidx.core.content.ContextCompat.registerReceiver(
            context, this.receiver,
            IntentFilter("com.dalralix.dvr.intent.action.INTERNAL_WEB_SERVER"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED
        )

        val cameras = CamerasDatabase.instance ?: synchronized(CamerasDatabase.lock) {
            CamerasDatabase.instance ?: CamerasDatabase().also {
                CamerasDatabase.instance = it
                it.load(context)
                Log.i("DB", "Loaded cameras database")
            }
        }
        // With no cameras, cloud features enabled and no activity result seen since the fragment
        // was created, BackgroundTask3 runs on the main thread after 1500 ms.
        if (cameras.cameras.isEmpty()
            && !AppComponents.get(context).cloudDisabled
        ) {
            if (!anyActivityHappened) {
                Handler(Looper.getMainLooper()).postDelayed(BackgroundTask3(this, 5.toByte()), 1500)
            }
        }
    }

    /**
     * The review flow starts only off a TV and at least one camera exists. Any
     * Throwable is caught so the review cannot break view creation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        // No in-app review on a TV.
        if (!AppComponents.get(context).isTv) {
            val cameras = CamerasDatabase.instance ?: synchronized(CamerasDatabase.lock) {
                CamerasDatabase.instance ?: CamerasDatabase().also {
                    CamerasDatabase.instance = it
                    it.load(context)
                    Log.i("DB", "Loaded cameras database")
                }
            }
            if (cameras.cameras.size > 0) {
                try {
                    val reviewManager = RatingManager.instance
                    if (reviewManager.shouldPrompt()) {
                        // Falls back to the fragment context when there is no application context.
                        var appContext = context.applicationContext
                        if (appContext == null) {
                            appContext = context
                        }
                        val manager = com.google.android.play.core.review.ReviewManagerFactory.create(
                                appContext
                        )
                        // The completion listener gets the manager so it can continue once the
                        // review info request completes.
                        manager.requestReviewFlow().addOnCompleteListener(
                            ActionDispatcher(
                                this,
                                manager, 9
                            ) as com.google.android.gms.tasks.OnCompleteListener<com.google.android.play.core.review.ReviewInfo>
                        )
                    }
                } catch (th: Throwable) {
                    th.printStackTrace()
                }
            }
        }
    }

    override fun onDestroyView() {
        // The passcode dialog is dismissed so it does not outlive the view; the holder is cleared
        // either way.
        if (this.pinHolder != null) {
            val dialog = this.pinHolder!!.dialog
            if (dialog != null) {
                dialog.dismiss()
            }
        }
        this.pinHolder = null

        super.onDestroyView()
    }

    /**
     * The holder's bindingAdapterPosition indexes mCamerasRegistry, the filtered list, not the
     * full database.
     */
    fun findCameraEntry(viewHolder: CameraViewHolder): CameraEntry? {
        return CollectionUtils.findAt(
            viewHolder.bindingAdapterPosition,
            mCamerasRegistry
        ) as CameraEntry?
    }

    /**
     * Creates an empty camera under a fresh unique id, then sets manufacturer, profile and stream
     * format on the stored record. Returns the new id, or 0 when the registry refused the camera;
     * 0 is the failure value callers check.
     */
    fun addCamera(manufacturer: String?, model: String?, streamFormat: Short): Int {
        var cameraId = 0
        val context = requireContext()
        val camerasRegistry =
            CamerasDatabase.getInstance(context)
        val cameraSettings = CameraSettings()
        cameraSettings.cameraId = camerasRegistry.generateUniqueId()
        if (camerasRegistry.addCamera(cameraSettings, false)) {
            cameraId = cameraSettings.cameraId
        }
        if (cameraId != 0) {
            // The camera was just added under this id, so the lookup is expected to find it.
            val cameraRecord = CamerasDatabase.getInstance(context).findById(cameraId)!!
            val newCameraSettings = cameraRecord.cameraSettings
            newCameraSettings.manufacturer = manufacturer
            newCameraSettings.profile = model
            newCameraSettings.streamFormat = streamFormat
            // Tags are kept in the camera's extraUrls (showTagsDialog checks membership there), so
            // a camera created while a tag is selected joins that tag.
            if ("*" != this.selectedTag) {
                cameraRecord.cameraSettings.addExtraUrl(this.selectedTag)
            }
            notifyHostActivity()
        } else {
            // When the registry refuses the camera, the limit-reached warning is shown and no
            // camera is configured.
            val snapshot = SettingsSnapshot.capture()
            snapshot.enabled = false
            snapshot.apply()
            val showWarnText = getString(R.string.manage_toast_limit_reached)
            val restoreSnapshot = SettingsSnapshot.capture()
            restoreSnapshot.enabled = true
            restoreSnapshot.apply()
            val warnToast = Toaster.makeText(
                context, showWarnText,
                context.getDrawable(R.drawable.ic_alert_white_36dp),
                context.getColor(R.color.warn_background),
                context.getColor(R.color.defaultTextColor), 1
            )
            warnToast.show()
        }
        return cameraId
    }

    /**
     * Returns true only when the search view was expanded and collapsing it succeeded; it is false
     * when the menu is not created yet.
     */
    fun collapseSearch(): Boolean {
        if (searchMenuItem == null) return false
        if (searchMenuItem!!.isActionViewExpanded && searchMenuItem!!.collapseActionView()) {
            return true
        }
        return false
    }

    /**
     * Clones sourceSettings into a new camera with a fresh id, the given name and quality, and
     * then refreshes the list, tags and drag helper.
     */
    fun copyCamera(sourceSettings: CameraSettings?, name: String, quality: Short) {
        val context = requireContext()
        collapseSearch()
        val copySettings = CameraSettings()
        CameraSettings.copy(copySettings, sourceSettings)
        copySettings.cameraId = CamerasDatabase.getInstance(context).generateUniqueId()
        copySettings.name = name
        copySettings.quality = quality
        if (CamerasDatabase.getInstance(context).addCamera(copySettings, false)) {
            PayloadHolder.getInstance(context).logCameraAdded(copySettings, "Copy")
            // The insert is announced at the old list size, the end of the list; for 4 shown
            // cameras that is position 4. reloadCameras then replaces the list.
            mCameraAdapter.notifyItemInserted(mCamerasRegistry.size)
        }
        reloadCameras()
        reloadTags()
        notifyHostActivity()
        setupItemTouchHelper()
    }

    /**
     * Result of the add-cloud-camera dialog (CloudCameraSetupHelper): each picked camera is added
     * under a fresh id and, under a specific tag, with that tag, as addCamera does. A camera the
     * registry rejects stops the loop with the limit-reached warning; the ones before it stay.
     * Returns whether all were added.
     */
    fun addCloudCameras(cameras: List<CameraSettings>): Boolean {
        val context = requireContext()
        collapseSearch()
        val camerasRegistry = CamerasDatabase.getInstance(context)
        var added = true
        for (cameraSettings in cameras) {
            cameraSettings.cameraId = camerasRegistry.generateUniqueId()
            if ("*" != this.selectedTag) {
                cameraSettings.addExtraUrl(this.selectedTag)
            }
            if (!camerasRegistry.addCamera(cameraSettings, false)) {
                added = false
                break
            }
            // Logged only for cameras the registry accepted.
            PayloadHolder.getInstance(context).logCameraAdded(cameraSettings, "Cloud")
        }
        // The refresh runs even after an early stop, so cameras added before the refused one
        // appear in the list.
        reloadCameras()
        reloadTags()
        notifyHostActivity()
        setupItemTouchHelper()
        if (!added) {
            showWarning(getString(R.string.manage_toast_limit_reached))
        }
        return added
    }

    /**
     * Clears the camera preferences and empties the shared database; it does not reload the list
     * or notify the adapter itself.
     */
    fun deleteAllCameras() {
        val context = requireContext()
        try {
            val defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context)
            val edit = defaultSharedPreferences.edit()
            // Removes every preference key that removeNonKeptKeys does not keep; apply writes them
            // in the background.
            CameraConfigStore.removeNonKeptKeys(defaultSharedPreferences, edit)
            edit.apply()
            val cameras = CamerasDatabase.instance ?: synchronized(CamerasDatabase.lock) {
                CamerasDatabase.instance ?: CamerasDatabase().also {
                    CamerasDatabase.instance = it
                    it.load(context)
                    Log.i("DB", "Loaded cameras database")
                }
            }
            // Removes from the last index down, so removals do not shift the entries still to be
            // removed; with 3 cameras the order is 2, 1, 0. The id index and enabled list are
            // rebuilt after each removal.
            var index = cameras.cameras.size - 1
            while (index >= 0) {
                cameras.cameras.removeAt(index)
                cameras.rebuildIdIndex()
                cameras.rebuildEnabledList()
                index--
            }
        } catch (e: Exception) {
            val logger = Logger2
            logger.setTag("gp4")
            val severity = LogLevel.ERROR
            if (logger.isLoggable(severity)) {
                Logger2.log(severity, "Failed to delete all cameras", e, e)
            }
        }
    }

    /**
     * Search is shown only when cloud features are enabled and the selected tag has more than one
     * camera; a null list counts as zero. With exactly one camera, search is collapsed and hidden.
     */
    fun updateSearchVisibility() {
        if (this.searchMenuItem == null) return
        val context = requireContext()
        var visible = false
        if (!AppComponents.get(context).cloudDisabled) {
            val cameras = CamerasDatabase.instance ?: synchronized(CamerasDatabase.lock) {
                CamerasDatabase.instance ?: CamerasDatabase().also {
                    CamerasDatabase.instance = it
                    it.load(context)
                    Log.i("DB", "Loaded cameras database")
                }
            }
            val tagCameras = cameras.filterCamerasByTag(this.selectedTag, false)
            if ((tagCameras?.size ?: 0) > 1) {
                visible = true
            }
        }
        if (!visible) {
            collapseSearch()
        }
        this.searchMenuItem!!.setVisible(visible)
    }

    /**
     * Finds the tag's position in tags, or -1 if absent, and passes position + 1 to
     * createBackground. An unknown tag gives 0 and the first tag gives 1; a tag at position 2
     * gives 3.
     */
    fun tagColorDrawable(tag: String): GradientDrawable? {
        val requireContext = requireContext()
        var i2 = 0
        val iterator = this.tags.iterator()
        while (true) {
            if (!iterator.hasNext()) {
                i2 = -1
                break
            } else if (iterator.next().first == tag) {
                break
            } else {
                i2++
            }
        }
        return ActivityHelper.createBackground(requireContext, i2 + 1)
    }

    /**
     * With no tags, the new-tag dialog opens instead, unless tempTag is true, in which case
     * nothing is shown. Otherwise camera must be non-null, because its extraUrls decide which
     * boxes start checked.
     */
    fun showTagsDialog(camera: CameraSettings?, cameraId: Int, tempTag: Boolean) {
        if (this.tags.isEmpty()) {
            if (!tempTag) {
                showNewTagDialog(cameraId, camera)
            }
            return
        }
        val tagsSize = this.tags.size
        val tagNames = arrayOfNulls<String>(tagsSize)
        for (i in 0 until tagsSize) {
            tagNames[i] = this.tags[i].first
        }
        // The same checkedTags array goes to the choice listener and to the OK listener, which
        // reads it when the dialog is confirmed.
        val checkedTags = BooleanArray(tagsSize)
        for (i2 in 0 until tagsSize) {
            checkedTags[i2] = camera!!.extraUrls.contains(tagNames[i2])
        }
        val context = mRecyclerView.getContext()
        val alertDialog = MaterialAlertDialogBuilder(context, 0)
        alertDialog.setIcon(R.drawable.ic_tag_white_36dp)
        alertDialog.setTitle(getString(R.string.tag_tags))
        alertDialog.setMultiChoiceItems(
            tagNames as Array<CharSequence>,
            checkedTags,
            VersionListener(checkedTags)
        )
        alertDialog.setPositiveButton(
            R.string.dialog_button_ok,
            ChoiceDialogListener(camera, tagNames, checkedTags, this, cameraId)
        )
        alertDialog.setNeutralButton(
            R.string.dialog_button_new,
            NewTagListener(this, cameraId, camera)
        )
        alertDialog.setNegativeButton(R.string.dialog_button_cancel, CancelClickListener(2))
        alertDialog.show()
    }

    /**
     * Loads tag counts from the shared database; a null result becomes an empty list, which hides
     * the spinner in refreshTagSpinner.
     */
    fun reloadTags() {
        val context = requireContext()
        val cameras = CamerasDatabase.instance ?: synchronized(CamerasDatabase.lock) {
            CamerasDatabase.instance ?: CamerasDatabase().also {
                CamerasDatabase.instance = it
                it.load(context)
                Log.i("DB", "Loaded cameras database")
            }
        }
        val tagsList = cameras.getTagCounts(context, false, false)
        this.tags =
            if (tagsList != null) ArrayList<Pair<String, Int>>(tagsList.asList())
            else ArrayList<Pair<String, Int>>()
        refreshTagSpinner()
    }

    /**
     * Returns early until onCreateView has created the spinner.
     */
    fun refreshTagSpinner() {
        if (this.toolbarSpinner == null) return
        // With no tags the spinner is hidden and the up button is shown in its place.
        val tempTag = this.tags.isEmpty()
        this.toolbarSpinner!!.setVisibility(if (tempTag) View.GONE else View.VISIBLE)
        val fragmentActivity = requireActivity() as BaseActivity
        fragmentActivity.getSupportActionBar()?.setDisplayHomeAsUpEnabled(tempTag)
        (this.toolbarSpinner!!.getAdapter() as TagSpinnerAdapter).reload()
        (this.toolbarSpinner!!.getAdapter() as TagSpinnerAdapter).notifyDataSetChanged()
    }

    /**
     * Builds a fresh drag callback over the current list and adapter, with dragging off at first.
     * The previous helper is detached first so two helpers never act on the RecyclerView at once.
     */
    fun setupItemTouchHelper() {
        val cameraDragCallback = CameraDragCallback(
            this,
            this.mCamerasRegistry,
            this.mCameraAdapter
        )
        this.mCameraDragCallback = cameraDragCallback
        cameraDragCallback.dragEnabled = false
        cameraDragCallback.onDragFinished = DragFinishedListener(cameraDragCallback, this, 27)
        if (this.mItemTouchHelper != null) {
            this.mItemTouchHelper!!.attachToRecyclerView(null)
        }
        val itemTouchHelper =
            ItemTouchHelper(
                cameraDragCallback
            )
        itemTouchHelper.attachToRecyclerView(this.mRecyclerView)
        this.mItemTouchHelper = itemTouchHelper
    }

    /**
     * Reads the cameras of selectedTag and applies the search prefix. The result becomes
     * mCamerasRegistry and the drag callback's items. Callers still notify the adapter themselves.
     */
    fun reloadCameras() {
        val context = requireContext()
        var registry: ArrayList<CameraEntry>? =
            CamerasDatabase.getInstance(context).filterCamerasByTag(this.selectedTag, false)
        reloadTags()
        // A null result for the selected tag resets the selection to "*", saves that in
        // AppSettings and filters again.
        if (registry == null) {
            this.selectedTag = "*"
            AppSettings.getInstance(context).selectedTag = this.selectedTag
            registry = CamerasDatabase.getInstance(context).filterCamerasByTag(this.selectedTag, false)
        }
        if (registry != null) {
            // The prefix match ignores case, and cameras without a name are dropped. The query
            // "gar" keeps "Garage" but not "Big Garage".
            if (searchQuery.length > 0) {
                val filtered = ArrayList<CameraEntry>()
                for (cam in registry) {
                    val camName = cam.cameraSettings.name
                    if (camName != null && camName.startsWith(this.searchQuery, true)) {
                        filtered.add(cam)
                    }
                }
                registry = filtered
            }
            this.mCamerasRegistry = registry
            this.mCameraDragCallback?.items = registry
            updateSearchVisibility()
            return
        }
        // Reached only when even the "*" filter returns null.
        Preconditions.fail("No cameras found for tag " + this.selectedTag)
    }

    /**
     * Shows message as a toast with the alert icon and warning colors; addCamera builds the same
     * toast inline.
     */
    fun showWarning(message: String) {
        val context = requireContext()
        val snapshot = SettingsSnapshot.capture()
        snapshot.enabled = false
        snapshot.apply()
        val restoreSnapshot = SettingsSnapshot.capture()
        restoreSnapshot.enabled = true
        restoreSnapshot.apply()
        val warnToast = Toaster.makeText(
            context, message,
            context.getDrawable(R.drawable.ic_alert_white_36dp),
            context.getColor(R.color.warn_background),
            context.getColor(R.color.defaultTextColor), 1
        )
        warnToast.show()
    }

    fun showSnackbar(color: Int, text: String?) {
        // Duration 0 is Snackbar.LENGTH_LONG; null text is shown as an empty string.
        val bar = com.google.android.material.snackbar.Snackbar.make(
            requireActivity()
                .findViewById(R.id.rootLayout), text ?: "", 0
        )
        bar.view.setBackgroundColor(color)
        bar.show()
    }

    /**
     * The isInitialized check lets onPause call this even when onCreateView never set
     * fabMultipleMenu.
     */
    fun collapseFabMenu() {
        fabMultipleMenuVisible = false
        if (::fabMultipleMenu.isInitialized) {
            val subMenu = fabMultipleMenu.findViewById<View?>(R.id.fab_sub_menu)
            if (subMenu is ViewGroup) {
                val childCount = subMenu.childCount
                var delay: Long = 0
                var i = 0
                // Each child fades out and slides down by its height plus 8 dp over 150 ms,
                // started 30 ms after the previous one. With 3 children the starts are 0, 30 and
                // 60 ms, so the last ends at 210 ms.
                while (i < childCount) {
                    val child = subMenu.getChildAt(i)

                    val translate = child.height + ActivityHelper.dpToPx(requireContext(), 8)

                    val isLast = i == childCount - 1
                    child.animate()
                        .alpha(0f)
                        .translationY(translate.toFloat())
                        .setDuration(150)
                        .setStartDelay(delay)
                        .setInterpolator(QuintInterpolator(0.toByte()))
                        .withEndAction(if (isLast) ViewHideRunnable(subMenu, 0) else null)
                        .start()

                    delay += 30
                    i++
                }
            } else if (subMenu != null) {
                subMenu.visibility = View.GONE
            }

            val fab = fabMultipleMenu.findViewById<FloatingActionButton?>(R.id.fab_main)
            if (fab != null) {
                // The main button's rotation returns to 0 over 200 ms while the overlay fades over
                // 300 ms.
                fab.animate().rotation(0f).setDuration(200).start()
            }
            mFabOverlayAnimator?.fadeOut(300)
        }
    }

    /**
     * Asks for a tag name in an EditText padded by 12 dp. The OK listener reads the field and gets
     * the camera and id; Cancel goes to NewTagListener with the same camera and id.
     */
    fun showNewTagDialog(cameraId: Int, camera: CameraSettings?) {
        val context = requireContext()
        val container = FrameLayout(context)
        val padding = ActivityHelper.dpToPx(context, 12)
        container.setPadding(padding, padding, padding, padding)
        val nameEdit = EditText(context)
        container.addView(nameEdit)
        val dialog = MaterialAlertDialogBuilder(context, 0)
        dialog.setTitle(R.string.tag_new)
        dialog.setView(container)
        dialog.setPositiveButton(R.string.dialog_button_ok,
            TagNameListener(nameEdit, this, camera, cameraId))
        dialog.setNegativeButton(R.string.dialog_button_cancel,
            NewTagListener(this, camera, cameraId, 2))
        dialog.show()
    }

    /**
     * Both launchers are registered as property initializers, while the fragment is constructed,
     * because the Activity Result API needs registration before the fragment is created.
     */
    val importFileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        FileResultCallback(this, 1)
    )

    /**
     * Used by the export-local menu item; FileResultCallback with code 2 handles the document the
     * user picked.
     */
    val exportFileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        FileResultCallback(this, 2)
    )

    /**
     * Only asks for confirmation; CloudExportListener with code 3 does the import when the user
     * confirms.
     */
    fun importCloudCameras() {
        val context = requireContext()
        val alertDialog = MaterialAlertDialogBuilder(context, 0)
        alertDialog.setTitle(
            FrameDecoder.formatWithCloudName(
                context,
                R.string.menu_import_cloud_cameras_text
            )
        )
        alertDialog.setIcon(R.drawable.ic_cloud_download_white_24dp)
        alertDialog.setMessage(R.string.dialog_import_confirm)
        alertDialog.setPositiveButton(
            R.string.dialog_button_import,
            CloudExportListener(context, this, 3)
        )
        alertDialog.setNegativeButton(R.string.dialog_button_cancel, null)
        alertDialog.show()
    }

    /**
     * Only asks for confirmation, with the cloud service name in title and message;
     * CloudExportListener with code 1 does the export.
     */
    fun exportCloudCameras() {
        val context = requireContext()
        val alertDialog = MaterialAlertDialogBuilder(context, 0)
        alertDialog.setTitle(
            FrameDecoder.formatWithCloudName(
                context,
                R.string.menu_export_cloud_cameras_text
            )
        )
        alertDialog.setIcon(R.drawable.ic_cloud_upload_white_24dp)
        alertDialog.setMessage(
            FrameDecoder.formatWithCloudName(
                context,
                R.string.dialog_export_cloud_confirm
            ))
        alertDialog.setPositiveButton(
            R.string.dialog_button_export,
            CloudExportListener(context, this, 1)
        )
        alertDialog.setNegativeButton(R.string.dialog_button_cancel, null)
        alertDialog.show()
    }

    companion object {
        const val INDEX_NONE = 0
    }
}
