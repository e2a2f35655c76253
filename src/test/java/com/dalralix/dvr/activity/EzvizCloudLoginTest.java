package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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

/**
 * Linking an EZVIZ account signs in at the account's saved API domain (pointed at an EZVIZ
 * stand-in on 127.0.0.1), lists its devices with the new session and stores the account.
 */
@RunWith(RobolectricTestRunner.class)
public class EzvizCloudLoginTest {

    @Test
    public void linkedAccountSignsInListsDevicesAndIsStored() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + " " + body + " session=" + exchange.getRequestHeaders().getFirst("sessionId"));
            String reply = path.equals("/v3/users/login/v5")
                    ? "{\"resultCode\":\"200\",\"loginSession\":{\"sessionId\":\"s1\",\"rfSessionId\":\"r1\"},\"loginUser\":{\"userId\":\"u1\"}}"
                    : "{\"resultCode\":\"200\",\"page\":{\"hasNext\":false},\"deviceInfos\":[{\"deviceSerial\":\"C1\",\"name\":\"Porch\"}]}";
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        try {
            TestKeyStore.install();
            Application app = RuntimeEnvironment.getApplication();
            String domain = "http://127.0.0.1:" + server.getAddress().getPort();
            app.getSharedPreferences("ezviz_accounts", 0).edit().putString("me@example.com.apiDomain", domain).commit();
            CameraSettings camera = new CameraSettings();
            camera.manufacturer = "EZVIZ";
            camera.profile = "Camera";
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

            assertEquals(2, requests.size());
            String login = requests.get(0);
            assertTrue(login, login.startsWith("POST /v3/users/login/v5 account=me%40example.com&password="));
            assertTrue(login, !login.contains("secret"));
            assertTrue(requests.get(1), requests.get(1).startsWith("GET /v3/userdevices/v1/resources/pagelist ") && requests.get(1).endsWith("session=s1"));
            assertTrue(activity.isFinishing());
            assertTrue(linked[0]);
            assertNotNull(CameraAccountStore.getAccount(app, "EZVIZ"));
            assertEquals("me@example.com", CameraAccountStore.getAccount(app, "EZVIZ").username);
        } finally {
            server.stop(0);
        }
    }
}
