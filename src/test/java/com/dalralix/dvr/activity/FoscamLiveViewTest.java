package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;

import com.dalralix.dvr.R;
import com.dalralix.dvr.database.CamerasDatabase;
import com.selsavo.ui.widget.ImageLayout;

import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.camera.HttpCameraServer;

/**
 * FOSCAM FI86xx (catalogue models FI8602W..FI9820W, StageHost) added from the model search with the
 * Proprietary protocol: the live view plays the camera's own /livestream video, listen plays its audio, and talk
 * opens the camera's talkback.
 */
@RunWith(RobolectricTestRunner.class)
public class FoscamLiveViewTest {
    private HttpCameraServer camera;
    private ActivityController<LiveViewActivity> liveView;

    @After
    public void tearDown() throws Exception {
        if (liveView != null) liveView.pause().stop().destroy();
        if (camera != null) camera.close();
        CamerasDatabase.instance = null;
    }

    @Test
    public void fi8602wStreamsItsOwnVideoAndAudio() throws Exception {
        camera = new HttpCameraServer("admin", "secret", false);
        try (InputStream in = getClass().getResourceAsStream("/media/red-64x48.h264")) {
            camera.setH264(in.readAllBytes());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CatalogueCamera.add("FI8602W", camera.getPort(), 554, (short) 4, "admin", "secret");
        liveView = CatalogueCamera.openLiveView();
        ImageLayout tile = liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);
        LiveViewActivityTest.waitFor(() -> {
            Bitmap shown = CatalogueCamera.shown(tile);
            return shown != null && shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == 0xffff0000;
        });
        Bitmap shown = CatalogueCamera.shown(tile);
        assertNotNull(shown);
        assertEquals(0xffff0000, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        long before = camera.getListenBytes();
        tile.findViewById(R.id.audio_receiving).performClick();
        LiveViewActivityTest.waitFor(() -> camera.getListenBytes() > before + 8000);
        assertTrue(camera.getListenBytes() > before + 8000);

        tile.findViewById(R.id.audio_send_voice).performClick();
        LiveViewActivityTest.waitFor(() -> camera.getCommands().contains("/call_ack"));
        assertTrue(camera.getCommands().toString(), camera.getCommands().contains("/call_invite"));
        assertTrue(camera.getCommands().toString(), camera.getCommands().contains("/call_ack"));
    }
}
