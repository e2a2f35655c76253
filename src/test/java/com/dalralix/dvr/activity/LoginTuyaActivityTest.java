package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dalralix.dvr.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppHelpers;

/** The Tuya account link dialog checks its fields, reports a failed sign-in and returns a cancel through its receiver. */
@RunWith(RobolectricTestRunner.class)
public class LoginTuyaActivityTest {

    @Test
    public void linkDialogValidatesFailsPlainlyAndReportsCancel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> errors = new ArrayList<>();
        boolean[] linked = {false};
        AppHelpers.startTuyaLogin(app, "1", () -> linked[0] = true, e -> errors.add(e));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginTuyaActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<LoginTuyaActivity> controller = Robolectric.buildActivity(LoginTuyaActivity.class, intent).setup();
        LoginTuyaActivity activity = controller.get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText user = dialog.findViewById(R.id.username);
        EditText password = dialog.findViewById(R.id.password);

        // Empty fields are flagged and nothing starts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(user.getError());
        assertNotNull(password.getError());
        assertEquals(null, activity.loginTask);

        // The Tuya cloud cannot be reached from a test: the sign-in fails, the toast says so and the form opens again.
        user.setText("me@example.com");
        password.setText("secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(activity.loginTask);
        activity.executor.shutdown();
        activity.executor.awaitTermination(20, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(user.isEnabled());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

        // Cancel closes the screen; the receiver hands the cancel to the caller.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(linked[0]);
        assertEquals(1, errors.size());
        assertEquals("Tuya login cancelled", errors.get(0));
    }
}
