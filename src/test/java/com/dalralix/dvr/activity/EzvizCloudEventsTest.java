package com.dalralix.dvr.activity;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.dalralix.dvr.database.CamerasDatabase;

/**
 * Clips: the events browser, set to cloud events, lists an EZVIZ camera's cloud recording, fetched from the account's
 * API domain (its saved region, pointed at an EZVIZ stand-in on 127.0.0.1) after a password sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EzvizCloudEventsTest {

    static String texts(android.view.View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void cloudRecordingIsListed() throws Exception {
        long start = System.currentTimeMillis() - 3600_000L;
        List<String> paths = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path + "?" + exchange.getRequestURI().getQuery());
            String reply = path.equals("/v3/users/login/v5")
                    ? "{\"resultCode\":\"200\",\"loginSession\":{\"sessionId\":\"s2\",\"rfSessionId\":\"r2\"}}"
                    : path.equals("/v3/clouds/videos/list")
                    ? "{\"resultCode\":\"200\",\"videos\":[{\"seqId\":\"v1\",\"startTime\":\"" + start + "\",\"videoLong\":30000,\"streamUrl\":\"ezviz://v1\"}]}"
                    : "{\"resultCode\":\"200\",\"ticketInfo\":{\"ticket\":\"t1\"}}";
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            AppSettings.getInstance(app).gridRows = 1;   // the events type the user picked: cloud
            app.getSharedPreferences("ezviz_accounts", 0).edit()
                    .putString("clips@example.com.apiDomain", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
            CameraSettings camera = new CameraSettings();
            camera.cameraId = CamerasDatabase.getInstance(app).generateUniqueId();
            camera.name = "Yard";
            camera.manufacturer = "EZVIZ";
            camera.profile = "Camera";
            camera.serverUrl = "C7";
            camera.username = "clips@example.com";
            camera.password = "secret";
            CamerasDatabase.getInstance(app).addCamera(camera, false);

            ActivityController<EventsActivity> screen = Robolectric.buildActivity(EventsActivity.class,
                    new Intent(app, EventsActivity.class)).setup().visible();
            RecyclerView list = screen.get().findViewById(android.R.id.list);
            for (int i = 0; i < 500 && !texts(list).contains("0:30"); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(texts(list), texts(list).contains("0:30|"));   // the 30 s clip's row
            assertTrue(paths.toString(), paths.get(0).startsWith("/v3/users/login/v5"));
            assertTrue(paths.toString(), paths.contains("/v3/clouds/videos/list?deviceSerial=C7&channelNo=1&limit=50&videoType=2&supportMultiChannelSharedService=0"));
            screen.pause().stop().destroy();
        } finally {
            server.stop(0);
        }
    }
}
