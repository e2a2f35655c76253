package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Linking OneDrive opens the Microsoft sign-in in the browser with PKCE; a forged redirect is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginOneDriveActivityTest {
    final StringBuilder forms = new StringBuilder();

    /** A stand-in for Microsoft's sign-in host (service_host) giving the "status json" answers in turn. */
    HttpServer standIn(String... replies) throws Exception {
        ArrayDeque<String> answers = new ArrayDeque<>(List.of(replies));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            forms.append(ex.getRequestURI().getPath()).append(' ')
                    .append(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).append('\n');
            String[] answer = answers.remove().split(" ", 2);
            byte[] out = answer[1].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(Integer.parseInt(answer[0]), out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("service_host", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        return server;
    }

    static void waitForFinish(Activity activity) throws Exception {
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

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

    @Test
    public void redirectWithItsStateExchangesTheCodeAndStoresTheToken() throws Exception {
        HttpServer server = standIn("200 {\"access_token\":\"a1\",\"refresh_token\":\"r1\",\"expires_in\":3600}");
        ActivityController<LoginOneDriveActivity> controller = Robolectric.buildActivity(LoginOneDriveActivity.class).setup();
        LoginOneDriveActivity activity = controller.get();
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.dalralix.dvr://onedrive-auth?code=abc&state=" + activity.getState())));
        waitForFinish(activity);
        server.stop(0);
        assertTrue(forms.toString(), forms.toString().startsWith("/common/oauth2/v2.0/token client_id=YOUR_CLIENT_ID"
                + "&grant_type=authorization_code&code=abc&redirect_uri=com.dalralix.dvr%3A%2F%2Fonedrive-auth&code_verifier="
                + activity.getCodeVerifier()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("r1", activity.getSharedPreferences("onedrive", 0).getString("refresh_token", null));
    }

    /** With no browser to open the sign-in, the device code is shown; a code Microsoft refuses shows the code's error. */
    @Test
    public void withoutBrowserTheDeviceCodeIsShownAndARefusalReported() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        HttpServer server = standIn("200 {\"device_code\":\"dc1\",\"user_code\":\"WXYZ-1234\","
                + "\"verification_uri\":\"https://microsoft.com/devicelogin\",\"interval\":1}", "400 {\"error\":\"expired_token\"}");
        LoginOneDriveActivity activity = Robolectric.buildActivity(LoginOneDriveActivity.class).setup().get();
        waitForFinish(activity);
        server.stop(0);
        android.widget.LinearLayout shown = (android.widget.LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("WXYZ-1234", ((android.widget.TextView) shown.getChildAt(1)).getText().toString());
        assertTrue(forms.toString(), forms.toString().contains("/common/oauth2/v2.0/token client_id=MICROSOFT_CLIENT_ID"
                + "&grant_type=urn%3Aietf%3Aparams%3Aoauth%3Agrant-type%3Adevice_code&device_code=dc1"));
        assertEquals("Microsoft OneDrive: expired_token", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(activity.getSharedPreferences("onedrive", 0).getBoolean("linked", false));
    }
}
