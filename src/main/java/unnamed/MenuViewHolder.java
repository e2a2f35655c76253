/*
 * Binds one navigation-drawer row and handles taps on it. The constructor looks up the title,
 * subtitle and two icon views in the row and registers itself as the click listener. onClick reads
 * the tapped item from the adapter's list and picks the action by the item's icon resource. It
 * uses the adapter's host DrawerActivity to finish that screen, launch a target screen or set
 * isSettingsLoaded. A tap with a valid position ends by overriding the pending transition.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.AppPrefActivity;
import com.dalralix.dvr.activity.BackgroundActivity;
import com.dalralix.dvr.activity.EventsActivity;
import com.dalralix.dvr.activity.HelpActivity;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.util.ArrayList;
import java.util.Iterator;

public final class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final DrawerListAdapter adapter;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView icon;
    public final ImageView secondaryIcon;

    public MenuViewHolder(DrawerListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        View titleView = view.findViewById(android.R.id.text1);
        // Calling getClass() on the looked-up view throws NullPointerException if the row layout
        // lacks that id, so a wrong layout fails here at bind time.
        titleView.getClass();
        title = (TextView) titleView;
        View subtitleView = view.findViewById(android.R.id.text2);
        subtitleView.getClass();
        subtitle = (TextView) subtitleView;
        View iconView = view.findViewById(android.R.id.icon);
        iconView.getClass();
        icon = (ImageView) iconView;
        View secondaryIconView = view.findViewById(android.R.id.icon2);
        secondaryIconView.getClass();
        secondaryIcon = (ImageView) secondaryIconView;
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        v.getClass();
        Context context = v.getContext();
        // The holder can be unbound or its item removed before the click arrives, and NO_POSITION
        // then means there is no item to act on.
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Object item = adapter.items.get(position);
        item.getClass();
        MenuItemData menuItem = (MenuItemData) item;
        // Actions are keyed by the item's icon resource, so two items sharing an icon run the same
        // action.
        int id = menuItem.iconRes;
        if (id == R.drawable.ic_view_grid_white_24dp) {
            DrawerActivity activity = (DrawerActivity) adapter.host;
            // A host other than live view is told through onLeave and finished before live view is
            // requested. When live view itself is the host, it stays open.
            if (!(activity instanceof LiveViewActivity)) {
                activity.onLeave();
                ((DrawerActivity) adapter.host).finish();
            }
            ((DrawerActivity) adapter.host).goToLiveView();
        } else if (id == R.drawable.ic_format_list_bulleted_white_24dp) {
            Activity activity = (DrawerActivity) adapter.host;
            // Hosts other than live view are finished so the chosen screen replaces them, while
            // live view is left in place.
            if (!(activity instanceof LiveViewActivity)) {
                activity.finish();
            }
            // Opens the camera manager with the tag currently selected in AppSettings.
            CameraHelpers.Companion.openCameraManager(context, AppSettings.getInstance(context).selectedTag, true);
            ((DrawerActivity) adapter.host).isSettingsLoaded = true;
        } else if (id == R.drawable.ic_events_white_24dp) {
            Activity activity = (DrawerActivity) adapter.host;
            if (!(activity instanceof LiveViewActivity)) {
                activity.finish();
            }
            // A failure to start the activity is swallowed, so isSettingsLoaded is still set
            // afterwards.
            try {
                context.startActivity(new Intent(context, EventsActivity.class));
            } catch (Exception e) {
            }
            ((DrawerActivity) adapter.host).isSettingsLoaded = true;
        } else if (id == R.drawable.ic_hotel_white_24dp) {
            Activity activity = (DrawerActivity) adapter.host;
            if (!(activity instanceof LiveViewActivity)) {
                activity.finish();
            }
            try {
                context.startActivity(new Intent(context, BackgroundActivity.class));
            } catch (Exception e) {
            }
            ((DrawerActivity) adapter.host).isSettingsLoaded = true;
        } else if (id == R.drawable.ic_magnify_white_24dp) {
            Activity activity = (DrawerActivity) adapter.host;
            if (!(activity instanceof LiveViewActivity)) {
                activity.finish();
            }
            CameraUtils2.startScannerActivity(context, null);
        } else if (id == R.drawable.ic_camera_control_white_24dp) {
            try {
                Intent intent = new Intent(context, AppPrefActivity.class);
                // The settings screen opens with the SHOW_AD extra set to true. Unlike most other
                // entries, the host is not finished here.
                intent.putExtra("com.dalralix.dvr.intent.extra.SHOW_AD", true);
                context.startActivity(intent);
            } catch (Exception e) {
            }
            ((DrawerActivity) adapter.host).isSettingsLoaded = true;
        } else if (id == R.drawable.ic_information_outline_white_24dp) {
            try {
                context.startActivity(new Intent(context, HelpActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.drawable.ic_information_white_24dp) {
            DrawerActivity activity = (DrawerActivity) adapter.host;
            // Double-checked creation of the shared CamerasDatabase. The second read under
            // CamerasDatabase.lock keeps two threads from each building and loading their own
            // instance.
            CamerasDatabase db = CamerasDatabase.instance;
            if (db == null) {
                synchronized (CamerasDatabase.lock) {
                    db = CamerasDatabase.instance;
                    if (db == null) {
                        db = new CamerasDatabase();
                        CamerasDatabase.instance = db;
                        db.load(activity);
                        Log.i("DB", "Loaded cameras database");
                    }
                }
            }
            // Each camera is detached in turn. An exception from one is printed and does not stop
            // the others.
            Iterator iterator = db.cameras.iterator();
            while (iterator.hasNext()) {
                CameraEntry object = (CameraEntry) iterator.next();
                try {
                    object.detach();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Context hostContext = (DrawerActivity) adapter.host;
            try {
                Intent intent = new Intent(hostContext, MainActivity.class);
                intent.putExtra("com.dalralix.dvr.intent.extra.CLOSE_ACTIVITY", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ArrayList intentList = new ArrayList();
                intentList.add(intent);
                if (intentList.isEmpty()) {
                    throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
                }
                Intent[] arr = (Intent[]) intentList.toArray(new Intent[0]);
                // Only the first intent gets NEW_TASK, CLEAR_TASK and TASK_ON_HOME, so
                // MainActivity starts as the root of a fresh task with the CLOSE_ACTIVITY extra,
                // and any existing task is cleared.
                arr[0] = new Intent(arr[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                hostContext.startActivities(arr, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Notifications with ids 1, 3, 4 and 1024 are cancelled after the restart is
            // requested, even when starting it failed.
            ActivityHelper.cancelNotification(hostContext, 1);
            ActivityHelper.cancelNotification(hostContext, 3);
            ActivityHelper.cancelNotification(hostContext, 4);
            ActivityHelper.cancelNotification(hostContext, 1024);
            Context appContext = hostContext.getApplicationContext();
            // The refresh is posted two seconds later on the calling thread's looper. It holds the
            // application context rather than the activity being closed.
            new Handler().postDelayed(new RefreshRunnable(appContext, (byte) 2), 2000L);
        }
        ((DrawerActivity) adapter.host).overridePendingTransition(R.anim.activity_enter, 0);
    }
}
