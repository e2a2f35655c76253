/*
 * Shows WatchdogPreferenceFragment as the only content of the toolbar layout. The theme from
 * AppSettings is applied before super.onCreate, and the fragment is added only when there is no
 * saved state, because on recreation the fragment manager restores it.
 */
package com.dalralix.dvr.activity

import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings

import unnamed.BaseActivity
import unnamed.ThemeUtils
import unnamed.WatchdogPreferenceFragment

class AppPrefXActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val settings = AppSettings.getInstance(this)
        ThemeUtils.applyTheme(settings, this)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_toolbar)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        if (savedInstanceState == null) {
            val fragment = WatchdogPreferenceFragment()

            // Display the fragment as the main content.
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment)
                .commit()
        }
    }
}
