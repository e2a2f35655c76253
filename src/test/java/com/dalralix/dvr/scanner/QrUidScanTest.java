package com.dalralix.dvr.scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraState;
import androidx.camera.lifecycle.ProcessCameraProvider;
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
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.concurrent.TimeUnit;

import unnamed.CameraConfigStore;
import unnamed.CameraSettingsFragment2;

/**
 * The QR scanner's caller: the P2P UID dialog's scan button opens the QR scanner, which opens the phone's back camera (a
 * Robolectric camera: it opens and asks for the preview surface, but gives no frames), and the scanned id becomes the UID.
 */
@RunWith(RobolectricTestRunner.class)
public class QrUidScanTest {

    @Test
    public void scannedIdBecomesTheUid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);  // as the user allows it
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(640, 480)).addOutputSize(new Size(320, 240)).build());
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", back);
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
        QrScannerActivity scanner = Robolectric.buildActivity(QrScannerActivity.class, scan.intent).setup().get();
        CameraInfo camera = ProcessCameraProvider.getInstance(scanner).get(10, TimeUnit.SECONDS).getAvailableCameraInfos().get(0);
        for (int i = 0; i < 100 && !String.valueOf(camera.getCameraState().getValue()).contains("type=OPEN,"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(CameraState.Type.OPEN, camera.getCameraState().getValue().getType());
        assertEquals(app.getString(R.string.qr_scan_hint), scanner.binding.statusText.getText().toString());
        scanner.finish();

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
