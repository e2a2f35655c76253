package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.selsavo.ui.widget.ImageLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


import standin.camera.HttpCameraServer;
import standin.camera.OnvifCameraServer;
import unnamed.CameraConfigStore;

/**
 * A camera of a catalogue model whose driver sends requests of its own, added from Manage cameras through
 * the model search, sends them from the live view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogueDriversTest {
    private HttpCameraServer camera;
    private ActivityController<LiveViewActivity> liveView;

    @After
    public void tearDown() throws Exception {
        if (liveView != null) liveView.pause().stop().destroy();
        if (camera != null) camera.close();
        CamerasDatabase.instance = null;
        com.dalralix.dvr.core.AppSettings.instance = null;
    }

    /**
     * Manage cameras, add, the vendor row's search button, the query typed and the model picked, then the camera's
     * address and account typed into its settings (pairs of setting key and text); the phone is on Wi-Fi. Returns the
     * new camera's settings.
     */
    static CameraSettings addCameraByModelSearch(String query, String vendor, String model, String... typed) throws Exception {
        CatalogueCamera.online();
        ActivityController<CameraPrefActivity> prefs = CatalogueCamera.search(query, vendor, model);
        PreferenceFragmentCompat fragment =
                (PreferenceFragmentCompat) prefs.get().getSupportFragmentManager().findFragmentById(R.id.container);
        for (int i = 0; i < typed.length; i += 2) {
            CatalogueCamera.set(fragment, typed[i], typed[i + 1]);
        }
        prefs.get().finish();
        prefs.pause().stop().destroy();

        CamerasDatabase.instance = null;
        CameraSettings added = CamerasDatabase.getInstance(RuntimeEnvironment.getApplication()).getByIndex(0).getCameraSettings();
        assertEquals(vendor + " " + model, added.manufacturer + " " + added.profile);
        return added;
    }

    /** Hikvision (CameraStreamBase2): talk in the tile opens the camera's ISAPI two-way audio channel and streams to it. */
    @Test
    public void hikvisionTalkGoesToTheIsapiChannel() throws Exception {
        camera = new HttpCameraServer();
        CameraSettings cam = addCameraByModelSearch("hikvision rtsp", "Hikvision", "RTSP",
                CameraConfigStore.hostnameKey(0), "127.0.0.1", CameraConfigStore.portKey(0), Integer.toString(camera.getPort()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), LiveViewActivity.class.getName());
        intent.putExtra(LiveViewActivity.EXTRA_CAMERA_ID, cam.cameraId);
        liveView = Robolectric.buildActivity(LiveViewActivity.class, intent).setup().visible();
        ImageLayout tile = liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);

        tile.findViewById(R.id.audio_send_voice).performClick();
        LiveViewActivityTest.waitFor(() -> camera.getTalkBytes() > 1000);
        assertTrue(camera.getCommands().toString(),
                camera.getCommands().contains(HttpCameraServer.TWO_WAY_AUDIO + "/1/open"));
        assertTrue(camera.getTalkBytes() > 1000);
    }

    /** Mobotix (CameraBase): the live view polls the camera's temperature sensor and shows its reading on the tile. */
    @Test
    public void mobotixTemperatureIsShownOnTheTile() throws Exception {
        camera = new HttpCameraServer();
        CameraSettings cam = addCameraByModelSearch("mobotix", "Mobotix", "Generic",
                CameraConfigStore.hostnameKey(0), "127.0.0.1", CameraConfigStore.portKey(0), Integer.toString(camera.getPort()));
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), LiveViewActivity.class.getName());
        intent.putExtra(LiveViewActivity.EXTRA_CAMERA_ID, cam.cameraId);
        liveView = Robolectric.buildActivity(LiveViewActivity.class, intent).setup().visible();
        TextView sensors = liveView.get().findViewById(R.id.txt_sensors);

        LiveViewActivityTest.waitFor(() -> sensors.getVisibility() == View.VISIBLE);
        assertEquals("23\u2103 (74\u2109)", sensors.getText().toString());  // HttpCameraServer.TEMPERATURE, 23.5
    }

    /** Mobotix: a reading below zero, a cold day's, is shown too. */
    @Test
    public void mobotixTemperatureBelowZeroIsShown() throws Exception {
        camera = new HttpCameraServer();
        camera.setTemperature(-4.0);
        CameraSettings cam = addCameraByModelSearch("mobotix", "Mobotix", "Generic",
                CameraConfigStore.hostnameKey(0), "127.0.0.1", CameraConfigStore.portKey(0), Integer.toString(camera.getPort()));
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), LiveViewActivity.class.getName());
        intent.putExtra(LiveViewActivity.EXTRA_CAMERA_ID, cam.cameraId);
        liveView = Robolectric.buildActivity(LiveViewActivity.class, intent).setup().visible();
        TextView sensors = liveView.get().findViewById(R.id.txt_sensors);

        LiveViewActivityTest.waitFor(() -> sensors.getVisibility() == View.VISIBLE);
        assertEquals("-4\u2103 (24\u2109)", sensors.getText().toString());
    }

    /**
     * Vimtag VT-361 (PlaybackRenderer): the Reboot of the tile's custom commands panel, confirmed, goes to the
     * camera as ONVIF's SystemReboot (an ONVIF camera stand-in on 127.0.0.1).
     */
    @Test
    public void vimtagRebootIsSentOverOnvif() throws Exception {
        try (OnvifCameraServer onvif = new OnvifCameraServer("admin", "secret", "rtsp://127.0.0.1:1/main")) {
            CameraSettings cam = addCameraByModelSearch("vimtag", "Vimtag", "VT-361",
                    CameraConfigStore.hostnameKey(0), "127.0.0.1", CameraConfigStore.portKey(0), Integer.toString(onvif.getPort()),
                    CameraConfigStore.usernameKey(0), "admin", CameraConfigStore.passwordKey(0), "secret");
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), LiveViewActivity.class.getName());
            intent.putExtra(LiveViewActivity.EXTRA_CAMERA_ID, cam.cameraId);
            liveView = Robolectric.buildActivity(LiveViewActivity.class, intent).setup().visible();
            ImageLayout tile = liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);

            tile.findViewById(R.id.btn_admin).performClick();  // the custom commands panel (VisibilityClickListener 3)
            LiveViewActivityTest.waitFor(() -> liveView.get().findViewById(R.id.custom_container) != null);
            Button reboot = (Button) ((ViewGroup) liveView.get().findViewById(R.id.custom_container)).getChildAt(0);
            assertEquals("Reboot", reboot.getText().toString());
            reboot.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            LiveViewActivityTest.waitFor(() -> onvif.getActions().stream().anyMatch(a -> a.endsWith("SystemReboot")));
            assertTrue(onvif.getActions().toString(), onvif.getActions().stream().anyMatch(a -> a.endsWith("SystemReboot")));
        }
    }
}
