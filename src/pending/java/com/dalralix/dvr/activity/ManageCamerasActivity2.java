/*
 * Shows the camera management screen inside a toolbar-and-drawer layout. Creation applies stored
 * settings and the theme before inflating the layout, adds the camera list fragment only on a
 * fresh start, then sets up the action bar. Resume and pause report the activity to the
 * application, and resume also passes the current intent to the intent handler.
 */
package com.dalralix.dvr.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.fragment.ManageCamerasFragment;
import com.dalralix.dvr.handler.IntentHandler;
import com.dalralix.dvr.util.InsetsHelper;
import com.dalralix.dvr.util.SettingsHelper;
import com.dalralix.dvr.util.ThemeHelper;
import com.localization.wrapper.LocaleContextWrapper;
import com.selsavo.app.Application;

public class ManageCamerasActivity2 extends BaseDrawerActivity {

    private static final String TAG = ManageCamerasActivity2.class.getSimpleName();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppSettings appSettings = AppSettings.getInstance(this);
        // Settings and theme are applied before setContentView so the inflated views are built
        // with them.
        SettingsHelper.apply(appSettings, this);
        ThemeHelper.apply(appSettings.theme);
        setContentView(R.layout.activity_toolbar_drawer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would create a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, new ManageCamerasFragment(), "ManageCamerasFragment");
            transaction.commit();
        }

        InsetsHelper.apply(this, R.id.superLayout);

        ActionBar actionBar = getSupportActionBar();
        // With assertions disabled a missing action bar is not caught here and fails on the next
        // call instead.
        assert actionBar != null;
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setTitle(R.string.manage_title);
    }


    @Override
    protected void onResume() {
        setDrawerState(true, true);
        Application.onActivityResumed(this);
        // This runs on every resume, so the same intent is handled again each time the screen
        // returns to the foreground.
        IntentHandler.handleIntent(this, getIntent());
        super.onResume();
    }

    @Override
    protected void onPause() {
        Application.onActivityPaused(this);
        super.onPause();
    }

    @Override
    protected boolean isDrawerEnabled() {
        return true;
    }

}
