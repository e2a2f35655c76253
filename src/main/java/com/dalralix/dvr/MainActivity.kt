/*
 * Launcher screen that either sends a first run (no stored default preferences) to an intro
 * screen, or builds a menu of live view, camera manager and settings buttons. activityState
 * records whether the views were built (0 before, 3 after) and survives recreation through the
 * saved instance state, so a restored activity rebuilds its views without repeating the first-run
 * check. onResume reads the launching intent in a fixed order: watchdog stop, close request,
 * watchdog restart, then the leak and fatal-exception markers. Only when none of these applies and
 * the state is 3 does it open live view and finish. A repeating Timer created by startTimeout is
 * shared with stopTimeout, which the cancel button and onStop both call.
 */
package com.dalralix.dvr

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat

import com.dalralix.dvr.activity.AppPrefActivity
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.intro.MainIntro

import java.io.File
import java.util.Timer

import unnamed.BaseActivity
import unnamed.ThemeUtils
import unnamed.Logger2
import unnamed.AppHelpers
import unnamed.WorkerThread
import unnamed.PlatformUtils
import unnamed.ClickDispatcher2
import unnamed.LogLevel
import unnamed.UpdateTask
import unnamed.Toast2
import unnamed.CameraHelpers
import unnamed.AppComponents
import unnamed.ActivityHelper

class MainActivity : BaseActivity(), View.OnClickListener {

    /**
     * 0 means the views are not built and 3 means setupViews has run; it is stored under
     * "_activityState" and read back in onCreate, and onResume auto-opens live view only at 3.
     */
    @JvmField
    var activityState = 0

    @JvmField
    var retryLimit = 9

    /**
     * Non-null only between startTimeout and stopTimeout; stopTimeout relies on the null check to
     * do nothing when no timer runs.
     */
    @JvmField
    var timeoutTimer: Timer? = null

    companion object {
        /**
         * Each listed view is wired to onClick in setupViews; an id missing from the layout is
         * skipped by the safe call.
         */
        @JvmField
        val buttonIds = intArrayOf(
                R.id.live_view_button,
                R.id.live_view_cancel,
                R.id.manage_cameras_button,
                R.id.app_settings_button)
    }

    /**
     * The theme is applied before the layout is inflated, and the state becomes 3 right after so
     * that saved state and onResume see the views as built.
     */
    fun setupViews() {
        val settings = AppSettings.getInstance(this)
        ThemeUtils.applyTheme(settings, this)
        setContentView(R.layout.activity_main)
        activityState = 3

        // Set icon
        val icon = findViewById<ImageView>(android.R.id.icon)
        icon.setImageResource(R.mipmap.ic_launcher)

        // Set button click listeners
        for (id in buttonIds) {
            findViewById<View>(id)?.setOnClickListener(this)
        }
        // On TV the current focus is cleared and the live view button takes initial focus.
        if (AppComponents.get(this).isTv) {
            currentFocus?.clearFocus()
            val liveViewButton = findViewById<Button>(R.id.live_view_button)
            liveViewButton.requestFocus()
        }
    }

    /**
     * Shows the cancel button and runs UpdateTask after 1000 ms, then every 2500 ms. The field
     * keeps only the newest timer, so calls are meant to alternate with stopTimeout.
     */
    fun startTimeout() {
        findViewById<View>(R.id.live_view_cancel).visibility = View.VISIBLE
        timeoutTimer = Timer("MainActivity::Timeout").also {
            it.schedule(UpdateTask(this, 2.toByte()), 1000, 2500)
        }
    }

    /**
     * When no timer exists nothing changes; otherwise the timer is cancelled, the button label is
     * reset and the cancel button is hidden.
     */
    fun stopTimeout() {
        val timer = timeoutTimer
        if (timer != null) {
            timer.cancel()
            timeoutTimer = null
            findViewById<Button>(R.id.live_view_button).setText(R.string.main_live_view)
            findViewById<View>(R.id.live_view_cancel).visibility = View.GONE
        }
    }

    /**
     * Live view finishes this screen after opening. The remaining ids fall through to the second
     * when, and an unlisted id does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.live_view_button -> {
                ActivityHelper.openLiveView(this)
                finish()
                return
            }
            R.id.live_view_cancel -> {
                stopTimeout()
                return
            }
        }
        when (v.id) {
            R.id.manage_cameras_button -> {
                CameraHelpers.openCameraManager(this, "*", false)
                return
            }
            R.id.app_settings_button -> {
                // Any exception from startActivity is swallowed, so a failed settings launch
                // leaves the user here with no message.
                try {
                    val intent = Intent(this, AppPrefActivity::class.java)
                    startActivity(intent)
                } catch (ignored: Exception) {
                }
                return
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A fresh launch has no bundle and gets 0; a recreated activity gets the value saved in
        // onSaveInstanceState.
        activityState = savedInstanceState?.getInt("_activityState") ?: 0
        when (activityState) {
            0 -> {
                val sp = PreferenceManager.getDefaultSharedPreferences(this)
                if (sp.all.isEmpty()) { // run intro only for the 1st time otherwise load app
                    AppComponents.get(this)
                    startActivity(Intent(this, MainIntro::class.java))
                    finish()
                } else {
                    setupViews()
                    // The worker thread starts only on a fresh, non-first-run launch, not when
                    // restoring at state 3.
                    WorkerThread(this).start()
                }
            }
            3 -> {
                setupViews()
            }
        }
        // The translucent status flag is set on every path, including after finish on the first
        // run.
        val window = window
        val attributes = window.attributes
        attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        window.attributes = attributes
        // From API 35 up, the status bar color is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.statusBarColor = Color.BLACK
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        // The translucent navigation flag is added on each resume, before super.onResume.
        val attributes = window.attributes
        attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        window.attributes = attributes
        super.onResume()

        // Check if we need to stop live view watchdog
        val intent = intent
        // Cancels notification 50, turns off backgroundPlay, saves settings, shows an emphasized
        // toast and finishes without checking anything else.
        if ("com.dalralix.dvr.watchdog.action.WATCHDOG_STOP" == intent.action) {
            Log.i("MainActivity", "Live view watchdog stopped")
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.cancel(50)

            // Disable watchdog in settings
            val settings = AppSettings.getInstance(this)
            settings.backgroundPlay = false
            AppHelpers.saveSettings(this, settings)

            // Show toast
            val t = Toast2.make(this, "Live view watchdog disabled", Toast.LENGTH_LONG)
            t.emphasized = true
            t.show()
            finish()
            return
        }

        if (intent.getBooleanExtra("com.dalralix.dvr.intent.extra.CLOSE_ACTIVITY", false)) {
            finish()
            return
        }

        // Removing the extra means a later resume with the same intent no longer restarts the
        // timer, and this path returns before live view can auto-open.
        if (intent.getBooleanExtra("com.dalralix.dvr.intent.extra.RESTARTED_BY_WATCHDOG", false)) {
            startTimeout()
            intent.removeExtra("com.dalralix.dvr.intent.extra.RESTARTED_BY_WATCHDOG")
            return
        }

        // Mark that leaks were detected
        var areLeaksDetected = false
        // An intent relaunched from recents does not count the leak extra, and the extra is
        // removed in every case, so it triggers at most once.
        if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            areLeaksDetected = intent.getBooleanExtra("com.dalralix.dvr.intent.extra.LEAKS_DETECTED", false)
        }
        intent.removeExtra("com.dalralix.dvr.intent.extra.LEAKS_DETECTED")

        // Mark that fatal exception was detected
        val fatalExceptionFile = File(filesDir, "fatal_exception")
        // The crash marker is a file in app storage; any error while checking it is treated as
        // "not detected".
        var isExceptionDetected = try {
            fatalExceptionFile.exists()
        } catch (t: Throwable) {
            t.printStackTrace()
            false
        }

        // Handle leaks notification or fatal exception
        if (areLeaksDetected || isExceptionDetected) {
            val nm = NotificationManagerCompat.from(this)
            // Clears notification 9, with no tag.
            nm.cancel(null, 9)
            val logger = Logger2
            // A new Throwable is created only to carry the current stack trace into the log entry.
            val error = Throwable()
            if (isExceptionDetected) {
                val level = LogLevel.ERROR
                if (logger.isLoggable(level)) {
                    Logger2.log(level, "!!! Fatal exception detected !!!", null, error)
                }
            } else {
                val level = LogLevel.WARN
                if (logger.isLoggable(level)) {
                    Logger2.log(level, "Opened from leaks notification", null, error)
                }
            }

            // Start timeout timer
            startTimeout()

            // Delete file with crash so it will reset on next start
            try {
                // A failed delete or an exception is only logged; isExceptionDetected stays true
                // for the rest of this resume.
                if (fatalExceptionFile.exists()) {
                    if (!fatalExceptionFile.delete()) {
                        Log.e("CRASH", "Failed to clear crash log \"" + fatalExceptionFile.absolutePath + "\"")
                    }
                }
            } catch (t: Throwable) {
                Log.e("CRASH", "Failed to clear crash log \"" + fatalExceptionFile.absolutePath + "\"")
                t.printStackTrace()
            }

            // Show text view with exception
            findViewById<View>(R.id.error_text).visibility = View.VISIBLE
            // button1 gets a ClickDispatcher2 built with code 10.
            findViewById<View>(android.R.id.button1).setOnClickListener(
                ClickDispatcher2(this, 10.toByte()))
        }
        // Example: state 3, no marker file and no leak extra opens live view and finishes. If
        // either marker is present, the error screen stays open instead.
        if (!isExceptionDetected && !areLeaksDetected && activityState == 3) {
            ActivityHelper.openLiveView(this)
            finish()
            return
        }
        val appNameAnimation = findViewById<View>(R.id.manage_app_name)
        // The safe call tolerates a layout without this view.
        appNameAnimation?.startAnimation(
                AnimationUtils.loadAnimation(
                        this, R.anim.slide_down_app_name))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Restores through onCreate's state 3 branch, so the first-run check and the worker thread
        // are skipped.
        outState.putInt("_activityState", activityState)
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        // The timer is cancelled whenever the activity stops, so it never outlives visibility.
        stopTimeout()
        super.onStop()
    }


}
