package com.dalralix.dvr.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.OverlayWindow;

/**
 * A camera opens in a floating window over other apps; its close button removes it and ends the service; the
 * notification's Restore keeps the windows and its Stop ends the service.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {

    @After
    public void tearDown() {
        CamerasDatabase.instance = null;
        OverlayService.running = false;
    }

    @Test
    public void cameraOpensInFloatingWindowAndCloseEndsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = openDoor(app);
        ServiceController<OverlayService> controller = Robolectric.buildService(OverlayService.class, open).create().startCommand(0, 1);
        OverlayService service = controller.get();
        ShadowLooper.idleMainLooper();
        assertTrue(OverlayService.running);
        assertEquals(1, service.floatingWindows.size());
        OverlayWindow window = service.floatingWindows.valueAt(0);
        assertEquals("Door", ((TextView) window.container.findViewById(android.R.id.text1)).getText().toString());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.floating_notif_title, "1"),
                notification.extras.getString(Notification.EXTRA_TITLE));
        // Same camera again: no second window.
        controller.withIntent(open).startCommand(0, 2);
        assertEquals(1, service.floatingWindows.size());

        window.container.findViewById(R.id.close).performClick();
        assertEquals(0, service.floatingWindows.size());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void notificationRestoresAndStopsAllWindows() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<OverlayService> controller = Robolectric.buildService(OverlayService.class, openDoor(app)).create().startCommand(0, 1);
        OverlayService service = controller.get();
        ShadowLooper.idleMainLooper();
        Notification.Action[] actions = shadowOf(service).getLastForegroundNotification().actions;
        // Restore: the window stays, the service keeps running.
        controller.withIntent(shadowOf(actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
        assertEquals(1, service.floatingWindows.size());
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Stop all reaches the service and ends it.
        assertTrue(shadowOf(actions[1].actionIntent).isServiceIntent());
        controller.withIntent(shadowOf(actions[1].actionIntent).getSavedIntent()).startCommand(0, 3);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static Intent openDoor(Application app) {
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        CameraSettings door = new CameraSettings();
        door.cameraId = db.generateUniqueId();
        door.name = "Door";
        door.manufacturer = "(Generic)";
        door.profile = "HTTP CGI";
        door.host = "127.0.0.1";
        door.httpPort = 9;
        assertTrue(db.addCamera(door, true));
        return new Intent(app, OverlayService.class)
                .putExtra("CAMERA_SETTINGS", door)
                .putExtra("MODEL_SETTINGS", db.findById(door.cameraId).modelSettings)
                .putExtra("TAG", "Door");
    }
}
