package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alrotix.cloud.database.CloudSettings;
import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import plugin.PluginFragment;
import pluginapi.PluginCamera;
import storage.CloudSettingsLoader;

/** Another app opens the plugin host, which hands its plugin every camera; its menu keeps the cloud account settings. */
@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {

    @After
    public void tearDown() {
        CamerasDatabase.instance = null;
        CloudSettings.instance = null;
    }

    private static CameraSettings camera(CamerasDatabase db, String name, String host) {
        CameraSettings cam = new CameraSettings();
        cam.cameraId = db.generateUniqueId();
        cam.name = name;
        cam.manufacturer = "(Generic)";
        cam.profile = "HTTP CGI";
        cam.host = host;
        cam.rtspPort = 8554;
        db.addCamera(cam, true);
        return cam;
    }

    @Test
    public void hostPassesEveryCameraAndStoresTheCloudMenu() {
        Application app = RuntimeEnvironment.getApplication();
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        camera(db, "Door", "127.0.0.1");
        camera(db, "Yard", "localhost");

        Intent fromOtherApp = new Intent().setComponent(new ComponentName("com.dalralix.dvr", PluginActivity.class.getName()));
        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class, fromOtherApp).setup().get();
        PluginFragment plugin = activity.pluginFragment;
        assertEquals(2, plugin.cloudHelper.cameras.size());
        assertEquals("Door ((Generic) HTTP CGI) 127.0.0.1:8554\nYard ((Generic) HTTP CGI) localhost:8554\n",
                plugin.cameraList.getText().toString());

        RoboMenuItem notifications = new RoboMenuItem(R.id.action_settings_notifications);
        activity.onOptionsItemSelected(notifications);
        assertTrue(CloudSettingsLoader.load(app).notificationsEnabled);

        CloudSettings.getInstance(app).region = "eu";
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_log_out));
        assertNull(CloudSettingsLoader.load(app).region);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void streamUrlPasswordWithColonReachesThePlugin() {
        Application app = RuntimeEnvironment.getApplication();
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        camera(db, "Door", "127.0.0.1").streamUrl = "rtsp://admin:pa:ss@127.0.0.1:8554/stream0";

        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class).setup().get();
        PluginCamera pc = activity.pluginFragment.cloudHelper.cameras.get(0);
        assertEquals("admin", pc.username);
        assertEquals("pa:ss", pc.password);
    }

    @Test
    public void notificationsTurnOffAfterTheScreenIsOpenedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(PluginActivity.class).setup().get()
                .onOptionsItemSelected(new RoboMenuItem(R.id.action_settings_notifications));
        assertTrue(CloudSettingsLoader.load(app).notificationsEnabled);

        // A new screen's menu starts unchecked; the tap turns the saved setting off.
        Robolectric.buildActivity(PluginActivity.class).setup().get()
                .onOptionsItemSelected(new RoboMenuItem(R.id.action_settings_notifications));
        assertFalse(CloudSettingsLoader.load(app).notificationsEnabled);
    }
}
