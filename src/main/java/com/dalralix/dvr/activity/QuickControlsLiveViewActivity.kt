/*
 * Shows one camera's live view with quick controls while temporarily forcing the app settings into
 * full-screen mode. onStart saves the current full-screen flag and layout index once and then
 * forces full screen. If DISPLAY_IN_PANEL is set, it builds a LiveViewController2 bound to the
 * video1 layout; otherwise it hands the camera id to LiveViewActivity and finishes. onStop undoes
 * all of this: it stops and drops the controller, writes back the saved settings and clears every
 * pending callback on the main-thread handler, including the runnable that onStart posts with a
 * one-second delay.
 */
package com.dalralix.dvr.activity

import unnamed.ThemeUtils
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.database.CamerasDatabase
import com.selsavo.app.Application
import com.selsavo.ui.widget.ImageLayout
import unnamed.ActionRunnable3
import unnamed.BaseActivity
import unnamed.CameraHelpers
import unnamed.LiveViewController2
import unnamed.Base64Util

/**
 * Activity showing a camera live view with quick controls.
 */
class QuickControlsLiveViewActivity : BaseActivity() {

    /**
     * The handler is bound to the main looper, so the posted runnable runs on the UI thread.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())

    @JvmField var liveViewController: LiveViewController2? = null

    /**
     * null means nothing is saved. It doubles as the flag that tells onStop whether there is
     * anything to restore.
     */
    private var savedPanelMode: Boolean? = null
    private var savedLayoutMode: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        val settings = AppSettings.getInstance(this)
        ThemeUtils.applyTheme(settings, this)
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.statusBarColor = Color.BLACK
        }

        Base64Util.applyDataRetention(settings.dataRetention)

        setContentView(R.layout.activity_quick_controls_liveview)
    }

    override fun onPause() {
        (application as Application).let {
            // Both steps act on the shared Application instance, not on this activity.
            it.startupChecked = false
            CameraHelpers.schedulePostCheck(it)
        }
        super.onPause()
    }

    override fun onResume() {
        CameraHelpers.onActivityResumed(this)
        super.onResume()
    }

    override fun onStart() {
        super.onStart()

        // Save current camera panel mode and layout mode and then switch panel to single camera mode
        val settings = AppSettings.getInstance(this)
        // The null check keeps a second onStart before onStop from overwriting the saved values
        // with the full-screen value just forced. Example: fullScreen false and layoutIndex 2 are
        // saved, fullScreen becomes true, and onStop writes back false and 2.
        if (savedPanelMode == null) {
            savedPanelMode = settings.fullScreen
            savedLayoutMode = settings.layoutIndex
        }
        settings.setFullScreen(true)

        // getInt yields 0 when extras exist but lack the key. passedCameraId is therefore null
        // only when the intent carries no extras at all, and then no view is built.
        val passedCameraId = intent.extras?.getInt("com.dalralix.dvr.intent.extra.CAMERA_ID")
        val displayInPanel = intent.extras?.getBoolean("controls.DISPLAY_IN_PANEL", false)
        if (passedCameraId != null) {
            if (displayInPanel!!) {
                val cameraConfig = CamerasDatabase.getInstance(this).findById(passedCameraId)!!
                val cameraSettings = cameraConfig.getCameraSettings()
                val modelSettings = cameraConfig.modelSettings
                liveViewController = LiveViewController2().also {
                    it.setModelSettings(modelSettings)
                    it.cameraSettings = cameraSettings
                }
                liveViewController!!.attach(this)
                val text1: TextView = findViewById(android.R.id.text1)
                text1.text = cameraConfig.getCameraSettings().name
                val layout: ImageLayout = findViewById(R.id.video1)
                layout.setCapabilities(1024)
                layout.setVideoScaleType(ImageView.ScaleType.MATRIX)
                liveViewController!!.bindLayout(layout)
                liveViewController!!.start()
            } else {
                val liveViewIntent = Intent(this, LiveViewActivity::class.java)
                // A value of 0, which is also what a missing key gives, means no camera, so
                // LiveViewActivity is opened without the extra.
                if (passedCameraId != 0) {
                    liveViewIntent.putExtra("com.dalralix.dvr.intent.extra.CAMERA_ID", passedCameraId)
                }
                liveViewIntent.action = Intent.ACTION_MAIN
                // NEW_TASK | CLEAR_TOP | SINGLE_TOP
                liveViewIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(liveViewIntent)
                // finish() does not end this method, so the delayed runnable below is still
                // posted. onStop's removeCallbacksAndMessages cancels it if the activity stops
                // first.
                finish()
            }
        }

        val finishRunnable = ActionRunnable3(this, 3.toByte())
        // ActionRunnable3 runs one second after each onStart unless onStop removes it first.
        handler.postDelayed(finishRunnable, 1000L)
    }

    override fun onStop() {
        super.onStop()
        // Stopping and clearing the controller here means the next onStart builds a fresh one.
        if (liveViewController != null) {
            liveViewController!!.stop()
            liveViewController = null
        }
        if (savedPanelMode != null) {
            // Restore previous camera panel mode and layout mode.
            val settings = AppSettings.getInstance(this)
            settings.setFullScreen(savedPanelMode!!)
            settings.layoutIndex = savedLayoutMode
            // Resetting to null lets the next onStart save the settings that are current at that
            // time.
            savedPanelMode = null
        }
        // A null token removes every callback and message of this handler, including the pending
        // delayed runnable.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        /** The CAMERA_ID extra's "no camera" value: onStart opens LiveViewActivity without a camera for 0. */
        const val NO_CAMERA = 0
    }
}
