/*
 * Shows one settings screen in the toolbar layout and picks which settings fragment to show from
 * boolean intent extras. onCreate does the setup in this order: it applies the theme from
 * AppSettings, calls super.onCreate, sets up the toolbar and window, reads the extras, and adds
 * the chosen fragment into R.id.container only on a fresh start. onPause reloads AppSettings and
 * reports the pause to CameraHelpers, and onResume reports the resume to CameraHelpers.
 */
package com.dalralix.dvr.activity

import android.app.NotificationManager
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings

import unnamed.ActivityHelper
import unnamed.AppWidgetSettingsFragment
import unnamed.BaseActivity
import unnamed.CameraHelpers
import unnamed.CloudSettingsFragment
import unnamed.EmailPreferenceFragment
import unnamed.ErrorReporter
import unnamed.FtpSettingsFragment
import unnamed.LiveStreamingSettingsFragment
import unnamed.MainSettingsFragment
import unnamed.SettingsFragment
import unnamed.TelegramSettingsFragment
import unnamed.ThemeUtils
import unnamed.WebServerSettingsFragment

class AppPrefActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        val settings = AppSettings.getInstance(this)
        // The theme is applied before super.onCreate so that it is in effect before the layout is
        // inflated.
        ThemeUtils.applyTheme(settings, this)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_toolbar)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        ActivityHelper.setupEdgeToEdge(this, R.id.superLayout, false)

        ActivityHelper.applyWindowFlags(this)


        // Check intent
        var toLaunchCloud = false
        var freshInstall = false
        var toLaunchFTP = false
        var toLaunchEmail = false
        var toLaunchTelegram = false
        var toLaunchWebServer = false
        var toLaunchVideo = false
        var toLaunchWidget = false
        var toLaunchLiveStream = false
        // Any exception while reading or editing the intent is swallowed. Flags not yet read stay
        // false, so the screen falls back toward MainSettingsFragment.
        try {
            val intent = intent
            toLaunchCloud =
                intent.getBooleanExtra("com.dalralix.dvr.intent.extra.CLOUD_LINK", false)
            freshInstall =
                intent.getBooleanExtra("com.dalralix.dvr.intent.extra.CLOUD_FINISH", false)
            toLaunchFTP = intent.getBooleanExtra("com.dalralix.dvr.intent.extra.FTP_LINK", false)
            toLaunchEmail =
                intent.getBooleanExtra("com.dalralix.dvr.intent.extra.EMAIL_LINK", false)
            toLaunchTelegram =
                intent.getBooleanExtra("com.dalralix.dvr.intent.extra.TELEGRAM_LINK", false)
            toLaunchWebServer =
                intent.getBooleanExtra("com.dalralix.dvr.intent.extra.WEB_SERVER", false)
            toLaunchVideo =
                intent.getBooleanExtra("com.dalralix.dvr.intent.extra.VIDEO_SETTINGS", false)
            toLaunchWidget =
                intent.getBooleanExtra("com.dalralix.dvr.intent.extra.WIDGET_SETTINGS", false)
            toLaunchLiveStream =
                intent.getBooleanExtra("com.dalralix.dvr.intent.extra.LIVE_STREAMING", false)
            // Only the extra of the first set flag in this order is removed, and the fragment
            // choice below uses the same order. For example, if both CLOUD_LINK and FTP_LINK are
            // true, the cloud screen opens and only CLOUD_LINK is cleared. Removing an extra means
            // a later read of this intent no longer sees that flag. CLOUD_FINISH is not removed
            // here.
            if (toLaunchCloud) {
                // Cancel notifications. Do it only once.
                val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                nm.cancel(2)
                nm.cancel(1)
                intent.removeExtra("com.dalralix.dvr.intent.extra.CLOUD_LINK")
            } else if (toLaunchFTP) {
                intent.removeExtra("com.dalralix.dvr.intent.extra.FTP_LINK")
            } else if (toLaunchEmail) {
                intent.removeExtra("com.dalralix.dvr.intent.extra.EMAIL_LINK")
            } else if (toLaunchTelegram) {
                intent.removeExtra("com.dalralix.dvr.intent.extra.TELEGRAM_LINK")
            } else if (toLaunchWebServer) {
                intent.removeExtra("com.dalralix.dvr.intent.extra.WEB_SERVER")
            } else if (toLaunchVideo) {
                intent.removeExtra("com.dalralix.dvr.intent.extra.VIDEO_SETTINGS")
            } else if (toLaunchWidget) {
                intent.removeExtra("com.dalralix.dvr.intent.extra.WIDGET_SETTINGS")
            } else if (toLaunchLiveStream) {
                intent.removeExtra("com.dalralix.dvr.intent.extra.LIVE_STREAMING")
            }
        } catch (e: Exception) {
            // Ignore
        }
        // On recreation the fragment manager restores the fragment that was already added, so
        // adding another one here would put a second copy in the container.
        if (savedInstanceState == null) {
            val fragment = when {
                toLaunchCloud -> {
                    CloudSettingsFragment().apply {
                        // CLOUD_FINISH only has an effect together with CLOUD_LINK, and it reaches
                        // the cloud fragment as cloudFinish.
                        cloudFinish = freshInstall
                    }
                }
                toLaunchFTP -> FtpSettingsFragment()
                toLaunchEmail -> EmailPreferenceFragment()
                toLaunchTelegram -> TelegramSettingsFragment()
                toLaunchWebServer -> WebServerSettingsFragment()
                toLaunchVideo -> SettingsFragment()
                toLaunchWidget -> AppWidgetSettingsFragment()
                toLaunchLiveStream -> LiveStreamingSettingsFragment()
                else -> MainSettingsFragment()
            }

            // Display the fragment as the main content.
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment)
                .commit()
        }
        // The action bar should exist because setSupportActionBar was given the toolbar above. A
        // null here is passed to ErrorReporter.fail instead of being dereferenced.
        val actionBar = supportActionBar
        if (actionBar != null)
            actionBar.setDisplayOptions(14)
        else
            ErrorReporter.fail("Required value was null.")
    }

    override fun onPause() {
        // AppSettings is reloaded on every pause. Any exception is ignored so that the
        // CameraHelpers call and super.onPause still run.
        try {
            AppSettings.reload(this)
        } catch (e: Exception) {
            // Ignore
        }
        CameraHelpers.onActivityPaused(this)
        super.onPause()
    }

    override fun onResume() {
        // CameraHelpers hears of the resume before super.onResume, just as onPause tells it of the
        // pause before super.onPause.
        CameraHelpers.onActivityResumed(this)

        super.onResume()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
