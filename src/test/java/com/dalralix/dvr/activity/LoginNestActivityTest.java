package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.dalralix.dvr.core.CameraSettings;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.NestSignInClickListener;

/** "Sign in with Google" opens the Device Access consent page; Google's redirect hands the code to the camera. */
@RunWith(RobolectricTestRunner.class)
public class LoginNestActivityTest {

    @Test
    public void signInOpensConsentPageAndKeepsTheReturnedCode() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("nest_projects", 0).edit().putString("client-1", "project-1").commit();
        CameraSettings settings = new CameraSettings();
        settings.username = "client-1";
        boolean[] saved = {false};
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        new NestSignInClickListener(host, settings, null, () -> saved[0] = true).onClick(null);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginNestActivity.class.getName(), started.getComponent().getClassName());
        Uri auth = Uri.parse(started.getStringExtra("auth_url"));
        assertEquals("/partnerconnections/project-1/auth", auth.getPath());
        assertEquals("client-1", auth.getQueryParameter("client_id"));

        LoginNestActivity activity = Robolectric.buildActivity(LoginNestActivity.class, started).setup().get();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(auth.toString(), shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Google's own pages stay in the web view; only the redirect with a code ends the sign-in.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://accounts.google.com/signin")));
        assertFalse(activity.isFinishing());
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://www.google.com/?code=4/abc&scope=sdm")));
        assertEquals("4/abc", settings.backupUrl);
        assertTrue(saved[0]);
        assertTrue(activity.isFinishing());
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
