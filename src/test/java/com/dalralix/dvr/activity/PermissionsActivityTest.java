package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalralix.dvr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.WebServerService;

/** The permissions screen explains and asks for storage, then starts the service it was asked to. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    private static PermissionsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionsActivity.class)
                .putExtra("com.dalralix.dvr.extra.PERMISSION", 0)
                .putExtra("com.dalralix.dvr.extra.SERVICE_ON_SUCCESS", 1);
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void grantedStorageStartsTheWebServerAndCancelCloses() {
        PermissionsActivity activity = open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.perm_needed_storage),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The system request waits for the dialog's Allow.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WebServerService.class.getName(), started.getComponent().getClassName());
        assertEquals("START", started.getAction());
        assertTrue(activity.isFinishing());

        // Cancel in the explanation closes the screen without asking the service to start.
        PermissionsActivity second = open();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(second.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
