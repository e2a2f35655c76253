package com.dalralix.dvr.archive.recording;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.dalralix.dvr.core.AppSettings;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppComponents;
import unnamed.AppHelpers;
import unnamed.CameraUtils3;
import unnamed.CloudSettingsFragment;

/** A cloud recording goes to the chosen OneDrive / Google Drive account, linked the way the links store it. */
@RunWith(RobolectricTestRunner.class)
public class DriveUploadTest {
    final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    final byte[][] upload = new byte[1][];

    /** Plain stand-in for the token and storage hosts: answers in the services' own JSON, logs method, path, auth. */
    HttpServer standIn() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            requests.add(method + " " + path + " " + ex.getRequestHeaders().getFirst("Authorization"));
            boolean token = path.endsWith("/token"), granted = new String(body, StandardCharsets.UTF_8).contains("refresh_token=r1");
            String json = token ? (granted ? "{\"access_token\":\"a1\",\"expires_in\":3600}" : "{\"error\":\"invalid_grant\"}")
                    : path.endsWith("/approot") ? "{\"id\":\"app\"}" : method.equals("GET") && path.contains(":") ? "{}"
                    : path.startsWith("/drive/v3/files") && method.equals("GET") ? "{\"files\":[]}" : "{\"id\":\"f1\"}";
            if (method.equals("PUT") || path.startsWith("/upload/")) upload[0] = body;
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(token && !granted ? 400 : json.equals("{}") ? 404 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        return server;
    }

    void recordToCloud(Application app, HttpServer server, int provider) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("service_host", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        AppSettings.getInstance(app).cameraLayoutIndex = provider;
        AppComponents.get(app).updateCloudService(app);
        File dir = new File(app.getFilesDir(), "Garage");
        dir.mkdirs();
        File clip = new File(dir, "clip1.mp4");
        Files.write(clip.toPath(), "mp4 data".getBytes(StandardCharsets.UTF_8));
        RecordingService.startRecordingService(app, 7, RecordingService.FLAG_CLOUD, clip.getPath(), clip.length(), false);
        Intent start = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        RecordingService service = Robolectric.buildService(RecordingService.class, start).create().startCommand(0, 1).get();
        service.uploadThread.join(10000);
    }

    @Test
    public void oneDriveRefreshesTheTokenMakesTheFolderAndPutsTheClip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraUtils3.saveOneDriveToken(app, "r1");
        HttpServer server = standIn();
        try {
            recordToCloud(app, server, CloudSettingsFragment.PROVIDER_ONEDRIVE);
        } finally {
            server.stop(0);
        }
        String auth = "Bearer a1";
        assertEquals(List.of("POST /common/oauth2/v2.0/token null", "GET /v1.0/me/drive/special/approot " + auth,
                "GET /v1.0/me/drive/items/app:/Garage " + auth, "POST /v1.0/me/drive/items/app/children " + auth,
                "PUT /v1.0/me/drive/items/f1:/clip1.mp4:/content " + auth), requests);
        assertArrayEquals("mp4 data".getBytes(StandardCharsets.UTF_8), upload[0]);
    }

    /**
     * Google Drive gets its token and looks up and makes its folder, but reads the new folder's id (and each listed
     * file's id) under a key the code leaves blank (GoogleDriveStorage.resolveFolderId / listFiles getString("")):
     * the clip itself is never sent.
     */
    @Test
    public void googleDriveStopsAtTheBlankIdKeyBeforeTheClip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHelpers.saveDriveRefreshToken(app, "r1");
        HttpServer server = standIn();
        try {
            recordToCloud(app, server, CloudSettingsFragment.PROVIDER_GOOGLE_DRIVE);
        } finally {
            server.stop(0);
        }
        assertEquals(List.of("POST /token null", "GET /drive/v3/files Bearer a1", "POST /drive/v3/files Bearer a1"), requests);
        assertEquals(null, upload[0]);
    }

    /** An expired OneDrive access token (401) is refreshed once and the request is sent again with the new token. */
    @Test
    public void oneDriveRetriesWithTheRefreshedToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraUtils3.saveOneDriveToken(app, "r1");
        AppComponents.get(app).cloudService = null; // no token kept from another test
        int[] grants = {0};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod(), auth = ex.getRequestHeaders().getFirst("Authorization");
            byte[] body = ex.getRequestBody().readAllBytes();
            requests.add(method + " " + path + " " + auth);
            boolean token = path.endsWith("/token");
            String json = token ? "{\"access_token\":\"a" + ++grants[0] + "\",\"expires_in\":3600}"
                    : path.endsWith("/approot") ? "{\"id\":\"app\"}" : method.equals("GET") && path.contains(":") ? "{}" : "{\"id\":\"f1\"}";
            if (method.equals("PUT")) upload[0] = body;
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(!token && "Bearer a1".equals(auth) ? 401 : json.equals("{}") ? 404 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            recordToCloud(app, server, CloudSettingsFragment.PROVIDER_ONEDRIVE);
        } finally {
            server.stop(0);
            AppComponents.get(app).cloudService = null;
        }
        assertEquals(List.of("POST /common/oauth2/v2.0/token null", "GET /v1.0/me/drive/special/approot Bearer a1",
                "POST /common/oauth2/v2.0/token null", "GET /v1.0/me/drive/special/approot Bearer a2"), requests.subList(0, 4));
        assertArrayEquals("mp4 data".getBytes(StandardCharsets.UTF_8), upload[0]);
    }
}
