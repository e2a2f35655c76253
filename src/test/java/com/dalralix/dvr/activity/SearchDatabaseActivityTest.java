package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CameraConfigStore;
import unnamed.VendorsDatabase;

/** The vendor search of a camera's settings finds a model in the catalogue and sets it on the camera. */
@RunWith(RobolectricTestRunner.class)
public class SearchDatabaseActivityTest {

    @Test
    public void pickedModelIsSetOnCamera() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CamerasDatabase.instance = null;
        CameraSettings cam = new CameraSettings();
        cam.cameraId = CamerasDatabase.getInstance(app).generateUniqueId();
        cam.manufacturer = "(Generic)";
        cam.profile = "HTTP CGI";
        CamerasDatabase.getInstance(app).addCamera(cam, true);
        Activity prefs = Robolectric.buildActivity(CameraPrefActivity.class, new Intent(app, CameraPrefActivity.class)
                .putExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", 0)).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                ((androidx.fragment.app.FragmentActivity) prefs).getSupportFragmentManager().findFragmentById(R.id.container);

        // The search button beside the vendor row.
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
        assertEquals(SearchDatabaseActivity.class.getName(), search.intent.getComponent().getClassName());

        SearchDatabaseActivity activity = Robolectric.buildActivity(SearchDatabaseActivity.class, search.intent).setup().get();
        ((EditText) activity.findViewById(android.R.id.edit)).setText("onvif profile");
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        shadowOf(prefs).receiveResult(search.intent, Activity.RESULT_OK, picked);
        assertEquals("(ONVIF)", PreferenceManager.getDefaultSharedPreferences(app).getString(CameraConfigStore.vendorKey(0), null));
        assertEquals("Profile S", PreferenceManager.getDefaultSharedPreferences(app).getString(CameraConfigStore.modelKey(0), null));
    }

    @Test
    public void customVendorsFileWithBadPortShowsItsError() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        VendorsDatabase.get(app);
        CamerasDatabase.instance = null;
        CameraSettings cam = new CameraSettings();
        cam.cameraId = CamerasDatabase.getInstance(app).generateUniqueId();
        cam.manufacturer = "(Generic)";
        cam.profile = "HTTP CGI";
        CamerasDatabase.getInstance(app).addCamera(cam, true);
        // Developer settings' custom vendors file, one of whose models has a port that is no number.
        File custom = File.createTempFile("vendors", ".xml");
        Files.write(custom.toPath(), "<vendors><vendor name=\"Custom\"><model name=\"Cam\" defaultPort=\"eighty\"/></vendor></vendors>".getBytes());
        app.getSharedPreferences("app_settings", 0).edit().putString("pref_custom_vendors_xml", Uri.fromFile(custom).toString()).commit();
        AppSettings.reload(app);
        VendorsDatabase.instance = null;

        Robolectric.buildActivity(CameraPrefActivity.class, new Intent(app, CameraPrefActivity.class)
                .putExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", 0)).setup();
        ShadowLooper.idleMainLooper();
        String error = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(error, error.contains("\"defaultPort\""));
    }
}
