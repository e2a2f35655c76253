package com.dalralix.dvr.activity;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

import standin.camera.HttpCameraServer;
import unnamed.SocketUtils;

/** A generic HTTP camera behind a password (typed in its settings), opened full screen as ActivityHelper.openCamera does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HttpCameraAuthTest {
    private HttpCameraServer camera;
    private ActivityController<LiveViewActivity> liveView;

    @After
    public void tearDown() throws Exception {
        if (liveView != null) liveView.pause().stop().destroy();
        if (camera != null) camera.close();
        CamerasDatabase.instance = null;
        com.dalralix.dvr.core.AppSettings.instance = null;
    }

    private ImageLayout open(String user, String password, short streamType) throws Exception {
        CameraSettings door = LiveViewActivityTest.addHttpCamera(camera.getPort(), "Door", user, password, streamType);
        return open(door);
    }

    private ImageLayout open(CameraSettings door) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), LiveViewActivity.class.getName());
        intent.putExtra(LiveViewActivity.EXTRA_CAMERA_ID, door.cameraId);
        liveView = Robolectric.buildActivity(LiveViewActivity.class, intent).setup().visible();
        return liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);
    }

    @Test
    public void digestCameraStreamsMjpegWithThePasswordTypedInItsSettings() throws Exception {
        camera = new HttpCameraServer("admin", "secret", true);
        CameraSettings door = LiveViewActivityTest.addHttpCamera(camera.getPort(), "Door", "admin", "",
                CameraSettings.PROTOCOL_SERVER_PUSH);  // the model's MJPEG request
        // The password typed in the camera's settings: the Password row's dialog, OK.
        ActivityController<CameraPrefActivity> prefs = Robolectric.buildActivity(CameraPrefActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraPrefActivity.class)
                        .putExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", 0)).setup();
        CatalogueCamera.tapRow((PreferenceFragmentCompat) prefs.get().getSupportFragmentManager()
                .findFragmentById(R.id.container), R.string.pref_cam_password_title, false);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        prefs.get().finish();
        prefs.pause().stop().destroy();
        CamerasDatabase.instance = null;
        ImageLayout tile = open(door);
        LiveViewActivityTest.waitFor(() -> LiveViewActivityTest.showsCameraFrame(tile));
        assertTrue(LiveViewActivityTest.showsCameraFrame(tile));
        assertTrue(camera.getUnauthorizedCount() > 0);  // the first request met the Digest challenge
    }

    @Test
    public void wrongPasswordShowsTheCodesError() throws Exception {
        camera = new HttpCameraServer("admin", "secret", false);
        ImageLayout tile = open("admin", "wrong", CameraSettings.PROTOCOL_SNAPSHOT);
        android.content.Context context = RuntimeEnvironment.getApplication();
        String expected = String.format(Locale.US, context.getString(R.string.error_video_failed2), 401,
                SocketUtils.getErrorText(context, 401));
        // The error shows at the first failure the tile takes, then again after each retry delay.
        for (int i = 0; i < 3 && !shows(tile, expected); i++) LiveViewActivityTest.waitFor(() -> shows(tile, expected));
        assertTrue(shows(tile, expected));
        assertTrue(!LiveViewActivityTest.showsCameraFrame(tile));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown()) return text.equals(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
