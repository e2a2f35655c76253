package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CameraAudioSettingsFragment;
import unnamed.CameraConfigStore;
import unnamed.CameraSettingsFragment2;

/** The settings screen of a network camera opens from the list and a renamed camera stays renamed. */
@RunWith(RobolectricTestRunner.class)
public class CameraPrefActivityTest {

    private static Preference byTitle(PreferenceGroup group, String title) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            if (title.contentEquals(String.valueOf(p.getTitle()))) return p;
            if (p instanceof PreferenceGroup && byTitle((PreferenceGroup) p, title) != null) return byTitle((PreferenceGroup) p, title);
        }
        return null;
    }

    @Test
    public void renamedCameraIsStored() {
        Context app = RuntimeEnvironment.getApplication();
        CamerasDatabase.instance = null;
        CameraSettings cam = new CameraSettings();
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        cam.cameraId = db.generateUniqueId();
        cam.manufacturer = "(ONVIF)";
        cam.profile = "Profile S";
        cam.host = "127.0.0.1";
        db.addCamera(cam, true);

        // The intent the list row builds (ApiUtils.startCameraPrefActivity).
        Intent intent = new Intent(app, CameraPrefActivity.class)
                .putExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", 0)
                .putExtra("com.dalralix.dvr.intent.extra.NEW_CAMERA", false);
        ActivityController<CameraPrefActivity> controller =
                Robolectric.buildActivity(CameraPrefActivity.class, intent).setup();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof CameraSettingsFragment2);

        EditTextPreference name = fragment.findPreference(CameraConfigStore.nameKey(0));
        if (name.callChangeListener("Garage")) {
            name.setText("Garage");
        }
        controller.get().finish();
        controller.pause().stop().destroy();

        CamerasDatabase.instance = null;
        assertEquals("Garage", CamerasDatabase.getInstance(app).getByIndex(0).getCameraSettings().name);
    }

    @Test
    public void typedRtspPortIsTheCamerasPort() {
        Context app = RuntimeEnvironment.getApplication();
        CamerasDatabase.instance = null;
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        CameraSettings cam = new CameraSettings();
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        cam.cameraId = db.generateUniqueId();
        cam.manufacturer = "(ONVIF)";
        cam.profile = "Profile S";
        cam.host = "127.0.0.1";
        db.addCamera(cam, true);
        CameraSettingsFragment2 fragment = (CameraSettingsFragment2) Robolectric.buildActivity(CameraPrefActivity.class,
                new Intent(app, CameraPrefActivity.class).putExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", 0))
                .setup().get().getSupportFragmentManager().findFragmentById(R.id.container);

        // The RTSP port row's dialog: 8554, OK.
        RecyclerView rows = fragment.getListView();
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 8000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(android.R.id.title);
            if (title != null && fragment.rtspPortPreference.getTitle().toString().contentEquals(title.getText())) {
                rows.getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("8554");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The screen's camera (what its status check and protocol row work on) has the new port.
        assertEquals(8554, CamerasDatabase.getInstance(app).getByIndex(0).getCameraSettings().rtspPort);
        assertEquals(8554, fragment.statusPreference.cameraSettings.rtspPort);
    }

    @Test
    public void missingCameraClosesTheScreen() {
        Context app = RuntimeEnvironment.getApplication();
        CamerasDatabase.instance = null;
        assertTrue(Robolectric.buildActivity(CameraPrefActivity.class, new Intent(app, CameraPrefActivity.class))
                .setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(CameraPrefActivity.class, new Intent(app, CameraPrefActivity.class)
                .putExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", 3)).setup().get().isFinishing());
    }

    @Test
    public void audioAmplificationShowsItsStoredDefault() {
        Context app = RuntimeEnvironment.getApplication();
        CamerasDatabase.instance = null;
        CameraSettings cam = new CameraSettings();
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        cam.cameraId = db.generateUniqueId();
        cam.manufacturer = "(ONVIF)";
        cam.profile = "Profile S";
        cam.host = "127.0.0.1";
        db.addCamera(cam, true);
        Intent intent = new Intent(app, CameraPrefActivity.class)
                .putExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", 0);
        ActivityController<CameraPrefActivity> controller =
                Robolectric.buildActivity(CameraPrefActivity.class, intent).setup();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        byTitle(fragment.getPreferenceScreen(), app.getString(R.string.pref_cam_audio_title)).performClick();
        ShadowLooper.idleMainLooper();
        CameraAudioSettingsFragment audio = (CameraAudioSettingsFragment)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // The default of 100% (no amplification) is the entry labelled "No".
        assertEquals(app.getString(R.string.dialog_button_no), String.valueOf(audio.ampPref.getEntry()));
        CamerasDatabase.instance = null;
    }
}
