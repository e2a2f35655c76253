package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import unnamed.CameraFragment;

/** The local timeline, opened with a camera's name (nothing in the code starts it), carries that camera's recorded clip and plays it. */
@RunWith(RobolectricTestRunner.class)
public class LocalTimelineActivityTest {

    @Test
    public void cameraNameOpensItsLocalTimeline() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EventsActivityTest.cameraWithClip(app, "Yard");
        File clip = EventsActivityTest.cameraWithClip(app, "Porch");

        ActivityController<LocalTimelineActivity> screen = Robolectric.buildActivity(LocalTimelineActivity.class,
                new Intent(app, LocalTimelineActivity.class).putExtra("camera_name", "Porch")).setup().visible();
        CameraFragment fragment = (CameraFragment) screen.get().getSupportFragmentManager().findFragmentByTag(CameraFragment.TAG);
        for (int i = 0; i < 300 && fragment.getItems().isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, fragment.getLoaderType());
        assertEquals(1, fragment.getItems().size());
        assertEquals(Uri.fromFile(clip).toString(), fragment.getMediaUrl());   // Porch's clip, not Yard's
        screen.pause().stop().destroy();
    }

    @Test
    public void unknownCameraNameClosesTheTimeline() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EventsActivityTest.cameraWithClip(app, "Porch");
        ActivityController<LocalTimelineActivity> screen = Robolectric.buildActivity(LocalTimelineActivity.class,
                new Intent(app, LocalTimelineActivity.class).putExtra("camera_name", "Garage")).setup();
        assertTrue(screen.get().isFinishing());   // "Camera not found. Closing timeline."
    }
}
