package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.CameraPrefActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Clear-archive: Camera settings > Recording > "Clear" deletes the camera's recordings; other cameras' stay. */
@RunWith(RobolectricTestRunner.class)
public class ClearArchiveTest {

    private static Preference byTitle(PreferenceGroup group, String title) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            if (title.contentEquals(String.valueOf(p.getTitle()))) return p;
            if (p instanceof PreferenceGroup && byTitle((PreferenceGroup) p, title) != null) return byTitle((PreferenceGroup) p, title);
        }
        return null;
    }

    private static File clip(Context app, String camera) throws Exception {
        File dir = new File(BitReader2.getRecordingsDir(app, camera));
        dir.mkdirs();
        File clip = new File(dir, "2024-05-06 07.08.09 30sec motion.mp4");
        Files.write(clip.toPath(), new byte[64]);
        return clip;
    }

    @Test
    public void clearDeletesTheCamerasRecordings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        CameraSettings cam = new CameraSettings();
        cam.cameraId = db.generateUniqueId();
        cam.name = "Garage";
        cam.manufacturer = "(Generic)";
        cam.profile = "HTTP CGI";
        cam.host = "127.0.0.1";
        db.addCamera(cam, true);
        File recorded = clip(app, "Garage");
        File other = clip(app, "Porch");

        ActivityController<CameraPrefActivity> controller = Robolectric.buildActivity(CameraPrefActivity.class,
                new Intent(app, CameraPrefActivity.class).putExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", 0)).setup();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        Preference rec = byTitle(settings.getPreferenceScreen(), app.getString(R.string.pref_cam_record_title));
        rec.getOnPreferenceClickListener().onPreferenceClick(rec);
        ShadowLooper.idleMainLooper();

        PreferenceFragmentCompat record = (PreferenceFragmentCompat)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(record instanceof CameraRecordSettingsFragment);
        byTitle(record.getPreferenceScreen(), app.getString(R.string.pref_cam_record_sd_clear_title)).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.menu_manage_delete_text), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && recorded.exists(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(recorded.exists());
        assertTrue(other.exists());
        controller.pause().stop().destroy();
    }
}
