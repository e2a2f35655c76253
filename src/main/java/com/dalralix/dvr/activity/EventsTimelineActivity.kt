/*
 * Shows one camera by hosting a CameraFragment in an overlay layout, configured from the
 * "camera_id" and "loader_type" intent extras. The fragment is created only on first launch,
 * because the fragment manager brings it back on recreation. The action bar title comes from the
 * camera's stored name when the camera exists.
 */
package com.dalralix.dvr.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.database.CamerasDatabase
import unnamed.ActivityHelper
import unnamed.KeyForwardingActivity
import unnamed.CameraHelpers
import unnamed.IntParser2
import unnamed.ThemeUtils
import unnamed.CameraFragment

/**
 * Hosts a CameraFragment for the camera named by the "camera_id" extra.
 */
class EventsTimelineActivity : KeyForwardingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val settings = AppSettings.getInstance(this)
        ThemeUtils.applyTheme(settings, this)
        super.onCreate(savedInstanceState)

        IntParser2.applyDataRetention(settings.dataRetention)

        setContentView(R.layout.activity_toolbar_overlay)
        val myToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(myToolbar)
        // The toolbar stays registered as the support action bar, so the action bar setup below
        // still works, but it is hidden from view.
        myToolbar.visibility = View.GONE

        ActivityHelper.setupEdgeToEdge(this, R.id.superLayout, false)


        val cameraId = intent.getIntExtra("camera_id", 0)
        if (savedInstanceState == null) {
            // A missing loader_type extra is passed on as -1, and a missing camera_id as 0.
            val type = intent.getIntExtra("loader_type", -1)
            val fragment: Fragment = CameraFragment()
            val args = Bundle()
            args.putInt("camera_id", cameraId)
            args.putInt("loader_type", type)
            fragment.setArguments(args)
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container, fragment, "ym2")
                .commit()
        }

        // Set camera name
        val actionBar = checkNotNull(getSupportActionBar())
        val camera = CamerasDatabase.getInstance(this).findById(cameraId)
        // When the id matches no camera, the title is left unchanged.
        if (camera != null) {
            actionBar.setTitle(camera.cameraSettings.name)
        }

        actionBar.show()
        actionBar.setDisplayOptions(
            ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_TITLE
        )
        actionBar.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onResume() {
        // Pause and resume are reported to CameraHelpers before the superclass runs.
        CameraHelpers.onActivityResumed(this)
        super.onResume()
    }

    public override fun onPause() {
        CameraHelpers.onActivityPaused(this)
        super.onPause()
    }
}
