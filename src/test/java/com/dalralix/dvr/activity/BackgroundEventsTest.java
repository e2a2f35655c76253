package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.dalralix.dvr.R;
import com.dalralix.dvr.archive.recording.RecordingService;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import unnamed.BackgroundFragment;
import unnamed.BitReader2;

/** A background-mode camera row shows what its recordings take; tapping it opens that camera's local events. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundEventsTest {

    @Test
    public void recordingsSizeOpensTheCamerasLocalEvents() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        CameraSettings door = new CameraSettings();
        door.cameraId = db.generateUniqueId();
        door.name = "Door";
        door.manufacturer = "(Generic)";
        door.profile = "HTTP CGI";
        door.host = "127.0.0.1";
        door.audioEnabled = true; // chosen for background mode
        assertTrue(db.addCamera(door, true));
        File dir = new File(BitReader2.getRecordingsDir(app, "Door"));
        dir.mkdirs();
        // Under 1 KiB: larger sizes go through DeviceUtils.formatFileSize, whose unit letters are blank in the code.
        Files.write(new File(dir, "2024-05-06 07.08.09 30sec motion.mp4").toPath(), new byte[512]);

        // The screen binds the background service (for real, as in BackgroundActivityTest).
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, RecordingService.class),
                Robolectric.buildService(RecordingService.class).create().get().onBind(new Intent()));
        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class,
                new Intent(app, BackgroundActivity.class)).setup().visible().get();
        BackgroundFragment fragment = (BackgroundFragment) activity.getSupportFragmentManager().findFragmentByTag("BackgroundFragment");
        RecyclerView list = fragment.recyclerView;
        View size = null;
        for (int i = 0; i < 300 && (size == null || size.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            for (int c = 0; c < list.getChildCount(); c++) {
                View found = list.getChildAt(c).findViewById(R.id.bg_size_layout);
                if (found != null) size = found;
            }
        }
        assertEquals(View.VISIBLE, size.getVisibility());

        size.performClick();
        Intent events = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventsListActivity.class.getName(), events.getComponent().getClassName());
        assertEquals(door.cameraId, events.getIntExtra("camera_id", -1));
        assertTrue(events.getBooleanExtra("local_only", false));
    }
}
