package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/** The camera list is exported to a file, all cameras are deleted and the import asks for the file. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsFileTest {

    @Test
    public void exportedThenDeletedThenImportAsksForTheFile() throws Exception {
        CamerasDatabase.instance = null;
        ManageCamerasActivity activity = Robolectric.buildActivity(ManageCamerasActivity.class).setup().get();
        CameraSettings cam = new CameraSettings();
        cam.cameraId = CamerasDatabase.getInstance(activity).generateUniqueId();
        cam.name = "Porch";
        CamerasDatabase.getInstance(activity).addCamera(cam, true);

        File file = new File(activity.getCacheDir(), "cameras.xml");
        shadowOf(activity).clickMenuItem(R.id.action_export_local);
        ShadowActivity.IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
        shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("Porch"));

        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, CamerasDatabase.getInstance(activity).cameras.size());

        shadowOf(activity).clickMenuItem(R.id.action_import_local);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.getAction());
        // What the import then restores depends on DeviceUtils.isPrivacyKey, whose two key prefixes are
        // blank (hidden) in the code: every key counts as private and is kept as it is.
    }
}
