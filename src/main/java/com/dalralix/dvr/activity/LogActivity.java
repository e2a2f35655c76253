/*
 * Shows the app's log in a LogcatFragment under a toolbar titled "App logs", passing it the log
 * file name that LogUtils gives. The Up button leaves through ActivityHelper, and pause and resume
 * are reported to CameraHelpers before the framework's own handling.
 */
package com.dalralix.dvr.activity;

import unnamed.ThemeUtils;

import logcat.LogcatFragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import unnamed.CameraHelpers;

import unnamed.ActivityHelper;
import util.LogUtils;

import kotlin.jvm.internal.Intrinsics;

import unnamed.BaseActivity;

public class LogActivity  extends BaseActivity {

    public static final int DEFAULT_ID = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(AppSettings.getInstance(this), this);
        setContentView(R.layout.activity_log);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActivityHelper.setupEdgeToEdge(this, R.id.main_content, false);
        // Only a fresh start adds the fragment. After recreation the FragmentManager restores it
        // with its arguments, so adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            String targetFilename = LogUtils.getLogFileName(this);
            Fragment fragment = new LogcatFragment();
            Bundle args = new Bundle();
            // Both values travel as fragment arguments, which survive recreation, unlike fields
            // set directly on the fragment.
            args.putString("targetFilename", targetFilename);
            args.putString("search_hint", "Search log");
            fragment.setArguments(args);
            transaction.add(R.id.container, fragment, "Logcat");

            transaction.commit();
        }
    }

    @Override
    public final void onStart() {
        ActionBar ab = getSupportActionBar();
        // Throws if onCreate did not install the layout's toolbar as the action bar. The title is
        // applied again on every start.
        Intrinsics.checkNotNull(ab, null);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        ab.setTitle("App logs");
        super.onStart();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar carries no items beyond Up.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up is handled here, but the call still falls through to super, and super's result is
        // returned.
        if (id == android.R.id.home) {
            ActivityHelper.navigateUp(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        CameraHelpers.Companion.onActivityPaused(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        CameraHelpers.Companion.onActivityResumed(this);
        super.onResume();
    }
}
