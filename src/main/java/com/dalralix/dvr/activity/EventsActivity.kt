/*
 * Shows the event archive screen, filtered by source (local or cloud), sort order, an optional
 * date/time and a set of cameras. The filter state sits in public fields that the listener classes
 * read and change. onCreate reads that state back from AppSettings, builds the camera list, wires
 * four chips to EventsClickListener codes 0 to 7, refreshes the chip labels and adds the archive
 * fragment. The camera and type dialogs pass their results to SelectionClickListener and
 * DialogShowListener, and saveSettings writes the state back. One receiver is registered for two
 * internal broadcasts in onResume and unregistered in onPause.
 */
package com.dalralix.dvr.activity

import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.database.CamerasDatabase
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import androidx.core.content.ContextCompat
import com.selsavo.app.Application
import java.util.Date
import java.util.function.Consumer
import kotlin.jvm.internal.Ref
import unnamed.ActivityHelper
import unnamed.AppComponents
import unnamed.AppHelpers
import unnamed.AppHelpers3
import unnamed.CameraChipListener
import unnamed.CameraEntry
import unnamed.CameraHelpers
import unnamed.CameraUtils3
import unnamed.ClickActionListener
import unnamed.DefaultTagCallback
import unnamed.DelegatingCameraConnection
import unnamed.DeviceUtils
import unnamed.DialogShowListener
import unnamed.DispatchingReceiver
import unnamed.DrawerActivity
import unnamed.EventsClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import unnamed.IntParser2
import unnamed.SelectionClickListener
import unnamed.ThemeUtils
import unnamed.EventLogTag

class EventsActivity : DrawerActivity() {

    private lateinit var typeChip: Chip
    private lateinit var camerasChip: Chip
    private lateinit var sortChip: Chip
    private lateinit var dateTimeChip: Chip

    /**
     * Baseline chip paddings, read from the layout in onCreate; updateChips rebuilds from them, so
     * size compensation never piles up across calls.
     */
    private var chipStartPadding = 0f
    private var chipEndPadding = 0f

    /**
     * Index into EventLogTag.eventFilterNames; onCreate clamps it to that range because
     * updateChips indexes the array directly.
     */
    @JvmField
    var sortOrder = 0
    /**
     * Either TYPE_SDCARD or TYPE_CLOUD; it also decides which AppSettings string holds the saved
     * camera selection.
     */
    @JvmField
    var sourceType = TYPE_SDCARD
    /**
     * 0 means no date is chosen; updateChips treats only values above 0 as a date.
     */
    @JvmField
    var dateTimeMillis = 0L

    /**
     * Filled by loadCameras; the dialog rows and the id lists follow this order.
     */
    @JvmField
    var cameras = emptyList<CameraEntry>()

    /**
     * null means all cameras; a set restricts the view to those ids.
     */
    @JvmField
    var selectedCameraIds: Set<Int>? = null

    /**
     * The same instance is registered for two actions in onResume and released by one
     * unregisterReceiver call in onPause.
     */
    private val receiver = DispatchingReceiver(this, 4)

    /**
     * For the cloud source, each camera is loaded and prepared if needed, then kept only if its
     * delegate's recordCount has the ARCHIVE_CLOUD bit. The cast throws if a camera's
     * implementation is not a DelegatingCameraConnection. Other sources return the full list.
     */
    fun loadCameras(): List<CameraEntry> {
        val cameras = CamerasDatabase.getInstance(this).cameras
        return when (sourceType) {
            TYPE_CLOUD -> {
                // Prepare cameras with cloud archive support only
                val camerasWithRecordings = ArrayList<CameraEntry>()
                cameras.forEach {
                    if (!it.isLoaded) {
                        it.load(this)
                        it.prepare()
                    }
                    val cameraConnection = it.cameraImplChecked as DelegatingCameraConnection
                    if (DeviceUtils.hasFlag(
                            ARCHIVE_CLOUD,
                            cameraConnection.delegate.recordCount
                        )
                    ) {
                        camerasWithRecordings.add(it)
                    }
                }
                camerasWithRecordings
            }

            TYPE_SDCARD -> cameras
            else -> cameras
        }
    }

    /**
     * Get list of either saved or all camera IDs.
     */
    private fun getSelectedCameraIds(): List<Int> {
        // Get all camera ids
        val allCameraIds = ArrayList<Int>(cameras.size)
        // Collects ids in camera order. A saved selection is intersected with them, and if nothing
        // survives (saved {5} but cameras are 1 and 2), all ids are returned. The fragment
        // therefore never gets an empty list while cameras exist.
        for (camera in cameras) {
            allCameraIds.add(camera.cameraSettings.cameraId)
        }
        selectedCameraIds?.let {
            // Return only checked cameras, if any
            val checkedCameraIds = allCameraIds.filter(it::contains)
            if (checkedCameraIds.isNotEmpty())
                return checkedCameraIds
        }
        return allCameraIds
    }

    /**
     * Get list of user selected camera IDs to show events for.
     */
    fun loadSelectedCameraIds(): Set<Int>? {
        // Cloud selections live in emailBody and local ones in emailSubject. Entries are trimmed
        // and non-numbers dropped, so " 3, x,7" gives {3, 7}. An empty or null string gives null,
        // meaning all cameras.
        val appSettings = AppSettings.getInstance(this)
        val cameraIdsList = if (sourceType == TYPE_CLOUD)
            appSettings.emailBody
        else
            appSettings.emailSubject
        return cameraIdsList.orEmpty().split(',')
            .map { it.trim() }
            .mapNotNull { it.toIntOrNull() }
            .toSet()
            .takeIf { it.isNotEmpty() }
    }

    /**
     * Save events type, sort order and selected cameras.
     */
    fun saveSettings() {
        // gridRows 1 stands for cloud and 0 for local, matching the gridRows == 1 test in
        // onCreate. A null selection is stored as an empty string, which loadSelectedCameraIds
        // turns back into null.
        val appSettings = AppSettings.getInstance(this)
        appSettings.gridRows = if (sourceType == TYPE_CLOUD) 1 else 0
        appSettings.gridSpacing = sortOrder
        val cameraIds = selectedCameraIds?.joinToString(",").orEmpty()
        if (sourceType == TYPE_CLOUD)
            appSettings.emailBody = cameraIds
        else
            appSettings.emailSubject = cameraIds
        AppHelpers.saveSettings(this, appSettings)
    }

    /**
     * Open events fragment for the list of cameras IDs.
     */
    fun showEventsFragment() {
        // The fragment is added, not replaced, into the container under the tag "rm2".
        val cameraIds = getSelectedCameraIds().toIntArray()
        val fragment = EventLogTag.newArchiveFragment(cameraIds, sourceType, sortOrder, dateTimeMillis)
        supportFragmentManager.beginTransaction().apply {
            add(R.id.container, fragment, "rm2")
            commit()
        }
    }

    /**
     * Show camera selection dialog to user with list of all cameras.
     * User can select to show events only for selected cameras.
     */
    fun showCameraDialog() {
        // With no cameras there are no rows to pick, so no dialog is shown.
        if (cameras.isEmpty())
            return
        // Row 0 is "all cameras", and row i maps to cameras[i - 1].
        val camerasTitles = (listOf(getString(R.string.tag_all_cameras)) +
                cameras.map { it.cameraSettings.name }).toTypedArray<CharSequence>()
        val isAllSelected = selectedCameraIds == null
        val checkedCamerasIds = getSelectedCameraIds().toMutableSet()
        // Row 0 is checked only when there is no saved selection. The other rows are checked only
        // when a selection exists and holds that camera's id. With no selection and 3 cameras this
        // gives [true, false, false, false].
        val items =
            BooleanArray(camerasTitles.size) { index ->
                if (index == 0)
                    isAllSelected
                else
                    !isAllSelected && checkedCamerasIds.contains(cameras[index - 1].cameraSettings.cameraId)
            }
        // Retrieve tags info
        val colors = CamerasDatabase.getInstance(this).getTagCounts(this, false, true)
        val colorList = if (colors != null) {
            val enumeratedList = colors.mapIndexed { index, pair ->
                Pair(pair.first, ActivityHelper.getTagColor(index + 1))
            }
            val filteredList = enumeratedList.filter { pair ->
                val tag = pair.first
                cameras.any {
                    it.cameraSettings.extraUrls.contains(tag)
                }
            }
            filteredList
        } else {
            emptyList()
        }
        // Shared by the tag chips and the dialog show listener
        val result = Ref.ObjectRef<Consumer<String>>()
        result.element = DefaultTagCallback(20)
        val dialog = MaterialAlertDialogBuilder(this, 0).apply {
            // Without tags the dialog gets a plain title; otherwise a custom view with a title
            // text and a row of tag chips replaces it.
            if (colorList.isEmpty())
                setTitle(R.string.events_cameras)
            else {
                val cameraChipListener = CameraChipListener(result, 0)
                // 24 dp serves both as horizontal padding and as the top padding of the layout.
                val paddingStart = ActivityHelper.dpToPx(this@EventsActivity, 24)
                val textView = TextView(this@EventsActivity).apply {
                    val outValue = TypedValue()
                    if (theme.resolveAttribute(R.attr.textAppearanceHeadlineSmall, outValue, true)) {
                        setTextAppearance(outValue.resourceId)
                    }
                    val textColor = CameraUtils3.getThemeColorOrNull(context, R.attr.colorOnSurface)
                    // If colorOnSurface cannot be resolved, the color falls back to 0 (fully
                    // transparent).
                    setTextColor(textColor ?: 0x00000000)
                    setText(R.string.events_cameras)
                    setPadding(paddingStart, 0, paddingStart, 0)
                }
                val chipGroup = ChipGroup(this@EventsActivity, null).apply {
                    // The chips stay on one row, and the HorizontalScrollView below scrolls them.
                    isSingleLine = true
                    colorList.forEach { tag ->
                        val title = tag.first
                        val color = tag.second
                        val chip = Chip(context, null).apply {
                            text = title
                            chipBackgroundColor = ColorStateList.valueOf(color)
                            chipStrokeWidth = 0f
                            setTextColor(Color.WHITE)
                            setOnClickListener(
                                ClickActionListener(cameraChipListener, title, 2)
                            )
                        }
                        addView(chip)
                    }
                }
                val horizontalScrollView = HorizontalScrollView(this@EventsActivity).apply {
                    isHorizontalScrollBarEnabled = false
                    // With clipToPadding off, chips stay visible while scrolled into the side
                    // padding.
                    clipToPadding = false
                    setPadding(
                        paddingStart,
                        ActivityHelper.dpToPx(this@EventsActivity, 8),
                        paddingStart,
                        0
                    )
                    addView(chipGroup)
                }
                val linearLayout = LinearLayout(this@EventsActivity).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(0, paddingStart, 0, 0)
                    addView(textView)
                    addView(horizontalScrollView)
                }
                setView(linearLayout)
            }
            setMultiChoiceItems(camerasTitles, items, null)
        }
        val alertDialog =
            dialog.setPositiveButton(android.R.string.ok, SelectionClickListener(this, items, 4))
                .setNegativeButton(android.R.string.cancel, null)
                .create()
        alertDialog.setOnShowListener(DialogShowListener(alertDialog, result, items, this))
        alertDialog.show()
    }

    /**
     * Show events source selection dialog to user with
     * lists of either local or cloud archive.
     */
    fun showTypeDialog() {
        // Maps dialog position to source type: 0 is local and 1 is cloud; checked is -1 if
        // sourceType is neither.
        val which = intArrayOf(TYPE_SDCARD, TYPE_CLOUD)
        val iconTint = CameraUtils3.getThemeColorOrNull(this, R.attr.colorOnSurfaceVariant) ?: 0
        val items = arrayOf(
            AppHelpers3.buildIconLabel(
                this,
                if (AppComponents.get(this)
                        .isTv
                ) R.drawable.ic_television_white_24dp else R.drawable.ic_cellphone_android_white_24dp,
                iconTint,
                getString(R.string.archive_local)
            ),
            AppHelpers3.buildIconLabel(
                this,
                R.drawable.ic_cloud_white_24dp,
                iconTint,
                getString(R.string.events_cloud)
            )
        )
        val checked = which.indexOf(sourceType)
        val dialog = MaterialAlertDialogBuilder(this, 0).apply {
            setTitle(R.string.events_type)
            setSingleChoiceItems(items, checked, SelectionClickListener(this@EventsActivity, which, 3))
        }.setNegativeButton(android.R.string.cancel, null)
        dialog.show()
    }

    /**
     * Show either new playback type for archive (local or cloud archive) or
     * new list of camera ids with recordings.
     */
    fun updateChips() {
        // The type chip's label and icon follow the source; local uses a TV icon on TV and a phone
        // icon elsewhere.
        val isCloudArchive = sourceType == TYPE_CLOUD
        typeChip.text = getString(if (isCloudArchive) R.string.events_cloud else R.string.archive_local)
        typeChip.setChipIconResource(
            if (isCloudArchive) {
                R.drawable.ic_cloud_white_18dp
            } else {
                if (AppComponents.get(this).isTv)
                    R.drawable.ic_television_white_24dp
                else
                    R.drawable.ic_cellphone_android_white_18dp
            }
        )
        val checkedCameraIds = getSelectedCameraIds()
        // A custom label appears only when a selection exists and the effective list is smaller
        // than the camera list. With 5 cameras and {2, 4} saved, the label is the "selected"
        // string for 2. If every saved id is gone, the fallback list equals the full list, so "all
        // cameras" shows.
        val cameraTitle = if (selectedCameraIds != null && checkedCameraIds.size != cameras.size) {
            if (checkedCameraIds.size == 1)
                cameras.first { it.cameraSettings.cameraId == checkedCameraIds[0] }.cameraSettings.name
            else
                getString(R.string.events_cameras_selected, checkedCameraIds.size)
        } else {
            getString(R.string.tag_all_cameras)
        }
        camerasChip.text = cameraTitle
        val sortEntries = EventLogTag.eventFilterNames(this)
        // Safe to index only because onCreate clamped sortOrder; a listener that sets it out of
        // range would throw here.
        sortChip.text = sortEntries[sortOrder]
        val hasDateTime = dateTimeMillis > 0
        // Without a date the chip has no text and no close icon.
        dateTimeChip.text = if (hasDateTime)
            DeviceUtils.getDateTimeFormat(this).format(Date(dateTimeMillis))
        else
            null
        dateTimeChip.isCloseIconVisible = hasDateTime
        val startPadding = if (hasDateTime)
            ActivityHelper.dpToPx(this, 6).toFloat()
        else
            0f
        dateTimeChip.textStartPadding = startPadding
        dateTimeChip.textEndPadding = startPadding
        dateTimeChip.chipStartPadding = chipStartPadding
        dateTimeChip.chipEndPadding = chipEndPadding
        // Keeps the chip from shrinking when it shows no date. Any shortfall against 48 dp is
        // split over both sides, with the odd pixel on the end side. A diff of 7 px adds 3 px at
        // the start and 4 px at the end.
        val defaultChipWidth = ActivityHelper.dpToPx(this, 48)
        val diff = defaultChipWidth - (dateTimeChip.chipDrawable?.intrinsicWidth ?: 0)
        if (!hasDateTime && diff > 0) {
                // Compensate chip size, so it doesn't change its size when hint replaces date text
                dateTimeChip.chipStartPadding = chipStartPadding + diff / 2
                dateTimeChip.chipEndPadding = chipEndPadding + diff - diff / 2
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the inflated layout picks it up.
        val appSettings = AppSettings.getInstance(this)
        ThemeUtils.applyTheme(appSettings, this)
        super.onCreate(savedInstanceState)
        IntParser2.requireValid(appSettings.dataRetention)
        setContentView(R.layout.activity_events_all)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        ActivityHelper.setupEdgeToEdge(this, R.id.superLayout, false)
        ActivityHelper.applyWindowFlags(this)

        val appComponents = AppComponents.get(this)
        // On TV the toolbar's scroll flags are cleared, so it stays pinned.
        if (appComponents.isTv) {
            // No toolbar scrolling on TV
            val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
            val lp = appBarLayout.getChildAt(0).layoutParams as AppBarLayout.LayoutParams
            lp.scrollFlags = 0
        }

        // Load settings
        sourceType = if (appSettings.gridRows == 1) TYPE_CLOUD else TYPE_SDCARD
        // A stored sort index outside the filter names falls back to 0.
        sortOrder = appSettings.gridSpacing.let {
            if (it >= 0 && it < EventLogTag.eventFilterNames(this).size)
                it
            else
                null
        } ?: 0
        selectedCameraIds = loadSelectedCameraIds()

        typeChip = findViewById(R.id.chipType)
        camerasChip = findViewById(R.id.chipCameras)
        sortChip = findViewById(R.id.chipSort)
        // Each code tells the shared listener class which chip was touched and whether it was the
        // chip or its close icon.
        typeChip.setOnClickListener(EventsClickListener(this, 0))
        typeChip.setOnCloseIconClickListener(EventsClickListener(this, 1))
        camerasChip.setOnClickListener(EventsClickListener(this, 2))
        camerasChip.setOnCloseIconClickListener(EventsClickListener(this, 3))
        sortChip.setOnClickListener(EventsClickListener(this, 4))
        sortChip.setOnCloseIconClickListener(EventsClickListener(this, 5))

        dateTimeChip = findViewById(R.id.chipDateTime)
        // Captured before updateChips first changes these paddings.
        chipStartPadding = dateTimeChip.chipStartPadding
        chipEndPadding = dateTimeChip.chipEndPadding
        dateTimeChip.setOnClickListener(EventsClickListener(this, 6))
        dateTimeChip.setOnCloseIconClickListener(EventsClickListener(this, 7))

        // Load camera list
        cameras = loadCameras()
        updateChips()

        // Active default fragment.
        if (savedInstanceState == null) {
            showEventsFragment()
        }

        requireNotNull(supportActionBar).apply {
            setTitle(R.string.events_title)
            // Show title and 'back button' in toolbar
            setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_HOME_AS_UP
                        or ActionBar.DISPLAY_SHOW_TITLE
            )
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onResume() {
        super.onResume()
        // The drawer is set up on every resume, not only once in onCreate.
        setupDrawer(true, true)

        val app = Application.INITIAL_STATE
        CameraHelpers.onActivityResumed(this)

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside the app.
        ContextCompat.registerReceiver(
            this,
            receiver,
            IntentFilter("com.dalralix.dvr.intent.action.INTERNAL_BACKGROUND_MODE"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            receiver,
            IntentFilter("com.dalralix.dvr.intent.action.INTERNAL_WEB_SERVER"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onPause() {
        super.onPause()
        val app = Application.INITIAL_STATE
        CameraHelpers.onActivityPaused(this)

        // Pairs with the two registrations in onResume; one call removes the receiver from both
        // filters.
        unregisterReceiver(receiver)
    }

    private companion object {
        const val TYPE_SDCARD = 1
        const val TYPE_CLOUD = 2
        /**
         * Bit tested against the delegate's recordCount in loadCameras to detect cloud archive
         * support.
         */
        const val ARCHIVE_CLOUD = 64
    }
}
