package com.dalralix.dvr.archive.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.ManageCamerasActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppComponents;
import unnamed.CloudSettingsFragment;
import unnamed.OwnCloudStorage;

/** With ownCloud/Nextcloud chosen and its account set, a finished cloud recording and the exported camera list go to the WebDAV server. */
@RunWith(RobolectricTestRunner.class)
public class CloudUploadTest {

    @Test
    public void cloudRecordingIsPutOnTheWebDavServer() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        byte[][] body = new byte[1][];
        HttpServer dav = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        dav.createContext("/", ex -> {
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + ex.getRequestHeaders().getFirst("Authorization"));
            if (ex.getRequestMethod().equals("PUT")) body[0] = ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(201, -1);
            ex.close();
        });
        dav.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppSettings settings = AppSettings.getInstance(app);
            settings.proxyHost = "http://127.0.0.1:" + dav.getAddress().getPort();
            settings.proxyUser = "anna";
            settings.proxyPassword = "s3cret";
            settings.cameraLayoutIndex = CloudSettingsFragment.PROVIDER_OWNCLOUD;
            // What the cloud settings' provider row runs once the user picks ownCloud/Nextcloud.
            AppComponents.get(app).updateCloudService(app);
            assertTrue(AppComponents.get(app).cloudService instanceof OwnCloudStorage);
            assertTrue(AppComponents.get(app).cloudService.isReady());

            File dir = new File(app.getFilesDir(), "Garage");
            dir.mkdirs();
            File clip = new File(dir, "clip1.mp4");
            Files.write(clip.toPath(), "mp4 data".getBytes(StandardCharsets.UTF_8));
            RecordingService.startRecordingService(app, 7, RecordingService.FLAG_CLOUD, clip.getPath(), clip.length(), false);
            Intent upload = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
            RecordingService service = Robolectric.buildService(RecordingService.class, upload).create().startCommand(0, 1).get();
            service.uploadThread.join(10000);

            String root = OwnCloudStorage.ROOT_FOLDER;
            String auth = "Basic " + Base64.getEncoder().encodeToString("anna:s3cret".getBytes(StandardCharsets.ISO_8859_1));
            assertEquals(List.of("MKCOL " + root + " " + auth, "MKCOL " + root + "/Garage " + auth,
                    "PUT " + root + "/Garage/clip1.mp4 " + auth), requests);
            assertEquals("mp4 data", new String(body[0], StandardCharsets.UTF_8));
        } finally {
            dav.stop(0);
        }
    }

    /** Manage cameras > Export cameras to the cloud puts the camera list there; Import fetches it back. */
    @Test
    public void manageCamerasExportsTheListToTheWebDavServerAndImportFetchesIt() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        byte[][] stored = new byte[1][];
        HttpServer dav = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        dav.createContext("/", ex -> {
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            if (ex.getRequestMethod().equals("PUT")) stored[0] = ex.getRequestBody().readAllBytes();
            if (ex.getRequestMethod().equals("GET") && stored[0] != null) {
                ex.sendResponseHeaders(200, stored[0].length);
                ex.getResponseBody().write(stored[0]);
            } else {
                ex.sendResponseHeaders(201, -1);
            }
            ex.close();
        });
        dav.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppSettings settings = AppSettings.getInstance(app);
            settings.proxyHost = "http://127.0.0.1:" + dav.getAddress().getPort();
            settings.proxyUser = "anna";
            settings.proxyPassword = "s3cret";
            settings.cameraLayoutIndex = CloudSettingsFragment.PROVIDER_OWNCLOUD;
            AppComponents.get(app).updateCloudService(app);
            CamerasDatabase db = CamerasDatabase.getInstance(app);
            CameraSettings porch = new CameraSettings();
            porch.cameraId = db.generateUniqueId();
            porch.name = "Porch";
            assertTrue(db.addCamera(porch, true));

            ManageCamerasActivity manage = Robolectric.buildActivity(ManageCamerasActivity.class).setup().get();
            String file = OwnCloudStorage.ROOT_FOLDER + "/cameras.xml";
            shadowOf(manage).clickMenuItem(R.id.action_export_cloud);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < 200 && !requests.contains("PUT " + file); i++) Thread.sleep(25);
            assertTrue(requests.toString(), requests.contains("PUT " + file));
            assertTrue(new String(stored[0], StandardCharsets.UTF_8).contains("Porch"));

            shadowOf(manage).clickMenuItem(R.id.action_import_cloud);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < 200 && !requests.contains("GET " + file); i++) Thread.sleep(25);
            assertTrue(requests.toString(), requests.contains("GET " + file));
        } finally {
            dav.stop(0);
        }
    }

    /** The provider row's choice picks the archive: a linked OneDrive account is ready; Dropbox has no storage in the code. */
    @Test
    public void providerChoicePicksTheArchive() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("onedrive", 0).edit().putBoolean("linked", true).putString("refresh_token", "r1").commit();
        AppSettings settings = AppSettings.getInstance(app);
        settings.cameraLayoutIndex = CloudSettingsFragment.PROVIDER_ONEDRIVE;
        AppComponents.get(app).updateCloudService(app);
        assertTrue(AppComponents.get(app).cloudService instanceof unnamed.OneDriveStorage);
        assertTrue(AppComponents.get(app).cloudService.isReady());
        settings.cameraLayoutIndex = 0;
        AppComponents.get(app).updateCloudService(app);
        assertEquals(null, AppComponents.get(app).cloudService);
    }
}
