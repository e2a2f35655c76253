package com.dalralix.dvr.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

import standin.camera.HttpCameraServer;
import standin.camera.OnvifCameraServer;
import standin.camera.RtspCameraServer;

/** In a camera's tile the pan/tilt panel opens from the bottom bar, and a direction button moves the camera
 * (a CGI camera; an ONVIF camera with PTZ, whose buttons wait for the capabilities the camera reports). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PtzControlsTest {
    private HttpCameraServer camera;
    private ActivityController<LiveViewActivity> liveView;

    @After
    public void tearDown() throws Exception {
        if (liveView != null) liveView.pause().stop().destroy();
        if (camera != null) camera.close();
        CamerasDatabase.instance = null;
        com.dalralix.dvr.core.AppSettings.instance = null;
    }

    @Test
    public void leftButtonSendsThePanCommand() throws Exception {
        camera = new HttpCameraServer();
        CameraSettings door = LiveViewActivityTest.addHttpCamera(camera.getPort(), "Door");
        // As ActivityHelper.openCamera: one camera full screen.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), LiveViewActivity.class.getName());
        intent.putExtra(LiveViewActivity.EXTRA_CAMERA_ID, door.cameraId);
        liveView = Robolectric.buildActivity(LiveViewActivity.class, intent).setup().visible();
        ImageLayout tile = liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);
        LiveViewActivityTest.waitFor(() -> LiveViewActivityTest.showsCameraFrame(tile));

        View panTilt = tile.findViewById(R.id.btn_pan_tilt);
        assertTrue(panTilt.isShown());
        panTilt.performClick();
        LiveViewActivityTest.waitFor(() -> tile.findViewById(R.id.ptz_left) != null);
        View left = tile.findViewById(R.id.ptz_left);
        long now = SystemClock.uptimeMillis();
        left.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 5, 5, 0));
        LiveViewActivityTest.waitFor(() -> camera.getCommands().contains("/decoder_control.cgi?command=stop"));
        assertTrue(camera.getCommands().contains("/decoder_control.cgi?command=left"));
        assertTrue(camera.getCommands().contains("/decoder_control.cgi?command=stop"));
    }

    @Test
    public void horizontallyFlippedControlsTurnLeftIntoRight() throws Exception {
        camera = new HttpCameraServer();
        CameraSettings door = LiveViewActivityTest.addHttpCamera(camera.getPort(), "Door");
        door.sensorHeight = -1;   // camera settings > "Rotate PTZ" > "Flip horizontally"
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), LiveViewActivity.class.getName());
        intent.putExtra(LiveViewActivity.EXTRA_CAMERA_ID, door.cameraId);
        liveView = Robolectric.buildActivity(LiveViewActivity.class, intent).setup().visible();
        ImageLayout tile = liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);
        LiveViewActivityTest.waitFor(() -> LiveViewActivityTest.showsCameraFrame(tile));

        tile.findViewById(R.id.btn_pan_tilt).performClick();
        LiveViewActivityTest.waitFor(() -> tile.findViewById(R.id.ptz_left) != null);
        View left = tile.findViewById(R.id.ptz_left);
        long now = SystemClock.uptimeMillis();
        left.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 5, 5, 0));
        LiveViewActivityTest.waitFor(() -> camera.getCommands().contains("/decoder_control.cgi?command=stop"));
        assertTrue(camera.getCommands().toString(), camera.getCommands().contains("/decoder_control.cgi?command=right"));
    }

    @Test
    public void cancelledJoystickTouchStopsTheCamera() throws Exception {
        camera = new HttpCameraServer();
        CameraSettings door = LiveViewActivityTest.addHttpCamera(camera.getPort(), "Door");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), LiveViewActivity.class.getName());
        intent.putExtra(LiveViewActivity.EXTRA_CAMERA_ID, door.cameraId);
        liveView = Robolectric.buildActivity(LiveViewActivity.class, intent).setup().visible();
        ImageLayout tile = liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);
        LiveViewActivityTest.waitFor(() -> LiveViewActivityTest.showsCameraFrame(tile));

        tile.findViewById(R.id.btn_pan_tilt).performClick();
        LiveViewActivityTest.waitFor(() -> tile.findViewById(R.id.view_joystick) != null);
        View joystick = tile.findViewById(R.id.view_joystick);
        if (!joystick.isShown()) tile.findViewById(R.id.btn_more_pantilt).performClick();   // joystick page
        LiveViewActivityTest.waitFor(() -> joystick.isShown() && joystick.getWidth() > 0);
        assertTrue(joystick.isShown() && joystick.isEnabled());
        // The finger goes to the left edge; then the system cancels the gesture (e.g. a parent takes it over).
        long now = SystemClock.uptimeMillis();
        float y = joystick.getHeight() / 2f;
        joystick.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        LiveViewActivityTest.waitFor(() -> camera.getCommands().contains("/decoder_control.cgi?command=left"));
        assertTrue(camera.getCommands().contains("/decoder_control.cgi?command=left"));
        joystick.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_CANCEL, 1, y, 0));
        LiveViewActivityTest.waitFor(() -> camera.getCommands().contains("/decoder_control.cgi?command=stop"));
        assertTrue(camera.getCommands().toString(), camera.getCommands().contains("/decoder_control.cgi?command=stop"));
    }

    @Test
    public void onvifLeftButtonSendsContinuousMove() throws Exception {
        byte[] media;
        try (java.io.InputStream in = getClass().getResourceAsStream("/media/red-64x48.h264")) {
            media = in.readAllBytes();
        }
        try (RtspCameraServer rtsp = new RtspCameraServer(media, "admin", "secret");
             OnvifCameraServer onvif = new OnvifCameraServer("admin", "secret", rtsp.url())) {
            android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
            android.net.NetworkCapabilities wifi = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();   // the phone is on Wi-Fi
            org.robolectric.Shadows.shadowOf(wifi).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
            org.robolectric.Shadows.shadowOf(wifi).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
            org.robolectric.Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
            CameraSettings hall = new CameraSettings();
            hall.cameraId = CamerasDatabase.getInstance(RuntimeEnvironment.getApplication()).generateUniqueId();
            hall.name = "Hall";
            hall.host = "127.0.0.1";
            hall.httpPort = onvif.getPort();
            hall.rtspPort = rtsp.port();
            hall.username = "admin";
            hall.password = "secret";
            hall.streamFormat = CameraSettings.PROTOCOL_RTSP_TCP;
            CamerasDatabase.getInstance(RuntimeEnvironment.getApplication()).addCamera(hall, true);   // vendor (ONVIF), Profile S
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), LiveViewActivity.class.getName());
            intent.putExtra(LiveViewActivity.EXTRA_CAMERA_ID, hall.cameraId);
            liveView = Robolectric.buildActivity(LiveViewActivity.class, intent).setup().visible();
            ImageLayout tile = liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);
            LiveViewActivityTest.waitFor(() -> tile.getBitmapView().getImageDisplayed() != null && tile.getBitmapView().getImageDisplayed().getWidth() == 64);

            tile.findViewById(R.id.btn_pan_tilt).performClick();
            LiveViewActivityTest.waitFor(() -> tile.findViewById(R.id.ptz_left) != null && tile.findViewById(R.id.ptz_left).isEnabled());
            View left = tile.findViewById(R.id.ptz_left);
            assertTrue(left.isEnabled());
            long now = SystemClock.uptimeMillis();
            left.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            left.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 5, 5, 0));
            LiveViewActivityTest.waitFor(() -> onvif.getActions().contains("Stop"));
            assertTrue(onvif.getActions().toString(), onvif.getActions().contains("ContinuousMove"));
            liveView.pause().stop().destroy();
            liveView = null;
        }
    }
}
