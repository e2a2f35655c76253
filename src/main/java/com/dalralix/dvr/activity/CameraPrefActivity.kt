/*
 * Opens the settings screen for one camera, chosen by its index in CamerasDatabase. The index
 * comes from the launching intent or, after recreation, from the saved state. The activity closes
 * at once if the index is negative or no camera exists at it. On a fresh start it adds one of two
 * preference fragments, picked by the camera's manufacturer and profile strings. When it finishes
 * after being launched for a new camera, it logs a camera-added event through PayloadHolder.
 */
package com.dalralix.dvr.activity

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.database.CamerasDatabase
import unnamed.ActivityHelper
import unnamed.Assertions2
import unnamed.CameraSettingsFragment
import unnamed.CameraSettingsFragment2
import unnamed.IntParser2
import unnamed.ThemeUtils
import unnamed.BaseActivity
import unnamed.PayloadHolder

class CameraPrefActivity : BaseActivity() {

    /**
     * Stays -1 until onCreate has checked the index and found a camera. onSaveInstanceState writes
     * it out, so an early finish saves -1.
     */
    private var cameraIndex = -1
    /**
     * Copied from the camera in onCreate so that onPause can look the camera up by id instead of
     * by index; it is 0 until then.
     */
    private var cameraId = DEFAULT_VALUE

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the views and toolbar inflated afterwards
        // use it.
        val appSettings = AppSettings.getInstance(this)
        ThemeUtils.applyTheme(appSettings, this)
        super.onCreate(savedInstanceState)
        IntParser2.requireValid(appSettings.dataRetention)
        setContentView(R.layout.activity_toolbar)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        ActivityHelper.setupEdgeToEdge(this, R.id.superLayout, false)
        ActivityHelper.applyWindowFlags(this)

        // The intent extra takes priority, and saved state is read only when the intent has no
        // extra (-1); Bundle.getInt returns 0 if the key is absent.
        var cameraIndex = intent.getIntExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", -1)
        if (cameraIndex == -1 && savedInstanceState != null) {
            cameraIndex = savedInstanceState.getInt("com.dalralix.dvr.intent.extra.CAMERA_SELECTED")
        }

        // A negative index ends the activity before any fragment is added.
        if (cameraIndex < 0) {
            Log.w("CameraPrefActivity", "Invalid camera index $cameraIndex. Closing camera settings.")
            finish()
            return
        }

        val camera = CamerasDatabase.getInstance(this)
            .getByIndex(cameraIndex)
        // An index past the end of the database also finishes the activity; the log line includes
        // the total camera count for comparison.
        if (camera == null) {
            Log.w(
                "CameraPrefActivity",
                "Camera $cameraIndex not found. Total: ${CamerasDatabase.getInstance(this).cameras.size}. Closing camera settings."
            )
            finish()
            return
        }
        this.cameraIndex = cameraIndex
        cameraId = camera.cameraSettings.cameraId

        // After recreation the fragment manager restores the existing fragment, so adding one
        // again here would stack a duplicate.
        if (savedInstanceState == null) {
            val ft = supportFragmentManager.beginTransaction()
            val prefCamera = CamerasDatabase.getInstance(this).getByIndex(cameraIndex)
            // Only a camera with manufacturer "Android" and profile "Internal Camera" gets
            // CameraSettingsFragment, and every other camera gets CameraSettingsFragment2; both
            // receive the index (not the camera id) under the CAMERA_ID key.
            val preferenceFragment = if (prefCamera != null &&
                "Android" == prefCamera.cameraSettings.manufacturer &&
                "Internal Camera" == prefCamera.cameraSettings.profile
            ) {
                Assertions2.checkArgument("cameraIndex $cameraIndex should be >= 0", cameraIndex >= 0)
                CameraSettingsFragment().apply {
                    arguments = Bundle().apply {
                        putInt("com.dalralix.dvr.preference.extra.CAMERA_ID", cameraIndex)
                    }
                }
            } else {
                Assertions2.checkArgument("cameraIndex $cameraIndex should be >= 0", cameraIndex >= 0)
                CameraSettingsFragment2().apply {
                    arguments = Bundle().apply {
                        putInt("com.dalralix.dvr.preference.extra.CAMERA_ID", cameraIndex)
                    }
                }
            }
            ft.add(R.id.container, preferenceFragment)
            ft.commit()
        }

        requireNotNull(supportActionBar).setDisplayOptions(
            ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_HOME_AS_UP
                    or ActionBar.DISPLAY_SHOW_TITLE
        )
    }

    override fun onPause() {
        super.onPause()
        // isFinishing excludes pauses caused by configuration changes or by leaving the screen, so
        // the event is logged at most once, when a screen opened with NEW_CAMERA closes.
        if (isFinishing && intent.getBooleanExtra("com.dalralix.dvr.intent.extra.NEW_CAMERA", false)) {
            val camera =
                CamerasDatabase.getInstance(this)
                    .findById(
                        cameraId
                    )
            if (camera != null) {
                val events = PayloadHolder.getInstance(this)
                events.logCameraAdded(
                    camera.cameraSettings,
                    "Manual"
                )
            }
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Stores the index so that onCreate can recover it from savedInstanceState when the intent
        // lacks the extra.
        savedInstanceState.putInt("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", cameraIndex)
        super.onSaveInstanceState(savedInstanceState)
    }

    private companion object {
        const val DEFAULT_VALUE = 0
    }
}
