package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The live view publishes a launcher shortcut per camera; the shortcut opens that camera full screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewShortcutsTest {

    @After
    public void tearDown() {
        CamerasDatabase.instance = null;
        com.dalralix.dvr.core.AppSettings.instance = null;
    }

    @Test
    public void cameraShortcutOpensThatCameraFullScreen() {
        // Nothing listens on port 9: the shortcut does not need the picture.
        LiveViewActivityTest.addHttpCamera(9, "Door");
        CameraSettings yard = LiveViewActivityTest.addHttpCamera(9, "Yard");
        org.robolectric.android.controller.ActivityController<LiveViewActivity> first =
                Robolectric.buildActivity(LiveViewActivity.class).setup();
        LiveViewActivity live = first.get();

        List<ShortcutInfo> shortcuts = live.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(2, shortcuts.size());
        ShortcutInfo shortcut = shortcuts.get(0).getId().equals("cam_" + yard.cameraId) ? shortcuts.get(0) : shortcuts.get(1);
        assertEquals("cam_" + yard.cameraId, shortcut.getId());
        assertEquals("Yard", shortcut.getShortLabel().toString());
        Intent intent = shortcut.getIntent();
        first.pause().stop().destroy();

        LiveViewActivity opened = Robolectric.buildActivity(LiveViewActivity.class, intent).setup().get();
        AppSettings settings = AppSettings.getInstance(opened);
        assertTrue(settings.fullScreen);
        assertEquals(yard.cameraId, settings.motionThreshold);
        assertTrue(opened.isStartedExternally());
        assertEquals(1, opened.layoutVideoIds.length);
        assertEquals("Yard", opened._spinner.getSelectedItem());
        opened.onStop();
    }
}
