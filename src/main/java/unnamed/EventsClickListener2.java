/*
 * Handles clicks on the events list screen, choosing the action by the kind byte fixed when the
 * listener is built. Kinds 0 and 1 store a grid column setting and redraw the list in the matching
 * layout. Kind 2 opens the timeline screen for the same camera and sort mode. Any other kind opens
 * the event filter dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dalralix.dvr.activity.EventsListActivity;
import com.dalralix.dvr.activity.EventsTimelineActivity;
import com.dalralix.dvr.core.AppSettings;

public final class EventsClickListener2 implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0, 1 and 2 have their own actions, and every other value
     * opens the filter dialog.
     */
    public final byte kind;
    public final EventsListActivity activity;

    public EventsClickListener2(EventsListActivity eventsListActivity, byte kind) {
        this.kind = kind;
        activity = eventsListActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                int filterAll = EventsListActivity.FILTER_ALL;
                AppSettings settings = AppSettings.getInstance(activity);
                settings.getClass();
                // Settings are saved only when the stored value differs, so tapping the layout
                // that is already selected writes nothing.
                if (settings.gridColumns != 0) {
                    settings.gridColumns = 0;
                    AppHelpers.saveSettings(activity, settings);
                }
                // Column setting 0 pairs with showList(1); the next case pairs setting 1 with
                // showList(2).
                activity.showList(1);
                return;
            }
            case 1: {
                int filterAll = EventsListActivity.FILTER_ALL;
                AppSettings settings = AppSettings.getInstance(activity);
                settings.getClass();
                if (settings.gridColumns != 1) {
                    settings.gridColumns = 1;
                    AppHelpers.saveSettings(activity, settings);
                }
                activity.showList(2);
                return;
            }
            case 2: {
                int filterAll = EventsListActivity.FILTER_ALL;
                // The camera id is taken from this screen's own launch intent, 0 when absent, and
                // is sent on with the current sort mode as loader_type.
                int cameraId = activity.getIntent().getIntExtra("camera_id", 0);
                byte loaderType = activity.sortMode;
                try {
                    Intent intent = new Intent(activity, EventsTimelineActivity.class);
                    intent.putExtra("camera_id", cameraId);
                    intent.putExtra("loader_type", (int) loaderType);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                int filterAll = EventsListActivity.FILTER_ALL;
                // The dialog gets the activity's current filter and an ActionHandler of kind 12
                // bound to the same activity.
                AppHelpers3.showEventFilterDialog(activity, activity.eventFilter, new ActionHandler(activity, (byte) 12));
                return;
            }
        }
    }

}
