package com.dalralix.dvr.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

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

/** In a camera's tile, listen plays the camera's audio and talk sends the microphone to it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TwoWayAudioTest {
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
    public void listenAndTalkReachTheCamera() throws Exception {
        camera = new HttpCameraServer();
        CameraSettings door = LiveViewActivityTest.addHttpCamera(camera.getPort(), "Door");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), LiveViewActivity.class.getName());
        intent.putExtra(LiveViewActivity.EXTRA_CAMERA_ID, door.cameraId);
        liveView = Robolectric.buildActivity(LiveViewActivity.class, intent).setup().visible();
        ImageLayout tile = liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);
        LiveViewActivityTest.waitFor(() -> LiveViewActivityTest.showsCameraFrame(tile));

        tile.findViewById(R.id.audio_receiving).performClick();
        LiveViewActivityTest.waitFor(() -> camera.getListenBytes() > 8000);
        assertTrue(camera.getListenBytes() > 8000);

        tile.findViewById(R.id.audio_send_voice).performClick();
        LiveViewActivityTest.waitFor(() -> camera.getTalkBytes() > 1000);
        assertTrue(camera.getTalkBytes() > 1000);
    }

    /** A phone with no file picker: music cannot be picked, and talk still reaches the camera. */
    @Test
    public void musicWithoutAFilePickerLeavesTalkReady() throws Exception {
        camera = new HttpCameraServer();
        CameraSettings door = LiveViewActivityTest.addHttpCamera(camera.getPort(), "Door");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);  // nothing answers ACTION_OPEN_DOCUMENT
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), LiveViewActivity.class.getName());
        intent.putExtra(LiveViewActivity.EXTRA_CAMERA_ID, door.cameraId);
        liveView = Robolectric.buildActivity(LiveViewActivity.class, intent).setup().visible();
        ImageLayout tile = liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);
        LiveViewActivityTest.waitFor(() -> LiveViewActivityTest.showsCameraFrame(tile));

        tile.findViewById(R.id.audio_send_music).performClick();
        assertTrue(tile.findViewById(R.id.audio_send_voice).isEnabled());
        tile.findViewById(R.id.audio_send_voice).performClick();
        LiveViewActivityTest.waitFor(() -> camera.getTalkBytes() > 1000);
        assertTrue(camera.getTalkBytes() > 1000);
    }
}
