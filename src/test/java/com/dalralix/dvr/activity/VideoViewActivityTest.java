package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import androidx.test.platform.app.InstrumentationRegistry;
import com.dalralix.dvr.R;
import com.dalralix.dvr.database.CamerasDatabase;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import unnamed.ArchiveVideoFragment;

/** A recorded clip opened from the events list plays in the player, and "share" hands it out by content URI. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    @Test
    public void localClipPlaysAndIsShared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots in a static cache, which holds an earlier test's folders.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        File clip = EventsActivityTest.cameraWithClip(app, "Yard");
        int cameraId = CamerasDatabase.getInstance(app).cameras.get(CamerasDatabase.getInstance(app).cameras.size() - 1).getCameraSettings().cameraId;
        // The extras ArchiveRecordingsAdapter.startPlayback puts on a local clip's row.
        Intent intent = new Intent(app, VideoViewActivity.class)
                .putExtra("timestamp", 1714979289000L).putExtra("camera_id", cameraId).putExtra("type", 1)
                .putExtra("video_path", clip.getAbsolutePath()).putExtra("video_skip_msec", 0);

        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        ArchiveVideoFragment player = (ArchiveVideoFragment) activity.getSupportFragmentManager().findFragmentByTag("je8");
        assertEquals(Uri.fromFile(clip).getPath(), player.player.getCurrentMediaItem().localConfiguration.uri.getPath());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals("content://com.dalralix.dvr.provider/files/recordings/Yard/2024-05-06%2007.08.09%2030sec%20motion.mp4",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        player.player.release();
    }

    @Test
    public void remoteOkOnThePlayButtonPausesOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File clip = EventsActivityTest.cameraWithClip(app, "Yard");
        int cameraId = CamerasDatabase.getInstance(app).cameras.get(CamerasDatabase.getInstance(app).cameras.size() - 1).getCameraSettings().cameraId;
        Intent intent = new Intent(app, VideoViewActivity.class)
                .putExtra("timestamp", 1714979289000L).putExtra("camera_id", cameraId).putExtra("type", 1)
                .putExtra("video_path", clip.getAbsolutePath()).putExtra("video_skip_msec", 0);
        // A TV remote: no touch mode, the focus moved onto the control bar's play button, then OK pressed once.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        ArchiveVideoFragment player = (ArchiveVideoFragment) activity.getSupportFragmentManager().findFragmentByTag("je8");
        assertTrue(player.player.getPlayWhenReady());
        activity.findViewById(R.id.playLayout).requestFocus();
        View window = activity.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        ShadowLooper.idleMainLooper();
        assertFalse(player.player.getPlayWhenReady());
        player.player.release();
    }
}
