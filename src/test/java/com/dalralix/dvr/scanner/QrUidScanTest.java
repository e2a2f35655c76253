package com.dalralix.dvr.scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.CameraPrefActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CameraConfigStore;
import unnamed.CameraSettingsFragment2;

/** Job 15, the caller: the P2P UID dialog's scan button opens the QR scanner, and the scanned id becomes the UID. */
@RunWith(RobolectricTestRunner.class)
public class QrUidScanTest {

    @Test
    public void scannedIdBecomesTheUid() {
        Context app = RuntimeEnvironment.getApplication();
        CamerasDatabase.instance = null;
        CameraSettings cam = new CameraSettings();
        cam.cameraId = CamerasDatabase.getInstance(app).generateUniqueId();
        cam.manufacturer = "(P2P)";   // a model whose protocols include P2P (BaseMediaSource.configure keeps it)
        cam.profile = "TUTK";
        cam.streamFormat = CameraSettings.PROTOCOL_P2P;
        CamerasDatabase.getInstance(app).addCamera(cam, true);
        Activity prefs = Robolectric.buildActivity(CameraPrefActivity.class, new Intent(app, CameraPrefActivity.class)
                .putExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", 0)).setup().get();
        CameraSettingsFragment2 fragment = (CameraSettingsFragment2)
                ((FragmentActivity) prefs).getSupportFragmentManager().findFragmentById(R.id.container);

        fragment.p2pUidPreference.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        findScanButton(dialog.getWindow().getDecorView()).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(prefs).getNextStartedActivityForResult();
        assertEquals(QrScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        dialog.dismiss();

        shadowOf(prefs).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.dalralix.dvr.scanner.RESULT", "p2p://ABCDEFGHIJKLMNOPQRST"));
        assertEquals("ABCDEFGHIJKLMNOPQRST", fragment.p2pUidPreference.getText());
        assertEquals("ABCDEFGHIJKLMNOPQRST", PreferenceManager.getDefaultSharedPreferences(app).getString(CameraConfigStore.uidKey(0), null));

    }

    /** A generic P2P camera's UID has 20 characters: a shorter scanned code is refused with the error dialog. */
    @Test
    public void wrongLengthCodeIsRefused() {
        Context app = RuntimeEnvironment.getApplication();
        CamerasDatabase.instance = null;
        CameraSettings cam = new CameraSettings();
        cam.cameraId = CamerasDatabase.getInstance(app).generateUniqueId();
        cam.manufacturer = "(Generic)";
        cam.profile = "HTTP CGI";
        cam.streamFormat = CameraSettings.PROTOCOL_P2P;
        CamerasDatabase.getInstance(app).addCamera(cam, true);
        Activity prefs = Robolectric.buildActivity(CameraPrefActivity.class, new Intent(app, CameraPrefActivity.class)
                .putExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", 0)).setup().get();
        CameraSettingsFragment2 fragment = (CameraSettingsFragment2)
                ((FragmentActivity) prefs).getSupportFragmentManager().findFragmentById(R.id.container);
        fragment.onActivityResult(49374, Activity.RESULT_OK, new Intent().putExtra("com.dalralix.dvr.scanner.RESULT", "SHORT123"));
        ShadowLooper.idleMainLooper();
        assertEquals(null, fragment.p2pUidPreference.getText());
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.pref_cam_p2p_error_dialog), message.getText().toString());
    }

    private static View findScanButton(View view) {
        if (view instanceof MaterialButton) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findScanButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
