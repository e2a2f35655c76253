package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CameraAccountStore;
import unnamed.ResultUtils;
import unnamed.XiaomiCloudCamera;

/** Linking a Xiaomi cloud account opens the cloud login; a sign-in the cloud does not answer stores nothing. */
@RunWith(RobolectricTestRunner.class)
public class LoginCloudActivityTest {

    @Test
    public void loginFormChecksFieldsSignsInThroughTheVendorCameraAndReportsCancel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraSettings camera = new CameraSettings();
        camera.manufacturer = "Xiaomi";
        camera.profile = "MISS";
        List<Object> errors = new ArrayList<>();
        boolean[] linked = {false};
        ResultUtils.linkAccount(app, camera, true, () -> linked[0] = true, e -> errors.add(e));
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<LoginCloudActivity> controller = Robolectric.buildActivity(LoginCloudActivity.class, intent).setup();
        LoginCloudActivity activity = controller.get();
        assertEquals("Xiaomi", activity.getTitle().toString());
        Button login = activity.findViewById(R.id.login);
        EditText user = activity.findViewById(R.id.username);
        EditText password = activity.findViewById(R.id.password);

        login.performClick();
        assertNotNull(user.getError());
        assertNotNull(password.getError());
        assertNull(activity.cloudClient);

        // The vendor's own camera class signs in; the Xiaomi cloud is out of reach, so the sign-in fails.
        user.setText("me@example.com");
        password.setText("secret");
        login.performClick();
        assertTrue(activity.cloudClient instanceof XiaomiCloudCamera);
        assertFalse(login.isEnabled());
        activity.executor.shutdown();
        assertTrue(activity.executor.awaitTermination(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Xiaomi: sign-in failed", String.valueOf(password.getError()));
        assertTrue(login.isEnabled());
        assertFalse(activity.isFinishing());
        assertNull(CameraAccountStore.getAccount(app, "Xiaomi"));

        activity.finish();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(linked[0]);
        assertEquals(Collections.singletonList("Login cancelled"), errors);
    }
}
