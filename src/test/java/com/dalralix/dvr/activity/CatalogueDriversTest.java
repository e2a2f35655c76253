package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import standin.camera.HttpCameraServer;
import standin.camera.OnvifCameraServer;
import unnamed.CameraConfigStore;

/**
 * Issue 28: a camera of a catalogue model whose driver sends requests of its own, added from Manage cameras through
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
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565).copyPixelsFromBuffer(ByteBuffer.allocate(2));  // see LiveViewActivityTest

        ManageCamerasActivity manage = Robolectric.buildActivity(ManageCamerasActivity.class).setup().get();
        manage.findViewById(R.id.fab_main).performClick();
        manage.findViewById(R.id.fab_add_ip_cam).performClick();
        ActivityController<CameraPrefActivity> prefsController =
                Robolectric.buildActivity(CameraPrefActivity.class, shadowOf(manage).getNextStartedActivity()).setup();
        CameraPrefActivity prefs = prefsController.get();
        PreferenceFragmentCompat fragment =
                (PreferenceFragmentCompat) prefs.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView rows = fragment.getListView();
        String vendorTitle = prefs.getString(R.string.pref_cam_vendor_title);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView title = row.findViewById(android.R.id.title);
            if (title != null && vendorTitle.contentEquals(title.getText())) {
                ((ViewGroup) row.findViewById(android.R.id.widget_frame)).getChildAt(0).performClick();
            }
        }
        ShadowActivity.IntentForResult search = shadowOf(prefs).getNextStartedActivityForResult();
        SearchDatabaseActivity searchActivity = Robolectric.buildActivity(SearchDatabaseActivity.class, search.intent).setup().get();
        ((EditText) searchActivity.findViewById(android.R.id.edit)).setText(query);
        ListView list = searchActivity.findViewById(android.R.id.list);
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String[] item = (String[]) list.getAdapter().getItem(i);
            if (vendor.equals(item[0]) && model.equals(item[1])) {
                list.performItemClick(null, i, i);
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(searchActivity).getResultCode());
        shadowOf(prefs).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(searchActivity).getResultIntent());

        for (int i = 0; i < typed.length; i += 2) {
            EditTextPreference field = fragment.findPreference(typed[i]);
            if (field.callChangeListener(typed[i + 1])) field.setText(typed[i + 1]);
        }
        prefs.finish();
        prefsController.pause().stop().destroy();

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
