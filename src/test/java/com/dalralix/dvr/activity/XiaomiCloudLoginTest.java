package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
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
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CameraAccountStore;
import unnamed.ResultUtils;

/**
 * Linking a Xiaomi account signs in at the account service (user and MD5 password hash,
 * then the login redirect's cookies) and lists the devices with the signed, RC4-answered cloud call
 * (a Xiaomi stand-in on 127.0.0.1); the form closes and the account is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomiCloudLoginTest {
    private static final byte[] SSECURITY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

    @Test
    public void linkedAccountSignsInListsDevicesAndIsStored() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        String base = "http://127.0.0.1:";
        server.createContext("/", exchange -> {
            String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + " " + exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] out;
            if (path.equals("/pass/serviceLoginAuth2")) {
                requests.add(body);
                out = ("&&&START&&&{\"location\":\"" + base + server.getAddress().getPort() + "/sts\",\"passToken\":\"pt\",\"ssecurity\":\""
                        + Base64.getEncoder().encodeToString(SSECURITY) + "\"}").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/sts")) {
                exchange.getResponseHeaders().add("Set-Cookie", "serviceToken=st; path=/");
                exchange.getResponseHeaders().add("Set-Cookie", "userId=42; path=/");
                out = new byte[0];
            } else if (path.equals("/app/v2/home/device_list_page")) {
                // The answer is RC4 under the request's signed nonce, SHA-256(ssecurity + _nonce).
                String nonce = body.replaceAll(".*_nonce=([^&]*).*", "$1");
                try {
                    MessageDigest sha = MessageDigest.getInstance("SHA-256");
                    sha.update(SSECURITY);
                    Cipher rc4 = Cipher.getInstance("ARCFOUR");
                    rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sha.digest(Base64.getDecoder().decode(nonce)), "ARCFOUR"));
                    out = Base64.getEncoder().encode(rc4.doFinal(("{\"code\":0,\"result\":{\"list\":[{\"did\":\"1001\",\"name\":\"Door\","
                            + "\"model\":\"chuangmi.camera.v1\"}]}}").getBytes(StandardCharsets.UTF_8)));
                } catch (Exception e) {
                    throw new java.io.IOException(e);
                }
            } else {
                out = "&&&START&&&{}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        try {
            TestKeyStore.install();
            Application app = RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("service_host", base + server.getAddress().getPort()).commit();
            CameraSettings camera = new CameraSettings();
            camera.manufacturer = "Xiaomi";
            camera.profile = "MISS";
            boolean[] linked = {false};
            ResultUtils.linkAccount(app, camera, true, () -> linked[0] = true, e -> null);
            Intent intent = shadowOf(app).getNextStartedActivity();
            ActivityController<LoginCloudActivity> controller = Robolectric.buildActivity(LoginCloudActivity.class, intent).setup();
            LoginCloudActivity activity = controller.get();
            ((EditText) activity.findViewById(R.id.username)).setText("me@example.com");
            ((EditText) activity.findViewById(R.id.password)).setText("secret");
            activity.findViewById(R.id.login).performClick();
            activity.executor.shutdown();
            assertTrue(activity.executor.awaitTermination(30, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("GET /pass/serviceLogin null", requests.get(0));
            assertTrue(requests.get(1), requests.get(1).startsWith("POST /pass/serviceLoginAuth2 deviceId="));
            // The password goes as its upper-case MD5 hex, never in plain.
            assertTrue(requests.get(2), requests.get(2).contains("hash=5EBE2294ECD0E0F08EAB7690D2A6EE69&")
                    && requests.get(2).contains("&user=me@example.com") && !requests.get(2).contains("secret"));
            assertEquals("GET /sts null", requests.get(3));
            // One signed device-list call per supported region, each with the session's cookies.
            assertEquals(10, requests.size());
            assertEquals("POST /app/v2/home/device_list_page userId=42; cUserId=; serviceToken=st", requests.get(9));
            assertTrue(activity.isFinishing());
            assertTrue(linked[0]);
            assertEquals("me@example.com", CameraAccountStore.getAccount(app, "Xiaomi").username);
        } finally {
            server.stop(0);
        }
    }
}
