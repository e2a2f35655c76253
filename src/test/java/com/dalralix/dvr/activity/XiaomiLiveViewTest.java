package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Stream: a Xiaomi camera in live view signs in again with the account's saved token, finds its
 * camera in the region's device list and asks the cloud for the camera's P2P vendor (a Xiaomi stand-in
 * on 127.0.0.1). The vendor id-to-name table is not in the code, so the tile shows the vendor refused.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomiLiveViewTest {
    private static final byte[] SSECURITY = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);
    private ActivityController<LiveViewActivity> liveView;

    @After
    public void tearDown() {
        if (liveView != null) liveView.pause().stop().destroy();
        CamerasDatabase.instance = null;
    }

    private static byte[] answer(String body, String result) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(SSECURITY);
        Cipher rc4 = Cipher.getInstance("ARCFOUR");
        String nonce = URLDecoder.decode(body.replaceAll(".*_nonce=([^&]*).*", "$1"), "UTF-8");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sha.digest(Base64.getDecoder().decode(nonce)), "ARCFOUR"));
        return Base64.getEncoder().encode(rc4.doFinal(("{\"code\":0,\"result\":" + result + "}").getBytes(StandardCharsets.UTF_8)));
    }

    private static String shownText(View view) {
        if (view instanceof TextView && view.isShown()) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out.append(shownText(((ViewGroup) view).getChildAt(i))).append('|');
        return out.toString();
    }

    @Test
    public void liveViewSignsInFindsTheCameraAndAsksItsP2pVendor() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + " " + exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] out = new byte[0];
            try {
                if (path.equals("/pass/serviceLogin")) {
                    out = ("&&&START&&&{\"location\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/sts\",\"ssecurity\":\""
                            + Base64.getEncoder().encodeToString(SSECURITY) + "\"}").getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/sts")) {
                    exchange.getResponseHeaders().add("Set-Cookie", "serviceToken=st2; path=/");
                    exchange.getResponseHeaders().add("Set-Cookie", "userId=77; path=/");
                } else if (path.equals("/app/v2/home/device_list_page")) {
                    out = answer(body, "{\"list\":[{\"did\":\"1001\",\"name\":\"Door\",\"model\":\"chuangmi.camera.v1\"}]}");
                } else if (path.equals("/app/v2/device/miss_get_vendor")) {
                    out = answer(body, "{\"vendor\":{\"vendor\":4},\"public_key\":\"" + "00".repeat(32) + "\",\"sign\":\"s\"}");
                }
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
            exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("service_host", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
            // The token an earlier sign-in saved for the account.
            app.getSharedPreferences("xiaomi_accounts", 0).edit().putString("cam@example.com.userId", "77")
                    .putString("cam@example.com.passToken", "pt2").commit();
            ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
            CamerasDatabase db = CamerasDatabase.getInstance(app);
            CameraSettings settings = new CameraSettings();
            settings.cameraId = db.generateUniqueId();
            settings.name = "Door";
            settings.manufacturer = "Xiaomi";
            settings.profile = "MISS";
            settings.serverUrl = "cn:1001";
            settings.username = "cam@example.com";
            settings.password = "secret";
            assertTrue(db.addCamera(settings, true));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.live_view_button).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            liveView = Robolectric.buildActivity(LiveViewActivity.class, next).setup().visible();
            View tile = liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);
            LiveViewActivityTest.waitFor(() -> shownText(tile).contains("vendor"));

            assertTrue(shownText(tile), shownText(tile).contains("Xiaomi P2P vendor '4' is not supported (only CS2)"));
            assertEquals(List.of("GET /pass/serviceLogin userId=77; passToken=pt2", "GET /sts null",
                    "POST /app/v2/home/device_list_page userId=77; cUserId=; serviceToken=st2",
                    "POST /app/v2/device/miss_get_vendor userId=77; cUserId=; serviceToken=st2"), requests.subList(0, 4));
        } finally {
            server.stop(0);
        }
    }
}
