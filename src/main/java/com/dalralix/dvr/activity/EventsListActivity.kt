/*
 * Shows one camera's event archive, chosen by the "camera_id" extra, as a fragment under a header
 * offering a local and a cloud choice. onCreate builds the views and picks the starting mode from
 * the intent, settings and saved state. It calls showList only on a first launch; showList stores
 * sortMode, dims the unselected choice through updateLayoutAlpha and adds the archive fragment.
 * sortMode and eventFilter survive recreation through onSaveInstanceState, and the cloud label is
 * refilled on every resume and configuration change.
 */
package com.dalralix.dvr.activity

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.database.CamerasDatabase
import com.google.android.material.appbar.AppBarLayout
import unnamed.ActivityHelper
import unnamed.AnimatedLayoutParams
import unnamed.AppComponents
import unnamed.BaseActivity
import unnamed.CameraHelpers
import unnamed.DelegatingCameraConnection
import unnamed.EventLogTag
import unnamed.EventsClickListener2
import unnamed.IntParser2
import unnamed.ThemeUtils

class EventsListActivity : BaseActivity() {

    private lateinit var layoutLocal: View
    private lateinit var layoutCloud: View
    private lateinit var textLocal: View
    private lateinit var textCloud: TextView
    // 1 - local archive, 2 - cloud archive
    @JvmField var sortMode: Byte = 1
    /**
     * Filter handed to the archive fragment; any value other than FILTER_ALL makes viewSortActive
     * visible.
     */
    @JvmField var eventFilter = FILTER_ALL

    override fun onCreate(savedInstanceState: Bundle?) {
        val settings = AppSettings.getInstance(this)
        ThemeUtils.applyTheme(settings, this)
        // Theme settings are applied before super.onCreate and setContentView, so they are in
        // place when the layout is inflated.
        super.onCreate(savedInstanceState)

        // On API 35 and newer this call is skipped; older releases get a black status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.statusBarColor = Color.BLACK
        }

        val cameraId = intent.getIntExtra("camera_id", 0)
        val cameraConfig = CamerasDatabase.getInstance(this).findById(cameraId)
        // When no camera matches the id (the extra defaults to 0), the activity finishes before
        // setContentView, so none of the lateinit view fields are assigned.
        if (cameraConfig == null) {
            Log.w("EventsListActivity", "Camera $cameraId not found. Closing events list.")
            finish()
            return
        }

        IntParser2.applyDataRetention(settings.dataRetention)

        setContentView(R.layout.activity_events)

        textLocal = findViewById(R.id.textLocal)
        layoutLocal = findViewById(R.id.layoutLocal)
        layoutLocal.setOnClickListener(EventsClickListener2(this, 0))
        textCloud = findViewById(R.id.textCloud)
        layoutCloud = findViewById(R.id.layoutCloud)
        layoutCloud.setOnClickListener(EventsClickListener2(this, 1))

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        ActivityHelper.setupEdgeToEdge(this, R.id.superLayout, false)
        ActivityHelper.applyWindowFlags(this)

        if (AppComponents.get(this).isTv) {
            // Reset the layout params of the app bar children on TV
            val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
            for (i in 0..<appBarLayout.getChildCount()) {
                // The cast requires every app bar child to carry AnimatedLayoutParams; any other
                // type throws ClassCastException.
                val appbarLayoutParams =
                    appBarLayout.getChildAt(i).layoutParams as AnimatedLayoutParams
                appbarLayoutParams.weightIndex = 0
            }
        }

        findViewById<View>(android.R.id.button1)
            .setOnClickListener(EventsClickListener2(this, 2))
        findViewById<View>(R.id.buttonSort).setOnClickListener(EventsClickListener2(this, 3))

        // getInt returns 0, equal to FILTER_ALL, when the key is absent.
        eventFilter =
            if (savedInstanceState != null) savedInstanceState.getInt("event_filter") else FILTER_ALL
        findViewById<View>(R.id.viewSortActive).setVisibility(if ((this.eventFilter == FILTER_ALL)) View.GONE else View.VISIBLE)

        // The starting mode is 1 by default and when the intent asks for local only, which also
        // hides the cloud choice and separator; it is 2 when settings.gridColumns is 1 and local
        // only is not set.
        var newSortMode = 1
        if (intent.getBooleanExtra("local_only", false)) {
            layoutCloud.setVisibility(View.GONE)
            findViewById<View>(R.id.viewSeparator).setVisibility(View.GONE)
        } else if (settings.gridColumns == 1) {
            newSortMode = 2
        }
        // A saved sort_mode wins over the computed one; e.g. an activity that had switched to 2
        // keeps 2 after rotation even when newSortMode is 1.
        sortMode = savedInstanceState?.getByte("sort_mode", newSortMode.toByte()) ?: newSortMode.toByte()

        // After recreation the fragment manager restores the archive fragment itself, so only the
        // opacity is refreshed; adding it again would put a second fragment in the container.
        if (savedInstanceState == null) {
            showList(newSortMode)
        } else {
            updateLayoutAlpha()
        }

        if (AppComponents.get(this).isTv) {
            findViewById<View>(R.id.imageLocalPhone).visibility = View.GONE
            findViewById<View>(R.id.imageLocalTv).visibility = View.VISIBLE
        }

        val actionBar = checkNotNull(getSupportActionBar())
        actionBar.setTitle(R.string.archive_title)
        actionBar.show()
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_TITLE)

        actionBar.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Shows both labels and sets the cloud label to the name of the camera connection's delegate.
     * It throws IllegalStateException when the id no longer resolves, and ClassCastException when
     * the connection is not a DelegatingCameraConnection.
     */
    fun updateCameraName() {
        textLocal.setVisibility(View.VISIBLE)
        textCloud.setVisibility(View.VISIBLE)
        // Set camera/cloud name
        val cameraId = intent.getIntExtra("camera_id", 0)
        val cameraConfig = checkNotNull(CamerasDatabase.getInstance(this).findById(cameraId))
        textCloud.setText((cameraConfig.cameraImplChecked as DelegatingCameraConnection).delegate.getName())
    }

    /**
     * Values other than 1 and 2 leave sortMode unchanged, and the fragment is still added with the
     * current mode.
     */
    fun showList(sortMode: Int) {
        when (sortMode) {
            1 -> this.sortMode = 1
            2 -> this.sortMode = 2
        }

        updateLayoutAlpha()

        val cameraIds = intArrayOf(intent.getIntExtra("camera_id", 0))
        // The fragment gets a one-element camera id array, the current mode and filter, and 0L; it
        // is added under tag rm2.
        val archiveFragment = EventLogTag.newArchiveFragment(cameraIds, this.sortMode.toInt(), this.eventFilter, 0L)
        supportFragmentManager
            .beginTransaction()
            .add(R.id.container, archiveFragment, "rm2")
            .commit()
    }

    /**
     * Mode 2 shows the cloud choice at full opacity and the local one at 0.5; every other mode
     * does the reverse.
     */
    fun updateLayoutAlpha() {
        val isCloudArchive = sortMode == 2.toByte()
        layoutLocal.setAlpha(if (isCloudArchive) 0.5f else 1.0f)
        layoutCloud.setAlpha(if (isCloudArchive) 1.0f else 0.5f)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateCameraName()
    }

    /**
     * updateCameraName runs before super.onResume, so the label is current each time the activity
     * returns to the foreground.
     */
    public override fun onResume() {
        CameraHelpers.onActivityResumed(this)
        val currentOrientation = getResources().getConfiguration().orientation
        updateCameraName()
        super.onResume()
    }

    public override fun onPause() {
        CameraHelpers.onActivityPaused(this)
        super.onPause()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The filter and sortMode are saved so that onCreate restores the selected archive.
        outState.putInt("event_filter", this.eventFilter)
        outState.putByte("sort_mode", this.sortMode)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val FILTER_ALL: Int = 0
    }
}
