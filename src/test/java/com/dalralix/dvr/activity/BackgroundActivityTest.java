package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.archive.recording.RecordingService;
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

import unnamed.BackgroundFragment;

/** Job 21: background mode lists the cameras chosen for it and its start button starts the background service. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {

    @After
    public void tearDown() {
        CamerasDatabase.instance = null;
        RecordingService.STATE = RecordingService.STATE_STOPPED;
    }

    @Test
    public void startButtonStartsBackgroundModeForTheListedCamera() {
        CamerasDatabase db = CamerasDatabase.getInstance(RuntimeEnvironment.getApplication());
        CameraSettings door = new CameraSettings();
        door.cameraId = db.generateUniqueId();
        door.name = "Door";
        door.manufacturer = "(Generic)";
        door.profile = "HTTP CGI";
        door.host = "127.0.0.1";
        // Chosen for background mode, with in-app motion detection.
        door.audioEnabled = true;
        door.motionDetect = true;
        door.logEnabled = true;
        assertTrue(db.addCamera(door, true));

        // The background service binds for real (its messenger answers the screen).
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RecordingService.class), service.get().onBind(new Intent()));

        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BackgroundActivity.class)).setup().visible().get();
        ShadowLooper.idleMainLooper();
        BackgroundFragment fragment = (BackgroundFragment) activity.getSupportFragmentManager().findFragmentByTag("BackgroundFragment");
        RecyclerView list = fragment.recyclerView;
        boolean listed = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(com.dalralix.dvr.R.id.bg_name);
            listed |= name != null && "Door".contentEquals(name.getText());
        }
        assertTrue("camera row listed", listed);

        View button = fragment.startButton;
        assertTrue(button.isEnabled());
        button.performClick();
        java.util.List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        Intent start = started.get(started.size() - 1);
        assertEquals(RecordingService.class.getName(), start.getComponent().getClassName());
        assertEquals(RecordingService.ACTION_START, start.getAction());

        // The service runs background mode and tells the screen, whose button turns to Stop.
        service.withIntent(start).startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(fragment.isRecording());
        assertEquals(activity.getString(com.dalralix.dvr.R.string.dialog_button_stop), ((Button) button).getText().toString());
    }
}
