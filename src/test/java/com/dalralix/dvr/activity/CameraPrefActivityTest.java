package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CameraConfigStore;
import unnamed.CameraSettingsFragment2;

/** The settings screen of a network camera opens from the list and a renamed camera stays renamed. */
@RunWith(RobolectricTestRunner.class)
public class CameraPrefActivityTest {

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
    public void missingCameraClosesTheScreen() {
        Context app = RuntimeEnvironment.getApplication();
        CamerasDatabase.instance = null;
        assertTrue(Robolectric.buildActivity(CameraPrefActivity.class, new Intent(app, CameraPrefActivity.class))
                .setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(CameraPrefActivity.class, new Intent(app, CameraPrefActivity.class)
                .putExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", 3)).setup().get().isFinishing());
    }
}
