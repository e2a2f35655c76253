package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.CameraPrefActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** In a camera's settings, Motion detection turns on in-app detection and the motion notification and takes a webhook URL, and all are stored. */
@RunWith(RobolectricTestRunner.class)
public class MotionDetectionFragmentTest {

    @After
    public void tearDown() {
        CamerasDatabase.instance = null;
    }

    private static Preference byTitle(PreferenceGroup group, String title) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            if (title.contentEquals(String.valueOf(p.getTitle()))) return p;
            if (p instanceof PreferenceGroup && byTitle((PreferenceGroup) p, title) != null) return byTitle((PreferenceGroup) p, title);
        }
        return null;
    }

    @Test
    public void inAppMotionDetectionAndWebhookAreStored() {
        Context app = RuntimeEnvironment.getApplication();
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        CameraSettings cam = new CameraSettings();
        cam.cameraId = db.generateUniqueId();
        cam.manufacturer = "(Generic)";
        cam.profile = "HTTP CGI";
        cam.host = "127.0.0.1";
        db.addCamera(cam, true);
        ActivityController<CameraPrefActivity> controller = Robolectric.buildActivity(CameraPrefActivity.class,
                new Intent(app, CameraPrefActivity.class).putExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", 0)).setup();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        Preference md = byTitle(settings.getPreferenceScreen(), app.getString(R.string.pref_cam_md_title));
        md.getOnPreferenceClickListener().onPreferenceClick(md);
        ShadowLooper.idleMainLooper();

        MotionDetectionFragment motion = (MotionDetectionFragment)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        CheckBoxPreference inApp = motion.findPreference(CameraConfigStore.mdIaKey(0));
        if (inApp.callChangeListener(true)) inApp.setChecked(true);
        CheckBoxPreference notify = motion.findPreference(CameraConfigStore.eventMdNotificationKey(0));
        if (notify.callChangeListener(true)) notify.setChecked(true);
        // The webhook row stores its text encoded; the camera store reads it back unchanged.
        String url = "http://127.0.0.1:8080/hook?cam=Door 1&motion=%MOTION_TYPE%";
        PasswordPreference2 hook = motion.findPreference(CameraConfigStore.eventMdWebhookKey(0));
        if (hook.callChangeListener(url)) hook.setText(url);
        controller.get().finish();
        controller.pause().stop().destroy();

        CamerasDatabase.instance = null;
        CameraSettings stored = CamerasDatabase.getInstance(app).getByIndex(0).getCameraSettings();
        assertTrue(stored.logEnabled);
        assertTrue(stored.hasMotion);
        assertEquals(url, stored.secret);
    }
}
