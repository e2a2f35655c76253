package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.activity.ManageCamerasActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tagged cameras: the drawer lists each tag with its camera count; a tag row opens live view on that tag. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTagRowsTest {

    @After
    public void dropCameras() {
        CamerasDatabase.instance = null;
    }

    private static void addCamera(CamerasDatabase db, String name, String tag) {
        CameraSettings camera = new CameraSettings();
        camera.cameraId = db.generateUniqueId();
        camera.name = name;
        camera.extraUrls.add(tag);
        db.addCamera(camera, true);
    }

    @Test
    public void tagRowsListCountsAndOpenLiveViewOnTheTag() {
        Context app = RuntimeEnvironment.getApplication();
        CamerasDatabase.instance = null;
        AppSettings.reload(app);
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        addCamera(db, "Gate", "Outside");
        addCamera(db, "Yard", "Outside");
        addCamera(db, "Hall", "Inside");

        ManageCamerasActivity activity = Robolectric.buildActivity(ManageCamerasActivity.class).setup().visible().get();
        RecyclerView drawer = activity.findViewById(R.id.drawer);
        List<String> rows = new ArrayList<>();
        View outside = null;
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View row = drawer.getChildAt(i);
            if (!(drawer.getChildViewHolder(row) instanceof TagViewHolder)) continue;
            String title = ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
            rows.add(title + " " + ((TextView) row.findViewById(android.R.id.text2)).getText());
            if (title.equals("Outside")) outside = row;
        }
        assertEquals("[" + app.getString(R.string.tag_all_cameras) + " 3, Outside 2, Inside 1]", rows.toString());

        outside.performClick();
        Intent liveView = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveViewActivity.class.getName(), liveView.getComponent().getClassName());
        assertTrue((liveView.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        AppSettings settings = AppSettings.getInstance(app);
        assertEquals("Outside", settings.selectedTag);
        assertEquals(db.filterCamerasByTag("Outside", true).get(0).getCameraSettings().cameraId, settings.motionThreshold);
    }
}
