package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.selsavo.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.PasscodeDialog;

/** With a PIN set, the app's start asks for it over the live view; a wrong PIN keeps the lock, the right one opens it. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private ActivityController<LiveViewActivity> liveView;

    @After
    public void tearDown() {
        if (liveView != null) liveView.pause().stop().destroy();
        AppSettings.instance = null;
    }

    private static void press(Dialog dialog, int... ids) {
        for (int id : ids) {
            dialog.findViewById(id).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pinIsAskedAtTheStart() {
        // Past the intro, with the PIN as the app keeps it: the "pref_app_passcode" app setting.
        android.app.Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("intro_finished", true).commit();
        app.getSharedPreferences("app_settings", 0).edit().putString("pref_app_passcode", "1234").commit();
        AppSettings.instance = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveViewActivity.class.getName(), next.getComponent().getClassName());
        liveView = Robolectric.buildActivity(LiveViewActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        PasscodeDialog lock = (PasscodeDialog) liveView.get().getSupportFragmentManager().findFragmentByTag("passcode");
        Dialog dialog = lock.getDialog();
        assertTrue(dialog.isShowing());

        press(dialog, R.id.btn_1, R.id.btn_9, R.id.btn_9, R.id.btn_9);
        assertTrue(dialog.isShowing());

        press(dialog, R.id.btn_clear, R.id.btn_clear, R.id.btn_clear, R.id.btn_clear,
                R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4);
        assertFalse(dialog.isShowing());
        assertFalse(((Application) liveView.get().getApplication()).analyticsEnabled);
    }
}
