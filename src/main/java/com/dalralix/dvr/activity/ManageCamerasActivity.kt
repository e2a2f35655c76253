/*
 * Hosts the camera-management screen. It themes the window, places a toolbar over a drawer layout
 * and, only on first creation, adds a ManageCamerasFragment into the container. Two paths raise
 * showAdOnExit: a back press and the drawer opening. onDestroy combines that flag with isFinishing
 * and the launching intent's SHOW_AD extra to decide whether to detach the shared ad manager. On
 * Android 13 and later, a BackPressHandler is registered with the back-invoked dispatcher in
 * onCreate and unregistered in onDestroy, and every resume rebuilds the drawer.
 */
package com.dalralix.dvr.activity

import unnamed.ThemeUtils
import unnamed.ActivityHelper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings
import unnamed.AdHolder
import unnamed.Base64Util
import unnamed.BackPressHandler
import unnamed.CameraHelpers
import unnamed.DrawerActivity
import unnamed.ManageCamerasFragment
import unnamed.PlatformUtils

class ManageCamerasActivity : DrawerActivity() {

    private var backCallback: BackPressHandler? = null
    /**
     * JvmField exposes this as a plain field to other classes. It stays false until a back press
     * or a drawer opening, so any other finish skips the ad teardown in onDestroy.
     */
    @JvmField var showAdOnExit: Boolean = false

    override fun onBackPressed() {
        showAdOnExit = true
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val settings = AppSettings.getInstance(this)
        // The theme is applied before super.onCreate so that it is in place before any view is
        // inflated.
        ThemeUtils.applyTheme(settings, this)
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.statusBarColor = Color.BLACK
        }

        Base64Util.applyDataRetention(settings.dataRetention)

        setContentView(R.layout.activity_toolbar_drawer)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // On recreation the FragmentManager restores the fragment by itself, and adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            val fragmentManager: FragmentManager = supportFragmentManager
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            transaction.add(
                R.id.container,
                ManageCamerasFragment(),
                "ManageCamerasFragment"
            )
            transaction.commit()
        }
        ActivityHelper.setupEdgeToEdge(this, R.id.superLayout, false)

        ActivityHelper.applyWindowFlags(this)

        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayOptions(14)
            actionBar.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        if (PlatformUtils.isAndroid13OrLater()) {
            // The handler is kept in a field so that onDestroy can unregister this same instance.
            backCallback = BackPressHandler(this, 2.toByte())
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                backCallback!!
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (PlatformUtils.isAndroid13OrLater()) {
            // Unregistering here keeps the dispatcher from holding a callback for an activity that
            // is being destroyed.
            backCallback?.let { onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it) }
            backCallback = null
        }
        // Teardown needs three things: the exit came through back or the drawer, the activity is
        // finishing, and the launching intent asked for the ad. An inactive ad manager is left untouched.
        if (showAdOnExit && isFinishing) {
            val extras: Bundle? = intent.extras
            if (extras != null) {
                if (extras.getBoolean("com.dalralix.dvr.intent.extra.SHOW_AD", false)) {
                    extras.remove("com.dalralix.dvr.intent.extra.SHOW_AD")
                    val adManager = AdHolder.adManager
                    if (adManager.value.isActive()) {
                        adManager.value.detach()
                    }
                }
            }
        }
    }

    override fun onPause() {
        CameraHelpers.onActivityPaused(this)
        super.onPause()
    }

    override fun onResume() {
        // Setup runs on every resume, before CameraHelpers is told of the resume and before
        // super.onResume.
        setupDrawer(true, true)
        CameraHelpers.onActivityResumed(this)
        super.onResume()
    }

    override fun onDrawerOpened() {
        showAdOnExit = true
    }

    companion object {
        // Read by BackPressHandler into a local it never uses; the code says no value, so 0.
        const val DEFAULT_FLAGS = 0
    }
}
