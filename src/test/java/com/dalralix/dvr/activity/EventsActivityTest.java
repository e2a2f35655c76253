package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import unnamed.BitReader2;

/** Job 17: the events browser lists a camera's recorded clip, and tapping it opens the player on that file. */
@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {

    /** A camera with one clip in its recordings folder, named as the recorder names clips. */
    static File cameraWithClip(Context app, String name) throws Exception {
        CameraSettings camera = new CameraSettings();
        camera.cameraId = CamerasDatabase.getInstance(app).generateUniqueId();
        camera.name = name;
        camera.host = "127.0.0.1";
        CamerasDatabase.getInstance(app).addCamera(camera, false);
        File dir = new File(BitReader2.getRecordingsDir(app, name));
        dir.mkdirs();
        File clip = new File(dir, "2024-05-06 07.08.09 30sec motion.mp4");
        Files.write(clip.toPath(), new byte[64]);
        return clip;
    }

    @Test
    public void recordedClipIsListedAndOpensPlayer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File clip = cameraWithClip(app, "Porch");

        ActivityController<EventsActivity> screen = Robolectric.buildActivity(EventsActivity.class,
                new Intent(app, EventsActivity.class)).setup().visible();
        EventsActivity activity = screen.get();
        RecyclerView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < 300 && list.getChildCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        list.findViewHolderForAdapterPosition(1).itemView.performClick();   // row 0 is the day header

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), play.getStringExtra("video_path"));
        assertEquals("Porch", CamerasDatabase.getInstance(app).findById(play.getIntExtra("camera_id", 0)).getCameraSettings().name);
        screen.pause().stop().destroy();
    }
}
