package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.archive.recording.RecordingService;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.InputStream;

import standin.camera.RtspCameraServer;

import unnamed.BackgroundFragment;
import unnamed.MotionAlarm;

/** Background mode lists the cameras chosen for it, its start button starts the background service, which
 * watches the camera (RTSP stand-in) with no screen open: its motion raises the notification. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {

    private RtspCameraServer camera;

    @After
    public void tearDown() throws Exception {
        if (camera != null) camera.close();
        CamerasDatabase.instance = null;
        RecordingService.STATE = RecordingService.STATE_STOPPED;
    }

    @Test
    public void startButtonStartsBackgroundModeWhichWatchesTheListedCamera() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        byte[] stream;
        try (InputStream in = getClass().getResourceAsStream("/media/black-white-64x48.h264")) {
            stream = in.readAllBytes();
        }
        camera = new RtspCameraServer(stream, "admin", "secret");   // a picture that changes
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        CameraSettings door = new CameraSettings();
        door.cameraId = db.generateUniqueId();
        door.name = "Door";
        door.manufacturer = "(Generic)";
        door.profile = "Generic URL";
        door.streamFormat = CameraSettings.STREAM_H264;
        door.streamUrl = camera.url().replace("/live", "/stream0");
        door.username = "admin";
        door.password = "secret";
        // Chosen for background mode, with background motion detection; in-app motion detection notifies.
        door.audioEnabled = true;
        door.motionDetect = true;
        door.logEnabled = true;
        door.hasMotion = true;
        assertTrue(db.addCamera(door, true));

        // The background service binds for real (its messenger answers the screen).
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RecordingService.class), service.get().onBind(new Intent()));

        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BackgroundActivity.class)).setup().visible().get();
        ShadowLooper.idleMainLooper();
        BackgroundFragment fragment = (BackgroundFragment) activity.getSupportFragmentManager().findFragmentByTag("BackgroundFragment");
        RecyclerView list = fragment.recyclerView;
        boolean listed = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(com.dalralix.dvr.R.id.bg_name);
            listed |= name != null && "Door".contentEquals(name.getText());
        }
        assertTrue("camera row listed", listed);

        View button = fragment.startButton;
        assertTrue(button.isEnabled());
        button.performClick();
        java.util.List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        Intent start = started.get(started.size() - 1);
        assertEquals(RecordingService.class.getName(), start.getComponent().getClassName());
        assertEquals(RecordingService.ACTION_START, start.getAction());

        // The service runs background mode and tells the screen, whose button turns to Stop.
        service.withIntent(start).startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(fragment.isRecording());
        assertEquals(activity.getString(com.dalralix.dvr.R.string.dialog_button_stop), ((Button) button).getText().toString());

        // With no live view open, the camera is watched: its motion raises the motion notification.
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification motion = null;
        for (int i = 0; i < 300 && motion == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            motion = shadowOf(nm).getNotification(MotionAlarm.NOTIFICATION_ID_MOTION + door.cameraId);
        }
        assertNotNull(motion);
        assertEquals("Door", motion.extras.getString(Notification.EXTRA_TITLE));
        button.performClick();
        started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        assertEquals(RecordingService.ACTION_STOP, started.get(started.size() - 1).getAction());
        service.withIntent(started.get(started.size() - 1)).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        assertFalse(fragment.isRecording());
    }
}
