package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dalralix.dvr.R;
import com.dalralix.dvr.database.CamerasDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A camera added on the manage screen is listed, opens its settings and is kept across restarts. */
@RunWith(RobolectricTestRunner.class)
public class ManageCamerasActivityTest {

    @Before
    public void freshDatabase() {
        CamerasDatabase.instance = null;
    }

    @Test
    public void addedCameraIsListedAndKept() {
        ActivityController<ManageCamerasActivity> controller =
                Robolectric.buildActivity(ManageCamerasActivity.class).setup();
        ManageCamerasActivity activity = controller.get();
        activity.findViewById(R.id.fab_main).performClick();
        activity.findViewById(R.id.fab_add_ip_cam).performClick();

        Intent prefs = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraPrefActivity.class.getName(), prefs.getComponent().getClassName());
        assertEquals(0, prefs.getIntExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", -1));
        assertTrue(prefs.getBooleanExtra("com.dalralix.dvr.intent.extra.NEW_CAMERA", false));

        // Back on the list: the new camera is row 1 and a click on it opens its settings.
        controller.pause().resume();
        RecyclerView list = activity.findViewById(android.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        ShadowLooper.idleMainLooper();
        assertEquals(" 1.", ((TextView) list.getChildAt(0).findViewById(R.id.camera_number)).getText().toString());
        list.getChildAt(0).findViewById(R.id.tagsName).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, edit.getIntExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", -1));
        assertTrue(!edit.getBooleanExtra("com.dalralix.dvr.intent.extra.NEW_CAMERA", true));

        // A restart reads the list back from the stored settings.
        controller.pause().stop().destroy();
        CamerasDatabase.instance = null;
        CamerasDatabase restarted = CamerasDatabase.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(1, restarted.cameras.size());
        assertEquals("(ONVIF)", restarted.getByIndex(0).getCameraSettings().manufacturer);
    }

    @Test
    public void addedCameraIsListedAtOnce() {
        ManageCamerasActivity activity = Robolectric.buildActivity(ManageCamerasActivity.class).setup().get();
        activity.findViewById(R.id.fab_main).performClick();
        activity.findViewById(R.id.fab_add_ip_cam).performClick();

        // Still on the list, before the settings screen covers it: the new camera is row 1.
        RecyclerView list = activity.findViewById(android.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getItemCount()); // the camera and the bottom spacer
        assertEquals(" 1.", ((TextView) list.getChildAt(0).findViewById(R.id.camera_number)).getText().toString());
    }

    @Test
    public void addedPhoneCameraIsListedAtOnce() {
        ManageCamerasActivity activity = Robolectric.buildActivity(ManageCamerasActivity.class).setup().get();
        activity.findViewById(R.id.fab_main).performClick();
        activity.findViewById(R.id.fab_add_android_cam).performClick();

        // Still on the list, before the settings screen covers it: the phone's camera is row 1.
        RecyclerView list = activity.findViewById(android.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getItemCount()); // the camera and the bottom spacer
        assertEquals(" 1.", ((TextView) list.getChildAt(0).findViewById(R.id.camera_number)).getText().toString());
    }
}
