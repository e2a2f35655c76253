package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.AppPrefActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 25: an unlinked cloud archive posts "login failed"; tapping it opens the cloud settings. */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginNotificationTest {

    @Test
    public void unlinkedDriveNotifiesAndTheNotificationOpensCloudSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GoogleDriveStorage drive = new GoogleDriveStorage();
        drive.attach(app);
        boolean[] deleted = {true};
        Thread worker = new Thread(() -> deleted[0] = drive.deleteEntry("/rec/clip1.mp4"));
        worker.start();
        worker.join(10000);
        assertFalse(deleted[0]);

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(50);
        assertEquals(app.getString(R.string.pref_app_cloud_login_failed, "Google Drive"),
                n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        AppPrefActivity prefs = Robolectric.buildActivity(AppPrefActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CloudSettingsFragment);
    }
}
