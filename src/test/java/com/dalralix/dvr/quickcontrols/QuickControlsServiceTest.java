package com.dalralix.dvr.quickcontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.service.controls.Control;
import android.service.controls.actions.BooleanAction;
import android.service.controls.actions.ControlAction;

import com.dalralix.dvr.activity.QuickControlsLiveViewActivity;
import com.dalralix.dvr.archive.recording.RecordingService;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Flow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.WebServerService;

/** The device-controls panel lists one control per camera; its toggles start background mode and the web server. */
@RunWith(RobolectricTestRunner.class)
public class QuickControlsServiceTest {

    @After
    public void tearDown() {
        CamerasDatabase.instance = null;
    }

    @Test
    public void oneControlPerCameraOpensItsLiveViewAndTogglesStartServices() {
        Application app = RuntimeEnvironment.getApplication();
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        CameraSettings door = new CameraSettings();
        door.cameraId = db.generateUniqueId();
        door.name = "Door";
        door.manufacturer = "(Generic)";
        door.profile = "HTTP CGI";
        door.host = "127.0.0.1";
        assertTrue(db.addCamera(door, true));

        QuickControlsService service = Robolectric.setupService(QuickControlsService.class);
        List<Control> controls = new ArrayList<>();
        boolean[] completed = {false};
        service.createPublisherForAllAvailable().subscribe(new Flow.Subscriber<Control>() {
            public void onSubscribe(Flow.Subscription s) {}
            public void onNext(Control c) { controls.add(c); }
            public void onError(Throwable t) {}
            public void onComplete() { completed[0] = true; }
        });
        assertTrue(completed[0]);
        assertEquals(1, controls.size());
        assertEquals("cam_" + door.cameraId, controls.get(0).getControlId());
        assertEquals("Door", controls.get(0).getTitle().toString());
        // The user taps the control: the panel fires its intent, which opens that camera.
        Intent open = shadowOf(controls.get(0).getAppIntent()).getSavedIntent();
        assertEquals(QuickControlsLiveViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(door.cameraId, open.getIntExtra("com.dalralix.dvr.intent.extra.CAMERA_ID", -1));

        int[] answer = {-1};
        service.performControlAction("web_server_id", new BooleanAction("web_server_id", true), r -> answer[0] = r);
        assertEquals(ControlAction.RESPONSE_OK, answer[0]);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WebServerService.class.getName(), started.getComponent().getClassName());
        service.performControlAction("background_mode_id", new BooleanAction("background_mode_id", true), r -> answer[0] = r);
        started = shadowOf(app).getNextStartedService();
        assertEquals(RecordingService.class.getName(), started.getComponent().getClassName());
        assertEquals(RecordingService.ACTION_START, started.getAction());
    }

    @Test
    public void controlsAskedByIdAreSubscribedOnceAndComplete() {
        Application app = RuntimeEnvironment.getApplication();
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        CameraSettings door = new CameraSettings();
        door.cameraId = db.generateUniqueId();
        door.name = "Door";
        door.manufacturer = "(Generic)";
        door.profile = "HTTP CGI";
        door.host = "127.0.0.1";
        assertTrue(db.addCamera(door, true));

        QuickControlsService service = Robolectric.setupService(QuickControlsService.class);
        List<String> calls = new ArrayList<>();
        // The panel asks again for the control it shows, and for one that is gone.
        service.createPublisherFor(Arrays.asList("cam_" + door.cameraId, "cam_gone"))
                .subscribe(new Flow.Subscriber<Control>() {
                    public void onSubscribe(Flow.Subscription s) { calls.add("subscribe"); }
                    public void onNext(Control c) { calls.add(c.getControlId()); }
                    public void onError(Throwable t) { calls.add("error"); }
                    public void onComplete() { calls.add("complete"); }
                });
        assertEquals(Arrays.asList("subscribe", "cam_" + door.cameraId, "complete"), calls);
    }
}
