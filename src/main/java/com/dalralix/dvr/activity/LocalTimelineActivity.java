/*
 * Hosts a camera fragment in local mode for the camera named by the intent's "camera_name" extra,
 * under a toolbar that serves as the support action bar. Stored settings choose the theme and
 * night mode before the layout is inflated, and the fragment is added only on first creation.
 */
package com.dalralix.dvr.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;

import java.util.Objects;

import unnamed.ActivityHelper;
import unnamed.BaseActivity;
import unnamed.CameraFragment;
import unnamed.NightModeUtils;
import unnamed.ThemeUtils;

public class LocalTimelineActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Theme and night mode are applied before setContentView so the inflated views pick them
        // up.
        AppSettings appSettings = AppSettings.getInstance(this);
        ThemeUtils.applyTheme(appSettings, this);
        NightModeUtils.setNightMode(appSettings.nightMode);

        setContentView(R.layout.activity_toolbar_overlay);

        // Set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActivityHelper.setupEdgeToEdge(this, R.id.superLayout, false);

        // On recreation the fragment manager restores the tagged fragment itself, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            // Get camera name
            String name = getIntent().getStringExtra("camera_name");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, CameraFragment.newLocalInstance(name), CameraFragment.TAG);
            transaction.commit();
        }

        ActionBar actionBar = getSupportActionBar();
        // Throws if setSupportActionBar above did not install a bar; 14 combines display flags 2,
        // 4 and 8.
        Objects.requireNonNull(actionBar);
        // Show home, home-as-up and title
        actionBar.setDisplayOptions(14);
    }
}
