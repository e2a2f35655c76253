package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.dalralix.dvr.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RouteTracker;

/** The Wyze sign-in page gets an OAuth request with state and an S256 challenge; a redirect with another state is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginWyzeActivityTest {

    @Test
    public void signInPageCarriesPkceAndForgedRedirectIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> errors = new ArrayList<>();
        LoginWyzeActivity.start(app, () -> null, e -> errors.add(e));
        Intent intent = shadowOf(app).getNextStartedActivity();
        LoginWyzeActivity activity = Robolectric.buildActivity(LoginWyzeActivity.class, intent).setup().get();

        WebView web = activity.findViewById(R.id.wvBrowser);
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("auth.wyze.com", page.getHost());
        Uri oauth = Uri.parse(new String(Base64.decode(page.getQueryParameter("authUrl"), Base64.DEFAULT), StandardCharsets.UTF_8));
        RouteTracker tracker = RouteTracker.getInstance();
        assertEquals(tracker.oauthState, oauth.getQueryParameter("state"));
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(tracker.codeVerifier.getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                oauth.getQueryParameter("code_challenge"));
        assertEquals("S256", oauth.getQueryParameter("code_challenge_method"));

        // Pages of the sign-in stay in the web view; the app's redirect with a state it did not send ends the login.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://auth.wyze.com/app/next")));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("wyze://wyzeapp:8080/v2?state=forged&code=abc")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Collections.singletonList("Wyze login failed: unexpected state"), errors);
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
