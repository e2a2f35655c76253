package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.camera.HttpCameraServer;
import unnamed.CameraSettingsFragment2;

/** The status row of a camera's settings checks the camera (the stand-in): reachable, then down. */
@RunWith(RobolectricTestRunner.class)
public class CameraStatusCheckTest {

    private static int statusOf(int port) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        CamerasDatabase.instance = null;
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        CameraSettings cam = new CameraSettings();
        cam.cameraId = CamerasDatabase.getInstance(app).generateUniqueId();
        cam.manufacturer = "(Generic)";
        cam.profile = "HTTP CGI";
        cam.host = "127.0.0.1";
        cam.httpPort = port;
        CamerasDatabase.getInstance(app).addCamera(cam, true);
        CameraPrefActivity activity = Robolectric.buildActivity(CameraPrefActivity.class, new Intent(app, CameraPrefActivity.class)
                .putExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", 0)).setup().get();
        CameraSettingsFragment2 fragment = (CameraSettingsFragment2)
                activity.getSupportFragmentManager().findFragmentById(R.id.container);
        for (int i = 0; i < 100 && fragment.statusPreference.status == 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return fragment.statusPreference.status;
    }

    @Test
    public void reachableThenDown() throws Exception {
        int port;
        try (HttpCameraServer camera = new HttpCameraServer()) {
            port = camera.getPort();
            assertEquals(3, statusOf(port));
        }
        assertEquals(4, statusOf(port));
    }
}
