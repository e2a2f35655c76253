package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 38: linking OneDrive opens the Microsoft sign-in in the browser with PKCE; a forged redirect is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginOneDriveActivityTest {

    @Test
    public void signInOpensBrowserWithPkceAndRefusesRedirectWithOtherState() throws Exception {
        ActivityController<LoginOneDriveActivity> controller = Robolectric.buildActivity(LoginOneDriveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginOneDriveActivity.class)).setup();
        LoginOneDriveActivity activity = controller.get();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        Uri url = browser.getData();
        assertEquals("login.microsoftonline.com", url.getHost());
        assertEquals("code", url.getQueryParameter("response_type"));
        assertEquals(activity.getState(), url.getQueryParameter("state"));
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(activity.getCodeVerifier().getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                url.getQueryParameter("code_challenge"));
        assertEquals("S256", url.getQueryParameter("code_challenge_method"));
        // The browser comes back to this screen through the redirect it was given.
        Intent redirect = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url.getQueryParameter("redirect_uri") + "?code=abc&state=forged"));
        assertTrue(activity.isAuthRedirect(redirect));
        assertFalse(activity.isFinishing());

        controller.newIntent(redirect);
        assertFalse(activity.getExchangeStarted());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
