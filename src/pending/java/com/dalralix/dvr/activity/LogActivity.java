package com.dalralix.dvr.activity;

import unnamed.ThemeUtils;
import theme.ThemeHelper;

import logcat.LogcatFragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.selsavo.app.Application;

import util.ActivityUtils;
import util.LogUtils;

import checks.Checks;

import base.BaseActivity;

/**
 * Shows the app log file in a LogcatFragment below the toolbar.
 */
public class LogActivity  extends BaseActivity {

    public static final int DEFAULT_ID = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(AppSettings.getInstance(this), this);
        setContentView(R.layout.activity_log);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActivityUtils.setupLayout(this, R.id.main_content);
        // On re-creation the fragment manager restores the existing fragment, so adding one again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            String targetFilename = LogUtils.getLogFileName(this);
            Fragment fragment = new LogcatFragment();
            Bundle args = new Bundle();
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
        // setSupportActionBar in onCreate installed the toolbar, so an action bar is expected
        // here.
        Checks.checkNotNull(ab, null);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        ab.setTitle("App logs");
        super.onStart();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated, but returning true still lets the menu be shown.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation is done here, and the item still goes on to the superclass.
        if (id == android.R.id.home) {
            ActivityUtils.navigateUp(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        Application.activityPaused(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        Application.activityResumed(this);
        super.onResume();
    }
}
