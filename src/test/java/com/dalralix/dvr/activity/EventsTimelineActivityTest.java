package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import unnamed.CameraFragment;

/** A camera's events screen opens its timeline, which carries the camera's recorded clip and plays it; in full
 * screen its bars hide after 7 seconds; a tap on the video pauses it. */
@RunWith(RobolectricTestRunner.class)
public class EventsTimelineActivityTest {

    @Test
    public void cameraEventsOpenTimelineWithClip() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File clip = EventsActivityTest.cameraWithClip(app, "Gate");
        int cameraId = CamerasDatabase.getInstance(app).cameras.get(CamerasDatabase.getInstance(app).cameras.size() - 1).getCameraSettings().cameraId;
        // The intent a camera row's "events" button builds (CameraClickListener, background mode).
        Intent intent = new Intent(app, EventsListActivity.class).putExtra("camera_id", cameraId).putExtra("local_only", true);
        ActivityController<EventsListActivity> list = Robolectric.buildActivity(EventsListActivity.class, intent).setup().visible();
        EventsListActivity events = list.get();

        events.findViewById(android.R.id.button1).performClick();   // "timeline"
        Intent next = shadowOf(events).getNextStartedActivity();
        assertEquals(EventsTimelineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("loader_type", 0));

        AppSettings.getInstance(app).fullScreen = true;   // "Full screen" on: the bars hide 7 seconds after the timeline opens
        ActivityController<EventsTimelineActivity> timelineScreen = Robolectric.buildActivity(EventsTimelineActivity.class, next).setup().visible();
        EventsTimelineActivity timeline = timelineScreen.get();
        CameraFragment fragment = (CameraFragment) timeline.getSupportFragmentManager().findFragmentByTag("ym2");
        for (int i = 0; i < 300 && fragment.getItems().isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Gate", timeline.getSupportActionBar().getTitle());
        assertEquals(1, fragment.getItems().size());
        assertEquals(Uri.fromFile(clip).toString(), fragment.getMediaUrl());   // the player starts on the clip
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertFalse(timeline.getSupportActionBar().isShowing());
        // A tap on the video (confirmed once the double-tap time has passed) pauses the clip: the play button offers "Play".
        long now = SystemClock.uptimeMillis();
        View window = timeline.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 1000, TimeUnit.MILLISECONDS);
        assertFalse(fragment.getPlayer().getPlayWhenReady());
        assertEquals(app.getString(R.string.exo_controls_play_description), timeline.findViewById(R.id.play).getContentDescription());
        // The play button resumes the clip, which keeps playing once the controls hide.
        timeline.findViewById(R.id.play).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(fragment.getPlayer().getPlayWhenReady());
        timelineScreen.pause().stop().destroy();
        list.pause().stop().destroy();
    }
}
