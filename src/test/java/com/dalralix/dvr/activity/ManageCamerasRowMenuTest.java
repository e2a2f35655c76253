package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Reorder (the row's drag handle keys) and tags (the row menu) are kept in CamerasDatabase across a restart. */
@RunWith(RobolectricTestRunner.class)
public class ManageCamerasRowMenuTest {

    @Test
    public void reorderAndTagAreKept() {
        CamerasDatabase.instance = null;
        CamerasDatabase db = CamerasDatabase.getInstance(RuntimeEnvironment.getApplication());
        for (String name : new String[] {"Porch", "Garage"}) {
            CameraSettings settings = new CameraSettings();
            settings.cameraId = db.generateUniqueId();
            settings.name = name;
            assertTrue(db.addCamera(settings, true));
        }
        ActivityController<ManageCamerasActivity> controller =
                Robolectric.buildActivity(ManageCamerasActivity.class).setup();
        RecyclerView list = controller.get().findViewById(android.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        ShadowLooper.idleMainLooper();

        // Enter on the first row's handle starts swap mode; down moves "Porch" below "Garage".
        View handle = list.getChildAt(0).findViewById(R.id.draggableLayout);
        handle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        handle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        ShadowLooper.idleMainLooper();

        // A long press on the first row ("Garage") opens its menu; "Tags", with no tag yet, asks for a new one.
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).findViewById(R.id.tagsName).performLongClick();
        ShadowLooper.idleMainLooper();
        ListView menu = find(popupRoot(controller.get()), ListView.class);
        assertEquals(controller.get().getString(R.string.tag_tags), menu.getAdapter().getItem(2).toString());
        menu.performItemClick(null, 2, 0);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("outside");
        dialog.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();

        controller.pause().stop().destroy();
        CamerasDatabase.instance = null;
        CamerasDatabase restarted = CamerasDatabase.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("Garage", restarted.getByIndex(0).getCameraSettings().name);
        assertEquals("Porch", restarted.getByIndex(1).getCameraSettings().name);
        assertTrue(restarted.getByIndex(0).getCameraSettings().extraUrls.contains("outside"));
        assertTrue(restarted.getByIndex(1).getCameraSettings().extraUrls.isEmpty());
    }

    @Test
    public void copyHasMotionZonesOfItsOwn() {
        CamerasDatabase.instance = null;
        CamerasDatabase db = CamerasDatabase.getInstance(RuntimeEnvironment.getApplication());
        CameraSettings porch = new CameraSettings();
        porch.cameraId = db.generateUniqueId();
        porch.name = "Porch";
        assertTrue(db.addCamera(porch, true));
        ActivityController<ManageCamerasActivity> controller =
                Robolectric.buildActivity(ManageCamerasActivity.class).setup();
        RecyclerView list = controller.get().findViewById(android.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        ShadowLooper.idleMainLooper();

        // The row menu's "Copy" adds a second camera; a zone cell turned on in the copy leaves the source's off.
        list.getChildAt(0).findViewById(R.id.tagsName).performLongClick();
        ShadowLooper.idleMainLooper();
        ListView menu = find(popupRoot(controller.get()), ListView.class);
        assertEquals(controller.get().getString(R.string.menu_manage_copy_text), menu.getAdapter().getItem(1).toString());
        menu.performItemClick(null, 1, 0);
        ShadowLooper.idleMainLooper();
        CamerasDatabase shown = CamerasDatabase.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(2, shown.cameras.size());
        CameraSettings source = shown.getByIndex(0).getCameraSettings();
        assertFalse(source.motionZones[1][1]);
        shown.getByIndex(1).getCameraSettings().motionZones[1][1] = true;
        assertFalse(source.motionZones[1][1]);
    }

    /** The root of the window last added to the activity's window manager (the row's popup menu). */
    private static View popupRoot(Activity activity) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        List<View> views = wm.getViews();
        return views.get(views.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
