package com.dalralix.dvr.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.ScannerActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CameraEntry;

/** Job 3: the first-run intro scans the LAN, offers the scanner for found cameras and imports the sample cameras. */
@RunWith(RobolectricTestRunner.class)
public class MainIntroTest {

    @Test
    public void lastSlideOffersFoundCamerasAndDoneImportsSamples() {
        MainIntro intro = Robolectric.buildActivity(MainIntro.class).setup().visible().get();
        assertNotNull(intro.getViewModel().getScanner());
        for (int i = 0; i < 3; i++) {
            intro.findViewById(com.github.appintro.R.id.next).performClick();
            ShadowLooper.idleMainLooper();
        }
        CheckBox samples = intro.findViewById(android.R.id.checkbox);
        assertTrue(samples.isChecked());

        // A camera answers the LAN scan: the slide tells so and offers the scanner.
        intro.getViewModel().onCameraFound(new CameraSettings(), null, null, null);
        ShadowLooper.idleMainLooper();
        TextView found = intro.findViewById(R.id.intro_found_cameras);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals("1 camera found on your network", found.getText().toString());
        intro.findViewById(R.id.intro_scan_network).performClick();
        assertEquals(ScannerActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        intro.findViewById(com.github.appintro.R.id.done).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(intro.getViewModel().getScanner());
        assertEquals(MainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());

        CamerasDatabase stored = new CamerasDatabase();
        stored.load(intro);
        List<String> names = new ArrayList<>();
        for (CameraEntry entry : stored.cameras) names.add(entry.getCameraSettings().name);
        assertTrue(names.toString(), names.contains("Sample 1") && names.contains("Sample 2"));
    }

    @Test
    public void skipImportsNothingAndTheLauncherThenGoesOnToLiveView() {
        MainIntro intro = Robolectric.buildActivity(MainIntro.class).setup().visible().get();
        intro.findViewById(com.github.appintro.R.id.skip).performClick();
        ShadowLooper.idleMainLooper();
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        CamerasDatabase stored = new CamerasDatabase();
        stored.load(intro);
        assertTrue(stored.cameras.isEmpty());

        MainActivity launcher = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("com.dalralix.dvr.activity.LiveViewActivity",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
