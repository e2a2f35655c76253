package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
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
import unnamed.ScannerFragment;

/** The scanner's hostname mode lists the typed host, and "add" stores it as a camera. */
@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    @Test
    public void hostnameScanListsHostAndAddsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<ManageCamerasActivity> manager = Robolectric.buildActivity(ManageCamerasActivity.class).setup();
        ManageCamerasActivity manage = manager.get();
        shadowOf(manage).clickMenuItem(R.id.action_scan);
        Intent intent = shadowOf(manage).getNextStartedActivity();
        ActivityController<ScannerActivity> scanner = Robolectric.buildActivity(ScannerActivity.class, intent).setup().visible();
        ScannerActivity activity = scanner.get();
        ShadowLooper.idleMainLooper();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(2, 0);   // "show unknown"
        toolbar.getMenu().performIdentifierAction(1, 0);   // "advanced mode" opens the hostname dialog
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.hostname)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.port)).setText("8089");
        ((EditText) dialog.findViewById(R.id.username)).setText("admin");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        for (int i = 0; i < 200 && ScannerFragment.scanGroups.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("127.0.0.1", ScannerFragment.scanGroups.get(0).first);

        activity.findViewById(R.id.add).performClick();
        ShadowLooper.idleMainLooper();
        CameraSettings added = CamerasDatabase.getInstance(app).cameras.get(CamerasDatabase.getInstance(app).cameras.size() - 1).getCameraSettings();
        assertEquals("127.0.0.1", added.host);
        assertEquals(8089, added.httpPort);
        assertEquals("admin", added.username);
        scanner.pause().stop().destroy();   // no screen outlives the test (a later night-mode change recreates them all)
        manager.pause().stop().destroy();
    }
}
