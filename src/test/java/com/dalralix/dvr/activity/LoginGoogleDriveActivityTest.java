package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Google Drive link by device code on an Amazon device (no Play services), against a stand-in for Google's OAuth host (service_host). */
@RunWith(RobolectricTestRunner.class)
public class LoginGoogleDriveActivityTest {
    final ArrayDeque<String> answers = new ArrayDeque<>();
    final StringBuilder forms = new StringBuilder();

    /** Runs the link against a stand-in that gives the queued "status json" answers in turn. */
    LoginGoogleDriveActivity link(String... replies) throws Exception {
        answers.addAll(List.of(replies));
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
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("AFTMM");
        try {
            LoginGoogleDriveActivity activity = Robolectric.buildActivity(LoginGoogleDriveActivity.class).setup().get();
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            return activity;
        } finally {
            server.stop(0);
        }
    }

    static final String DEVICE = "200 {\"device_code\":\"dc1\",\"user_code\":\"WXYZ-1234\","
            + "\"verification_url\":\"https://www.google.com/device\",\"interval\":1,\"expires_in\":60}";

    @Test
    public void deviceCodeIsShownAndTheGrantedTokenStored() throws Exception {
        LoginGoogleDriveActivity activity = link(DEVICE, "428 {\"error\":\"authorization_pending\"}",
                "200 {\"access_token\":\"a1\",\"refresh_token\":\"r1\"}");
        TextView shown = (TextView) ((LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
        assertEquals("https://www.google.com/device\n\nWXYZ-1234", shown.getText().toString());
        assertTrue(forms.toString(), forms.toString().contains("/token client_id=GOOGLE_CLIENT_ID.apps.googleusercontent.com"
                + "&client_secret=GOOGLE_CLIENT_SECRET&device_code=dc1&grant_type=urn%3Aietf%3Aparams%3Aoauth%3Agrant-type%3Adevice_code"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SharedPreferences drive = activity.getSharedPreferences("google_drive", 0);
        assertTrue(drive.getBoolean("linked", false));
        assertEquals("r1", drive.getString("refresh_token", null));
    }

    /** The user declining closes silently; a client Google refuses shows the code's error. Both leave it unlinked. */
    @Test
    public void refusedSignInClosesUnlinked() throws Exception {
        LoginGoogleDriveActivity declined = link(DEVICE, "428 {\"error\":\"access_denied\"}");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).getResultCode());
        assertEquals(0, ShadowToast.shownToastCount());

        LoginGoogleDriveActivity refused = link("401 {\"error\":\"invalid_client\"}");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertEquals("Google Drive: Google OAuth request failed with HTTP 401: {\"error\":\"invalid_client\"}",
                ShadowToast.getTextOfLatestToast());
        assertFalse(refused.getSharedPreferences("google_drive", 0).getBoolean("linked", false));
    }
}
