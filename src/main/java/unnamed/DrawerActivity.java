/*
 * Base activity for screens with a start-side navigation drawer whose rows are built from app
 * settings, the camera database's tags and the web server's state. setupDrawer must run first,
 * because it binds drawerLayout, recyclerView and drawerToggle, and most other methods here throw
 * an uninitialized-property exception if they run before it. createMenuAdapter builds the row list
 * and records isWebServerRunning, and refreshMenu swaps in a fresh adapter without losing the
 * scroll position. Key-up, the options item and onPause open or close the drawer, and empty hooks
 * let subclasses react to drawer events or to leaving for the live view.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.BackgroundActivity;
import com.dalralix.dvr.activity.EventsActivity;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.activity.ManageCamerasActivity;
import com.dalralix.dvr.activity.ScannerActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Subclasses must call setupDrawer after their content view is set, since it looks up
 * R.id.drawer_layout, R.id.drawer and R.id.upgrade_container in that view.
 */
public abstract class DrawerActivity extends KeyForwardingActivity {
    /**
     * Null until setupDrawer runs; every reader in this class checks it and throws an
     * uninitialized-property exception rather than a plain NullPointerException.
     */
    public DrawerLayout drawerLayout;
    /**
     * Rewritten by each createMenuAdapter call: true only when the web server service is running,
     * an active network is connected and a local address is found.
     */
    public boolean isWebServerRunning;
    /**
     * Created and synced in setupDrawer; onConfigurationChanged throws if it runs before that.
     */
    public ActionBarDrawerToggle drawerToggle;
    public boolean isSettingsLoaded;
    /**
     * One listener per activity; setupDrawer removes it before adding it, so running setup again
     * never registers it twice.
     */
    public final DrawerStateListener drawerListener = new DrawerStateListener(this);
    /**
     * The drawer's list; setupDrawer gives it a LinearLayoutManager, and refreshMenu casts to that
     * type, so a different layout manager would fail that cast.
     */
    public RecyclerView recyclerView;

    /**
     * Copies the id of the first camera under the selected tag into the app settings' full-screen
     * camera id. With no cameras for that tag, the setting is left unchanged.
     */
    public final void loadCurrentCamera() {
        AppSettings settings = AppSettings.getInstance(this);
        // getClass() calls like this one act as null checks: a null value throws
        // NullPointerException here instead of at some later use.
        settings.getClass();
        String str = settings.selectedTag;
        // Creates and loads the shared camera database on first use; the second null check inside
        // the lock stops two threads that both saw null from each creating and loading one.
        CamerasDatabase database = CamerasDatabase.instance;
        if (database == null) {
            synchronized (CamerasDatabase.lock) {
                database = CamerasDatabase.instance;
                if (database == null) {
                    database = new CamerasDatabase();
                    CamerasDatabase.instance = database;
                    database.load(this);
                    Log.i("DB", "Loaded cameras database");
                }
            }
        }
        ArrayList cameras = database.filterCamerasByTag(str, true);
        if (cameras != null && !cameras.isEmpty()) {
            // Only the first camera the tag filter returns decides the full-screen camera.
            Object first = cameras.get(0);
            first.getClass();
            CameraEntry cameraEntry = (CameraEntry) first;
            String message = "Camera settings is null for tag " + str;
            // The camera id is read from these settings on the next line, so a camera without
            // settings fails here with the tag in the message.
            CoreUtils.assertNotNull(cameraEntry.getCameraSettings(), message);
            // AppSettings.motionThreshold is the stored full-screen camera id ("full_screen_camera_id").
            settings.motionThreshold = cameraEntry.getCameraSettings().cameraId;
        }
    }

    /**
     * Reports only the start-side drawer, and throws if setupDrawer has not run.
     */
    public final boolean isDrawerOpen() {
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
            throw null;
        }
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        keyEvent.getClass();
        boolean handled = false;
        // Back, Escape and D-pad right close an open drawer and consume the key; any other key, or
        // these keys while the drawer is closed, goes on to KeyForwardingActivity.
        if (isDrawerOpen() && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            closeDrawer();
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, keyEvent);
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        menuItem.getClass();
        // For the item with this id, an open drawer closes and a closed one opens; in both cases,
        // and for every other item, the superclass still handles the event and its result is
        // returned.
        if (menuItem.getItemId() == 16908332) {
            if (isDrawerOpen()) {
                closeDrawer();
            } else {
                toggleDrawer();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Drawer event hooks, empty here so subclasses override only the ones they need.
     */
    public void onDrawerClosed() {
    }

    public void onDrawerDragEnded() {
    }

    public void onDrawerOpened() {
    }

    public void onDrawerSlide(float offset) {
    }

    public void onDrawerStateChanged() {
    }

    public void onDrawerLockChanged(boolean locked) {
    }

    /** Hook run before the drawer's live view item finishes this screen. */
    public void onLeave() {
    }

    /**
     * Despite its name this only opens the drawer; closing goes through closeDrawer.
     */
    public final void toggleDrawer() {
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
            throw null;
        }
        try {
            drawerLayout.openDrawer(GravityCompat.START);
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the UI thread; TaskDispatcher3 with code 8 runs 100 ms after
            // the open starts.
            new Handler().postDelayed(new TaskDispatcher3(this, (byte) 8), 100L);
        } catch (IllegalArgumentException noDrawer) {
            // "No drawer view found with gravity LEFT"
            ErrorReporter.report(noDrawer.getMessage());
        }
    }

    /**
     * The toggle re-reads the theme's up indicator before syncing, so the toggle icon matches the
     * drawer after rotation or another configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        configuration.getClass();
        super.onConfigurationChanged(configuration);
        ActionBarDrawerToggle drawerToggle = this.drawerToggle;
        if (drawerToggle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drawerToggle");
            throw null;
        }
        drawerToggle.onConfigurationChanged(configuration);
    }

    /**
     * Builds the rows in a fixed order: a type 0 row, then tag rows or a single live view row,
     * then Events, Background mode, Manage cameras, Scan, Settings, Help and Exit, then a type 3
     * row and a type 1 title row, then the stream profile, power-save and notification controls,
     * an optional home network switch, an optional web server URL row, and a type 8 row last. It
     * also sets isWebServerRunning, so each call refreshes that field.
     */
    public final DrawerListAdapter createMenuAdapter() {
        ArrayList arrayList = new ArrayList();
        AppSettings settings = AppSettings.getInstance(this);
        settings.getClass();
        MenuItemData menuItemData = new MenuItemData();
        menuItemData.type = 0;
        arrayList.add(menuItemData);
        Pair[] tagPairs;
        // Tag rows need a non-empty database and a non-null tag count array; otherwise the else
        // branch adds one live view row.
        if (!CamerasDatabase.getInstance(this).isEmpty(null) && (tagPairs = CamerasDatabase.getInstance(this).getTagCounts(this, true, true)) != null) {
            String selectedTag = settings.selectedTag;
            int index = 0;
            for (Pair pair : tagPairs) {
                int next = index + 1;
                // A row is selected when its tag equals the stored tag, and the first row is also
                // selected when the stored tag is "*". Example: selectedTag "*" with tags A(5),
                // B(3) and C(2) gives A selected, subtitles "5", "3" and "2", the apps icon only
                // on A, and a trailing type 3 row because there are more than two tags.
                boolean selected = Intrinsics.areEqual(pair.first, selectedTag) || ("*".equals(selectedTag) && index == 0);
                Object first = pair.first;
                first.getClass();
                String tag = (String) first;
                String subtitle = String.valueOf(pair.second);
                int icon = index == 0 ? R.drawable.ic_apps_white_24dp : R.drawable.ic_view_grid_white_24dp;
                // The background comes from the row's position index, not from the tag.
                GradientDrawable background = ActivityHelper.createBackground(this, index);
                MenuItemData tagItem = new MenuItemData();
                tagItem.title = tag;
                tagItem.subtitle = subtitle;
                tagItem.iconRes = icon;
                tagItem.secondaryIcon = background;
                tagItem.selected = selected;
                tagItem.enabled = false;
                tagItem.type = 2;
                arrayList.add(tagItem);
                index = next;
            }
            // The extra type 3 row is added only when there are three or more tags.
            if (tagPairs.length > 2) {
                MenuItemData menuItemData2 = new MenuItemData();
                menuItemData2.type = 3;
                arrayList.add(menuItemData2);
            }
        } else {
            String string = getString(R.string.main_live_view);
            string.getClass();
            // This row is selected only when the current screen is the live view activity.
            boolean isLiveView = this instanceof LiveViewActivity;
            MenuItemData liveViewItem = new MenuItemData();
            liveViewItem.title = string;
            liveViewItem.iconRes = R.drawable.ic_view_grid_white_24dp;
            liveViewItem.selected = isLiveView;
            liveViewItem.type = 4;
            arrayList.add(liveViewItem);
        }
        String string2 = getString(R.string.events_title);
        string2.getClass();
        // Screen rows are selected when the current activity is that screen's class; the Settings,
        // Help and Exit rows are never selected.
        arrayList.add(CommonUtils.createTextItem(R.drawable.ic_events_white_24dp, string2, this instanceof EventsActivity));
        boolean isBetaBuild = PlatformUtils.isBetaBuild;
        String string3 = getString(R.string.background_mode_title);
        string3.getClass();
        boolean isBackground = this instanceof BackgroundActivity;
        MenuItemData backgroundItem = new MenuItemData();
        backgroundItem.title = string3;
        backgroundItem.subtitle = "PRO";
        backgroundItem.iconRes = R.drawable.ic_hotel_white_24dp;
        backgroundItem.selected = isBackground;
        backgroundItem.type = 4;
        arrayList.add(backgroundItem);
        String string4 = getString(R.string.menu_manage_cameras_text);
        string4.getClass();
        arrayList.add(CommonUtils.createTextItem(R.drawable.ic_format_list_bulleted_white_24dp, string4, this instanceof ManageCamerasActivity));
        String string5 = getString(R.string.menu_scan_text);
        string5.getClass();
        arrayList.add(CommonUtils.createTextItem(R.drawable.ic_magnify_white_24dp, string5, this instanceof ScannerActivity));
        String string6 = getString(R.string.menu_app_settings_text);
        string6.getClass();
        arrayList.add(CommonUtils.createTextItem(R.drawable.ic_camera_control_white_24dp, string6, false));
        String string7 = getString(R.string.main_help);
        string7.getClass();
        arrayList.add(CommonUtils.createTextItem(R.drawable.ic_information_outline_white_24dp, string7, false));
        String string8 = getString(R.string.main_exit);
        string8.getClass();
        arrayList.add(CommonUtils.createTextItem(R.drawable.ic_information_white_24dp, string8, false));
        MenuItemData menuItemData3 = new MenuItemData();
        menuItemData3.type = 3;
        arrayList.add(menuItemData3);
        String string9 = getString(R.string.widget_toggles);
        MenuItemData menuItemData4 = new MenuItemData();
        menuItemData4.title = string9;
        menuItemData4.type = 1;
        arrayList.add(menuItemData4);
        String string10 = getString(R.string.pref_app_stream_profile);
        string10.getClass();
        CameraHost cameraHost = new CameraHost(this, (byte) 0);
        // The stream profile row's toggleIndex is the stored sourceType, and CameraHost is its
        // callback.
        int streamProfile = settings.sourceType;
        MenuItemData menuItemData5 = new MenuItemData();
        menuItemData5.title = string10;
        menuItemData5.callback = cameraHost;
        menuItemData5.toggleIndex = streamProfile;
        menuItemData5.enabled = false;
        menuItemData5.type = 6;
        arrayList.add(menuItemData5);
        String string11 = getString(R.string.pref_app_power_safe_mode_title);
        string11.getClass();
        ToggleListener powerSafeListener = new ToggleListener((byte) 0);
        boolean powerSafeMode = settings.enabled;
        arrayList.add(CommonUtils.createSwitchItem(string11, powerSafeListener, powerSafeMode, powerSafeMode));
        String string12 = getString(R.string.pref_app_notif_title);
        string12.getClass();
        CheckedChangeHandler notificationHandler = new CheckedChangeHandler(this, (byte) 1);
        boolean isAutoStart = settings.showNotifications;
        arrayList.add(CommonUtils.createSwitchItem(string12, notificationHandler, isAutoStart, !isAutoStart));
        // The home network row appears only for a non-zero homeNetworkMode, and its switch is on
        // for any mode but 2: mode 1 shows it on, mode 2 shows it off, and mode 0 shows no row.
        if (AppSettings.getInstance(this).homeNetworkMode != 0) {
            String string13 = getString(R.string.pref_app_home_network);
            string13.getClass();
            arrayList.add(CommonUtils.createSwitchItem(string13, new ToggleListener((byte) 1), settings.homeNetworkMode != 2, false));
        }
        int serviceState = WebServerService.state;
        // The URL row is shown only if the server runs, the active network is connected and a
        // local address exists; each failing case sets isWebServerRunning to false.
        if (CameraUtils3.isWebServerRunning(this)) {
            Pattern pattern = SocketUtils.pattern;
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && SocketUtils.getLocalAddress() != null) {
                this.isWebServerRunning = true;
                String scheme = settings.wakeLock ? "https" : "http";
                String runningText = getString(R.string.pref_app_web_server_running);
                String address = SocketUtils.getLocalAddress();
                int port = settings.serverPort;
                String url = new StringBuilder().append(runningText).append("…\n").append(scheme).append("://")
                        .append(address).append(":").append(port).append("/").toString();
                MenuItemData urlItem = new MenuItemData();
                urlItem.title = url;
                urlItem.type = 7;
                arrayList.add(urlItem);
            } else {
                this.isWebServerRunning = false;
            }
        } else {
            this.isWebServerRunning = false;
        }
        // The type 8 row is always the last row.
        MenuItemData menuItemData6 = new MenuItemData();
        menuItemData6.type = 8;
        arrayList.add(menuItemData6);
        return new DrawerListAdapter(this, this, arrayList);
    }

    /**
     * Order matters here: loadCurrentCamera stores the full-screen camera id, then the layout
     * index is reset to 0 and full screen is turned off, all before the live view is started.
     */
    public void goToLiveView() {
        loadCurrentCamera();
        AppSettings.getInstance(this).setLayoutIndex(0);
        AppSettings.getInstance(this).setFullScreen(false);
        // Any exception from starting the activity is caught and dropped, which leaves this screen
        // in place.
        try {
            Intent intent = new Intent(this, LiveViewActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing live view instance
            // in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    // Rebuilds the menu while keeping the current scroll position.
    public final void refreshMenu() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        layoutManager.getClass();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        // The position and pixel offset are captured before the adapter is swapped.
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        int offset = 0;
        View firstChild = linearLayoutManager.getChildAt(0);
        if (firstChild != null) {
            // The offset is measured from the padded top edge, matching what
            // scrollToPositionWithOffset expects. Example: a first child top of 12 px with 20 px
            // top padding gives -8, which restores a row sitting 8 px above the padded edge.
            offset = firstChild.getTop() - linearLayoutManager.getPaddingTop();
        }
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        recyclerView2.setAdapter(createMenuAdapter());
        linearLayoutManager.scrollToPosition(position);
        // This offset call sets the final position, putting the same row back at the same pixel
        // offset.
        linearLayoutManager.scrollToPositionWithOffset(position, offset);
    }

    /**
     * enabled sets the layout's enabled state and whether the toggle shows the drawer indicator;
     * unlocked set to false locks the drawer with mode 1, while true leaves the lock mode as the
     * layout has it.
     */
    public final void setupDrawer(boolean enabled, boolean unlocked) {
        View findViewById = findViewById(R.id.drawer_layout);
        findViewById.getClass();
        DrawerLayout drawerLayout2 = (DrawerLayout) findViewById;
        this.drawerLayout = drawerLayout2;
        CoreUtils.assertNotNull(drawerLayout2, "Layout does not have R.id.drawer_layout");
        boolean isBetaBuild = PlatformUtils.isBetaBuild;
        if (DeviceUtils2.isTablet()) {
            DrawerLayout drawerLayout3 = this.drawerLayout;
            if (drawerLayout3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
                throw null;
            }
            // post() queues the runnable on the view's message queue, so on tablets it runs after
            // this method returns rather than inline.
            drawerLayout3.post(new DrawerRunnable(this, enabled));
        }
        boolean isLargeScreen = AppComponents.get(this).isLargeScreen;
        View upgradeContainer = findViewById(R.id.upgrade_container);
        // The upgrade container is always made visible, whatever the screen size.
        upgradeContainer.setVisibility(View.VISIBLE);
        upgradeContainer.setOnClickListener(new ClickListener2((byte) 1));
        View drawerView = findViewById(R.id.drawer);
        drawerView.getClass();
        this.recyclerView = (RecyclerView) drawerView;
        CoreUtils.assertNotNull(this.recyclerView, null);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        if (isLargeScreen) {
            // Large screens get 20 dp of padding on every side, and refreshMenu's offset
            // calculation subtracts the top padding.
            int padding = ActivityHelper.dpToPx(this, 20);
            RecyclerView recyclerView2 = this.recyclerView;
            if (recyclerView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                throw null;
            }
            recyclerView2.setPadding(padding, padding, padding, padding);
        }
        DrawerLayout drawerLayout4 = this.drawerLayout;
        if (drawerLayout4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
            throw null;
        }
        drawerLayout4.getContext().getDrawable(2131230934);
        DrawerLayout drawerLayout5 = this.drawerLayout;
        if (drawerLayout5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
            throw null;
        }
        drawerLayout5.setEnabled(enabled);
        if (isLargeScreen) {
            RecyclerView recyclerView5 = this.recyclerView;
            if (recyclerView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                throw null;
            }
            // Only large screens get the focus listener on the list.
            recyclerView5.setOnFocusChangeListener(new FocusListener(this, (byte) 2));
        }
        DrawerLayout drawerLayout6 = this.drawerLayout;
        if (drawerLayout6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
            throw null;
        }
        // Removing before adding keeps exactly one registration of the listener when setupDrawer
        // runs again.
        DrawerStateListener drawerStateListener = this.drawerListener;
        if (drawerStateListener != null) {
            drawerLayout6.removeDrawerListener(drawerStateListener);
        }
        DrawerLayout drawerLayout7 = this.drawerLayout;
        if (drawerLayout7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
            throw null;
        }
        if (drawerStateListener != null) {
            drawerLayout7.addDrawerListener(drawerStateListener);
        }
        if (!unlocked) {
            DrawerLayout drawerLayout8 = this.drawerLayout;
            if (drawerLayout8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
                throw null;
            }
            drawerLayout8.setDrawerLockMode(1);
        }
        DrawerLayout drawerLayout9 = this.drawerLayout;
        if (drawerLayout9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
            throw null;
        }
        String string = getString(R.string.app_name);
        drawerLayout9.setDrawerTitle(GravityCompat.START, string);
        RecyclerView recyclerView6 = this.recyclerView;
        if (recyclerView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        // Building the adapter here also sets isWebServerRunning for the first time.
        recyclerView6.setAdapter(createMenuAdapter());
        DrawerLayout drawerLayout10 = this.drawerLayout;
        if (drawerLayout10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
            throw null;
        }
        // The toggle is created after the list is filled, and syncState matches its indicator to
        // whether the drawer is currently open.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout10, R.string.app_name, R.string.app_name);
        this.drawerToggle = drawerToggle;
        drawerToggle.syncState();
        ActionBarDrawerToggle drawerToggle2 = this.drawerToggle;
        if (drawerToggle2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drawerToggle");
            throw null;
        }
        // With enabled set to false, the toggle stops showing the drawer indicator.
        drawerToggle2.setDrawerIndicatorEnabled(enabled);
    }

    @Override
    public void onPause() {
        // Closing every drawer on pause means the screen comes back with the drawer shut; this
        // throws if setupDrawer has not run.
        super.onPause();
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
            throw null;
        }
    }

    /**
     * closeDrawers() closes every drawer in the layout, not only the start one, and throws if
     * setupDrawer has not run.
     */
    public final void closeDrawer() {
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
            throw null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissions.getClass();
        grantResults.getClass();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes 3 and 6 both start the web server service, but only when exactly one
        // result came back and it is granted (0). Example: code 6 with {0} starts the service,
        // while {0, 0} or a denial only logs a warning; other codes stop after the superclass
        // call.
        if (requestCode == 3) {
            if (grantResults.length == 1 && grantResults[0] == 0) {
                Log.i("ka2", "WRITE_EXTERNAL_STORAGE permission granted");
                int serviceState = WebServerService.state;
                CameraUtils3.startWebServerService(this);
                return;
            }
            Log.w("ka2", "WRITE_EXTERNAL_STORAGE permission NOT granted. Recording will not work.");
        } else if (requestCode == 6) {
            if (grantResults.length == 1 && grantResults[0] == 0) {
                Log.i("ka2", "ACCESS_LOCAL_NETWORK permission granted");
                int serviceState = WebServerService.state;
                CameraUtils3.startWebServerService(this);
                return;
            }
            Log.w("ka2", "ACCESS_LOCAL_NETWORK permission NOT granted. Web server will not be reachable.");
        }
    }

    public static void setSelectableBackground(View view) {
        // The padding is saved first because setting a background drawable can replace the view's
        // padding with the drawable's own; it is restored afterwards.
        int[] paddings = {view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()};
        TypedValue typedValue = new TypedValue();
        view.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        view.setBackgroundResource(typedValue.resourceId);
        view.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
    }

    // Excludes the left half of the drawer layout from system gestures when enabled.
    public static final void updateGestureExclusion(DrawerActivity drawerActivity, boolean exclude) {
        // With exclude set to false, the list holds an empty Rect, so no area is excluded and any
        // earlier exclusion list is replaced.
        Rect rect = new Rect();
        List rects = CollectionsKt.listOf(rect);
        if (exclude) {
            DrawerLayout drawerLayout = drawerActivity.drawerLayout;
            if (drawerLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
                throw null;
            }
            int left = drawerLayout.getLeft();
            DrawerLayout drawerLayout2 = drawerActivity.drawerLayout;
            if (drawerLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
                throw null;
            }
            int top = drawerLayout2.getTop();
            DrawerLayout drawerLayout3 = drawerActivity.drawerLayout;
            if (drawerLayout3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
                throw null;
            }
            // right is half of the layout's right edge, so it equals half the width only when left
            // is 0. Example: bounds of 0,0 to 1080,2000 give a rect of 0,0,540,2000.
            int right = drawerLayout3.getRight() / 2;
            DrawerLayout drawerLayout4 = drawerActivity.drawerLayout;
            if (drawerLayout4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
                throw null;
            }
            rect.set(left, top, right, drawerLayout4.getBottom());
        }
        DrawerLayout drawerLayout5 = drawerActivity.drawerLayout;
        if (drawerLayout5 != null) {
            drawerLayout5.setSystemGestureExclusionRects(rects);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
        throw null;
    }
}
