package com.dalralix.dvr.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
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

import unnamed.CameraConfigStore;
import unnamed.CameraSettingsFragment2;

/**
 * A signed-in Nest camera's settings screen renews the Google access token and lists the
 * Device Access project's cameras (SDM device list, a stand-in on 127.0.0.1) in its Camera ID row.
 */
@RunWith(RobolectricTestRunner.class)
public class NestCameraIdListTest {

    @Test
    public void cameraIdRowListsTheProjectsCameras() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + " " + body + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            String reply = path.equals("/oauth2/v4/token") ? "{\"access_token\":\"a1\",\"expires_in\":3600}"
                    : "{\"devices\":[{\"name\":\"enterprises/project-1/devices/d1\",\"type\":\"sdm.devices.types.DOORBELL\","
                    + "\"traits\":{\"sdm.devices.traits.Info\":{\"customName\":\"Front door\"},"
                    + "\"sdm.devices.traits.CameraLiveStream\":{\"supportedProtocols\":[\"WEB_RTC\"]}}}]}";
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("service_host", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
            // Client and project as the Nest rows store them; a refresh token from an earlier Google sign-in.
            app.getSharedPreferences("nest_projects", 0).edit().putString("client-1", "project-1").commit();
            app.getSharedPreferences("nest_sessions", 0).edit().putString("project-1:client-1:refresh_token", "r1").commit();
            CamerasDatabase.instance = null;
            CamerasDatabase db = CamerasDatabase.getInstance(app);
            CameraSettings cam = new CameraSettings();
            cam.cameraId = db.generateUniqueId();
            cam.manufacturer = "Nest";
            cam.profile = "Nest Cam";
            cam.username = "client-1";
            cam.password = "secret";
            db.addCamera(cam, true);

            Intent intent = new Intent(app, CameraPrefActivity.class)
                    .putExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", 0)
                    .putExtra("com.dalralix.dvr.intent.extra.NEW_CAMERA", false);
            ActivityController<CameraPrefActivity> controller = Robolectric.buildActivity(CameraPrefActivity.class, intent).setup();
            CameraSettingsFragment2 fragment = (CameraSettingsFragment2)
                    controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
            fragment.executor.shutdown();
            assertTrue(fragment.executor.awaitTermination(30, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(2, requests.size());
            assertEquals("POST /oauth2/v4/token client_id=client-1&client_secret=secret&refresh_token=r1&grant_type=refresh_token null",
                    requests.get(0));
            assertEquals("GET /v1/enterprises/project-1/devices  Bearer a1", requests.get(1));
            ListPreference ids = fragment.findPreference(CameraConfigStore.uidKey(0));
            assertArrayEquals(new CharSequence[] {"Front door"}, ids.getEntries());
            assertArrayEquals(new CharSequence[] {"d1"}, ids.getEntryValues());
            controller.pause().stop().destroy();
        } finally {
            server.stop(0);
        }
    }
}
