package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 39: the Google Drive link asks Google's device endpoint for a code. The code holds no registered client id and
 * tests reach no outside host, so the request fails: the screen shows the error and closes unlinked.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginGoogleDriveActivityTest {

    @Test
    public void unreachableSignInShowsTheErrorAndClosesUnlinked() throws Exception {
        LoginGoogleDriveActivity activity = Robolectric.buildActivity(LoginGoogleDriveActivity.class).setup().get();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Google Drive: "));
    }
}
