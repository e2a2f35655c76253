package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: each side-drawer entry opens its screen; Exit closes the app through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {

    private static Intent click(Activity activity, String title) {
        RecyclerView drawer = activity.findViewById(R.id.drawer);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View row = drawer.getChildAt(i);
            TextView text = row.findViewById(android.R.id.text1);
            if (text != null && title.contentEquals(text.getText())) {
                row.performClick();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    @Test
    public void entriesOpenTheirScreens() {
        Object[][] rows = {
            {"Live view", LiveViewActivity.class}, {"Events", EventsActivity.class},
            {"Background mode", BackgroundActivity.class}, {"Manage cameras", ManageCamerasActivity.class},
            {"Scan network", ScannerActivity.class}, {"App settings", AppPrefActivity.class},
            {"Help", HelpActivity.class},
        };
        for (Object[] row : rows) {
            ManageCamerasActivity activity = Robolectric.buildActivity(ManageCamerasActivity.class).setup().visible().get();
            Intent next = click(activity, (String) row[0]);
            assertEquals((String) row[0], ((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void exitClosesTheAppThroughMainActivity() {
        ManageCamerasActivity activity = Robolectric.buildActivity(ManageCamerasActivity.class).setup().visible().get();
        Intent exit = click(activity, "Exit");
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("com.dalralix.dvr.intent.extra.CLOSE_ACTIVITY", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, exit).setup().get();
        assertTrue(main.isFinishing());
    }
}
