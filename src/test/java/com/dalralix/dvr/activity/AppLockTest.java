package com.dalralix.dvr.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.selsavo.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CameraHelpers;
import unnamed.PasscodeDialog;

/** Job 13: with a PIN set, coming back to the app asks for it; a wrong PIN keeps the lock, the right one opens it. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private static void press(Dialog dialog, int... ids) {
        for (int id : ids) {
            dialog.findViewById(id).performClick();
        }
    }

    @Test
    public void pinOpensTheLock() {
        ManageCamerasActivity activity = Robolectric.buildActivity(ManageCamerasActivity.class).setup().get();
        AppSettings.getInstance(activity).adminUser = "1234";
        CameraHelpers.Companion.onActivityForeground(activity, true);
        ShadowLooper.idleMainLooper();
        PasscodeDialog lock = (PasscodeDialog) activity.getSupportFragmentManager().findFragmentByTag("passcode");
        Dialog dialog = lock.getDialog();
        assertTrue(dialog.isShowing());

        press(dialog, R.id.btn_1, R.id.btn_9, R.id.btn_9, R.id.btn_9);
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());

        press(dialog, R.id.btn_clear, R.id.btn_clear, R.id.btn_clear, R.id.btn_clear,
                R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(((Application) activity.getApplication()).analyticsEnabled);
    }
}
