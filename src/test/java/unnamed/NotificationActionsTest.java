package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.AppPrefActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The app's notifications lead where they say (cloud login failed, leaks report). */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionsTest {

    @Test
    public void unlinkedDriveNotifiesAndTheNotificationOpensCloudSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GoogleDriveStorage drive = new GoogleDriveStorage();
        drive.init(app);
        boolean[] deleted = {true};
        Thread worker = new Thread(() -> deleted[0] = drive.isAvailable("/rec/clip1.mp4"));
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

    @Test
    public void leaksNotificationOpensTheReportOnTheHomeScreen() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("seen", true).commit();
        DeviceInfoDumper.showLeaksNotification(app, "App killed", "Traffic leaks detected. Check logs.");
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Intent open = shadowOf(shadowOf(nm).getNotification(9).contentIntent).getSavedIntent();

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, open).setup();
        assertFalse(home.get().isFinishing());
        assertNull(shadowOf(nm).getNotification(9));
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.error_text).getVisibility());
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.live_view_cancel).getVisibility());
        home.pause().stop().destroy();
    }
}
