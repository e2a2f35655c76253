package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.AppPrefActivity;
import com.dalralix.dvr.activity.BackgroundActivity;
import com.dalralix.dvr.activity.EventsActivity;
import com.dalralix.dvr.activity.HelpActivity;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.activity.ManageCamerasActivity;
import com.dalralix.dvr.activity.ScannerActivity;
import com.dalralix.dvr.core.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Each side-drawer entry opens its screen; Exit closes the app through MainActivity; the toggles store their settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp") // tall enough that the drawer lays out every row
public class DrawerActivityTest {

    private static View row(Activity activity, String title) {
        RecyclerView drawer = activity.findViewById(R.id.drawer);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View row = drawer.getChildAt(i);
            TextView text = row.findViewById(android.R.id.text1);
            if (text != null && title.contentEquals(text.getText())) return row;
        }
        throw new AssertionError("no drawer row " + title);
    }

    private static Intent click(Activity activity, String title) {
        row(activity, title).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheirScreens() {
        Object[][] rows = {
            {"Live view", LiveViewActivity.class}, {"Events", EventsActivity.class},
            {"Background mode", BackgroundActivity.class}, {"Manage cameras", ManageCamerasActivity.class},
            {"Scan network", ScannerActivity.class}, {"App settings", AppPrefActivity.class},
            {"Help", HelpActivity.class},
        };
        // the header reads the app's version name
        row(Robolectric.buildActivity(ManageCamerasActivity.class).setup().visible().get(), "Version 20.0.0 - Google Play");
        for (Object[] row : rows) {
            ManageCamerasActivity activity = Robolectric.buildActivity(ManageCamerasActivity.class).setup().visible().get();
            Intent next = click(activity, (String) row[0]);
            assertEquals((String) row[0], ((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void exitClosesTheAppThroughMainActivity() {
        ManageCamerasActivity activity = Robolectric.buildActivity(ManageCamerasActivity.class).setup().visible().get();
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        nm.notify(1, new Notification.Builder(activity, "channel_default").setSmallIcon(R.mipmap.ic_launcher).build());
        Intent exit = click(activity, "Exit");
        assertEquals(0, shadowOf(nm).size());
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("com.dalralix.dvr.intent.extra.CLOSE_ACTIVITY", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, exit).setup().get();
        assertTrue(main.isFinishing());
    }

    @Test
    public void togglesStoreTheirSettings() {
        Context app = RuntimeEnvironment.getApplication();
        AppSettings.reload(app);
        ManageCamerasActivity activity = Robolectric.buildActivity(ManageCamerasActivity.class).setup().visible().get();
        row(activity, "Power safe mode").findViewById(android.R.id.toggle).performClick();
        row(activity, "Stream profile").findViewById(R.id.toggle_right).performClick();
        row(activity, "Notifications").findViewById(android.R.id.toggle).performClick();
        ShadowLooper.idleMainLooper();
        SharedPreferences prefs = app.getSharedPreferences("app_settings", 0);
        assertTrue(prefs.getBoolean("power_safe_mode", false));
        assertEquals(2, prefs.getInt("stream_profile", 0));
        assertFalse(prefs.getBoolean("notifications", true));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_dialog_fragment")
                instanceof NotificationsDialogFragment);
    }
}
