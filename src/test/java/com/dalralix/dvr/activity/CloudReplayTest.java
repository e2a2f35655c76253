package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import com.dalralix.dvr.database.CamerasDatabase;
import com.dalralix.dvr.protocols.onvif.OnvifReplayMediaSourceHandler;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import standin.camera.RtspCameraServer;
import unnamed.ArchiveVideoFragment;

/**
 * A recorded range replayed through its MediaSourceHandler (ONVIF replay over RTSP from a recorder on
 * 127.0.0.1, muxed to MPEG-TS by the app) is prepared by the clip player: one 64x48 H.264 track, the range's length.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudReplayTest {

    @Test
    public void onvifReplayPlaysRecordedRange() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EventsActivityTest.cameraWithClip(app, "Nvr");
        int cameraId = CamerasDatabase.getInstance(app).cameras.get(CamerasDatabase.getInstance(app).cameras.size() - 1).getCameraSettings().cameraId;
        try (RtspCameraServer nvr = new RtspCameraServer(CloudReplayTest.class.getResourceAsStream("/media/red-64x48.h264").readAllBytes(), "admin", "secret")) {
            long start = 1714979289000L;
            // As OnvifRecordingSource builds it for a recording: range, replay URL, user, password.
            OnvifReplayMediaSourceHandler handler = new OnvifReplayMediaSourceHandler(start, start + 30000, nvr.url(), "admin", "secret");
            // The extras ArchiveRecordingsAdapter.startPlayback puts on a cloud event's row.
            Intent intent = new Intent(app, VideoViewActivity.class).putExtra("timestamp", start).putExtra("camera_id", cameraId)
                    .putExtra("type", 2).putExtra("video_path", nvr.url()).putExtra("media_source_handler", handler);

            Robolectric.buildActivity(VideoViewActivity.class, intent).setup().visible();
            ExoPlayer player = null;
            // Opening the player applies the night-mode setting, which recreates the screen; the player's own
            // thread runs on the main looper's clock.
            for (int i = 0; i < 500 && (player == null || player.getPlaybackState() != Player.STATE_READY); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                VideoViewActivity activity = (VideoViewActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
                player = ((ArchiveVideoFragment) activity.getSupportFragmentManager().findFragmentByTag("je8")).player;
            }
            assertEquals(Player.STATE_READY, player.getPlaybackState());
            assertEquals(30000L, player.getDuration());
            Format video = player.getCurrentTracks().getGroups().get(0).getTrackFormat(0);
            assertEquals("video/avc", video.sampleMimeType);
            assertEquals(64, video.width);
            assertEquals(48, video.height);
            player.release();
        }
    }
}
