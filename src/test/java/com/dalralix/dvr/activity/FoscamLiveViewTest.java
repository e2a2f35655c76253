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
 * FOSCAM cameras added from the model search with the Proprietary protocol, in the live view: the FI86xx models
 * (StageHost) play the camera's own /livestream video and audio and open its talkback; the FI98xx HD models
 * (AbstractCameraSource) ask the camera's CGI for its media port and play, listen and talk over its FOSC session.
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

    @Test
    public void fi9821wPlaysListensAndTalksOverItsMediaSession() throws Exception {
        camera = new HttpCameraServer("admin", "secret", false);
        try (InputStream in = getClass().getResourceAsStream("/media/red-64x48.h264")) {
            camera.setH264(in.readAllBytes());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CatalogueCamera.add("FI9821W", camera.getPort(), 554, (short) 4, "admin", "secret");
        liveView = CatalogueCamera.openLiveView();
        ImageLayout tile = liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);
        LiveViewActivityTest.waitFor(() -> {
            Bitmap shown = CatalogueCamera.shown(tile);
            return shown != null && shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == 0xffff0000;
        });
        Bitmap shown = CatalogueCamera.shown(tile);
        assertNotNull(camera.getCommands().toString(), shown);
        assertEquals(0xffff0000, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertTrue(camera.getCommands().toString(), camera.getCommands().contains("cmd=getPortInfo"));

        tile.findViewById(R.id.audio_receiving).performClick();
        LiveViewActivityTest.waitFor(() -> camera.getListenBytes() > 8000);
        assertTrue(camera.getCommands().toString(), camera.getListenBytes() > 8000);

        tile.findViewById(R.id.audio_send_voice).performClick();
        LiveViewActivityTest.waitFor(() -> camera.getTalkBytes() > 1000);
        assertTrue(camera.getCommands().toString(), camera.getTalkBytes() > 1000);
    }
}
