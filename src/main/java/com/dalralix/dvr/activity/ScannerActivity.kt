/*
 * Hosts the camera-server scanner. It themes the window, puts a toolbar over a drawer layout and,
 * only on first creation, adds a ScannerFragment that receives the launching intent's extras as
 * its arguments. The action bar gets display options and a transparent background, and a missing
 * action bar is passed to Preconditions.fail. Here super.onPause and super.onResume run before the
 * CameraHelpers calls, and every resume rebuilds the drawer.
 */
package com.dalralix.dvr.activity

import unnamed.ThemeUtils
import unnamed.ActivityHelper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings
import unnamed.Base64Util
import unnamed.CameraHelpers
import unnamed.DrawerActivity
import unnamed.Preconditions
import unnamed.ScannerFragment

/**
 * Activity for scanning available camera servers.
 */
class ScannerActivity : DrawerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val settings = AppSettings.getInstance(this)
        ThemeUtils.applyTheme(settings, this)
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.statusBarColor = Color.BLACK
        }

        Base64Util.applyDataRetention(settings.dataRetention)

        setContentView(R.layout.activity_toolbar_drawer)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Skipping this on recreation avoids a second fragment in the container, since the
        // FragmentManager restores the first one.
        if (savedInstanceState == null) {
            val fragment: Fragment = ScannerFragment()
            // Whatever the caller put in the intent reaches the fragment this way. The arguments
            // are null when the intent has no extras.
            fragment.arguments = intent.extras
            val fragmentManager = supportFragmentManager
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            transaction.add(R.id.container, fragment, null)
            transaction.commit()
        }

        ActivityHelper.setupEdgeToEdge(this, R.id.superLayout, false)

        ActivityHelper.applyWindowFlags(this)

        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayOptions(14)
            actionBar.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else Preconditions.fail("Required value was null.")
    }

    override fun onPause() {
        super.onPause()
        CameraHelpers.onActivityPaused(this)
    }

    override fun onResume() {
        super.onResume()
        setupDrawer(true, true)
        CameraHelpers.onActivityResumed(this)
    }

    companion object {
        // Read by CameraMenuClickListener into a local it never uses; the code says no value, so 0.
        const val DEFAULT_FLAG = 0
    }
}
