package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.dalralix.dvr.exoplayer.AdvancedExoPlayerView;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import unnamed.BitReader2;

/** The events browser lists the cameras' recorded clips under their day, each row with its camera's name, and tapping
 * a row opens the player on that row's file and camera (two cameras on one host), where a tap on the video hides and shows
 * the control bar. */
@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {

    /** A camera with one clip in its recordings folder, named as the recorder names clips. */
    static File cameraWithClip(Context app, String name) throws Exception {
        return cameraWithClip(app, name, "2024-05-06 07.08.09 30sec motion.mp4");
    }

    static File cameraWithClip(Context app, String name, String clipName) throws Exception {
        CameraSettings camera = new CameraSettings();
        camera.cameraId = CamerasDatabase.getInstance(app).generateUniqueId();
        camera.name = name;
        camera.host = "127.0.0.1";
        CamerasDatabase.getInstance(app).addCamera(camera, false);
        File dir = new File(BitReader2.getRecordingsDir(app, name));
        dir.mkdirs();
        File clip = new File(dir, clipName);
        Files.write(clip.toPath(), new byte[64]);
        return clip;
    }

    @Test
    public void recordedClipsAreListedAndOpenThePlayer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File porch = cameraWithClip(app, "Porch");
        cameraWithClip(app, "Yard", "2024-05-06 08.00.00 30sec person.mp4");

        ActivityController<EventsActivity> screen = Robolectric.buildActivity(EventsActivity.class,
                new Intent(app, EventsActivity.class)).setup().visible();
        EventsActivity activity = screen.get();
        RecyclerView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < 300 && list.getChildCount() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // One day header (the clips' day, not 1 January 1970), then the newest clip first, each with its camera's name.
        String day = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text1)).getText().toString();
        assertTrue(day, day.contains("2024") && day.contains("6"));
        assertEquals("Yard", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.camera_name)).getText().toString());
        assertEquals("Porch", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.camera_name)).getText().toString());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(porch.getAbsolutePath(), play.getStringExtra("video_path"));
        assertEquals("Porch", CamerasDatabase.getInstance(app).findById(play.getIntExtra("camera_id", 0)).getCameraSettings().name);
        screen.pause().stop().destroy();

        // In the player, a tap on the video (confirmed once the double-tap time has passed) hides the shown control bar,
        // and the next tap shows it again.
        ActivityController<VideoViewActivity> player = Robolectric.buildActivity(VideoViewActivity.class, play).setup().visible();
        AdvancedExoPlayerView video = player.get().findViewById(R.id.video);
        View window = player.get().getWindow().getDecorView();
        assertTrue(video.controlView.isControllerVisible());
        for (boolean shown : new boolean[] {false, true}) {
            long now = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
            ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 1000, TimeUnit.MILLISECONDS);
            assertEquals(shown, video.controlView.isControllerVisible());
        }
        player.pause().stop().destroy();
    }
}
