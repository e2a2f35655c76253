package com.dalralix.dvr.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.google.android.material.snackbar.Snackbar;
import com.selsavo.ui.widget.ImageLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.CameraControl;
import unnamed.CameraEntry;
import unnamed.CameraHelpers;
import unnamed.DelayedAction;
import unnamed.DispatchingReceiver;
import unnamed.DrawerActivity;
import unnamed.LiveViewController2;
import unnamed.LiveViewShortcuts;
import unnamed.OnSwipeListener;
import unnamed.OnTapListener;
import unnamed.TaskRunner;
import unnamed.ToolbarVisibilityController;

/**
 * The live view: the cameras of the selected tag in a grid of pages, or one camera full screen.
 * Pages and cameras switch by swipe, by the toolbar spinner, by the camera strip or, in sequence
 * mode, by themselves. Opened with a camera id (a shortcut, quick controls, a widget) it shows
 * that camera full screen.
 */
public class LiveViewActivity extends DrawerActivity implements OnSwipeListener, OnTapListener {

    public static final String EXTRA_CAMERA_ID = "com.dalralix.dvr.intent.extra.CAMERA_ID";
    public static final String EXTRA_TAG_NAME = "com.dalralix.dvr.intent.extra.TAG_NAME";
    public static final String EXTRA_PAGE = "com.dalralix.dvr.intent.extra.PAGE";
    public static final String EXTRA_LAYOUT = "com.dalralix.dvr.intent.extra.LAYOUT";

    /** The camera tiles of the grid, in order: a page of n cameras uses the first n. */
    public static final int[] VIDEO_IDS = {
            R.id.video1, R.id.video2, R.id.video3, R.id.video4,
            R.id.video5, R.id.video6, R.id.video7, R.id.video8,
            R.id.video9, R.id.video10, R.id.video11, R.id.video12,
            R.id.video13, R.id.video14, R.id.video15, R.id.video16};
    // The names the callers read the table under.
    public static final int[] CODES = VIDEO_IDS;
    public static final int[] IDS = VIDEO_IDS;
    public static final int[] INDEX_TABLE = VIDEO_IDS;
    public static final int[] INT_VALUES = VIDEO_IDS;
    public static final int[] layoutIds = VIDEO_IDS;
    public static final int[] sharedIds = VIDEO_IDS;
    public static final int[] viewIds = VIDEO_IDS;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Between onStart and onStop. */
    public boolean started;
    /** Set when the network came back while stopped: onStart then restarts the cameras. */
    public boolean firstResume;
    public boolean isScrolling;
    public boolean scrollStripVisible;
    public boolean localNetworkPermissionPending;
    public Snackbar localNetworkSnackbar;
    /** Posted when the screen goes off and stays off: stops the cameras. */
    public DelayedAction screenOffTask;
    public Runnable retryRunnable;
    /** The tile ids in use on the current page. */
    public int[] layoutVideoIds = new int[0];
    public CameraControl toastHelper;
    public Spinner _spinner;
    public ToolbarVisibilityController _systemUiHider;

    private final ArrayList<LiveViewController2> controllers = new ArrayList<>();
    private ArrayList<CameraEntry> cameras = new ArrayList<>();
    private int currentPage;
    private boolean startedExternally;
    private boolean sequenceMode;
    private DispatchingReceiver receiver;
    private final Runnable screenOffTimeout = new DelayedAction(this, (byte) 1);
    private final Runnable sequenceStep = new DelayedAction(this, (byte) 2);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_view);
        setupDrawer(true, true);
        toastHelper = new CameraControl(this);
        _systemUiHider = new ToolbarVisibilityController(this);
        screenOffTask = new DelayedAction(this, (byte) 0);
        _spinner = findViewById(R.id.spinner);
        // The tiles hand their swipes and taps to this activity (ImageLayout casts the listeners to it).
        for (int id : VIDEO_IDS) {
            ImageLayout tile = findViewById(id);
            tile.setOnSwipeListener(this);
            tile.setOnTapListener(this);
        }
        _spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (AppSettings.getInstance(LiveViewActivity.this).fullScreen) selectCameraAt(position);
                else selectPage(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
        if (started) {
            stopCameras();
            startCameras();
        }
    }

    /** A camera id in the intent opens that camera full screen; tag, page and layout may come too. */
    private void handleIntent(Intent intent) {
        AppSettings settings = AppSettings.getInstance(this);
        String tag = intent.getStringExtra(EXTRA_TAG_NAME);
        if (tag != null) settings.selectedTag = tag;
        int cameraId = intent.getIntExtra(EXTRA_CAMERA_ID, 0);
        startedExternally = cameraId != 0;
        if (cameraId != 0) {
            settings.motionThreshold = cameraId;
            settings.setFullScreen(true);
        }
        int layout = intent.getIntExtra(EXTRA_LAYOUT, -1);
        if (layout > 1) {
            settings.setFullScreen(false);
            settings.setLayoutForCurrentTag(layout);
        }
        int page = intent.getIntExtra(EXTRA_PAGE, -1);
        if (page > -1) currentPage = page;
    }

    public boolean isStartedExternally() {
        return startedExternally;
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("com.dalralix.dvr.intent.action.SEQUENCE_MODE");
        filter.addAction("com.dalralix.dvr.intent.action.INTERNAL_SCREEN_OFF_TIMEOUT");
        filter.addAction("com.dalralix.dvr.intent.action.STREAM_PROFILE");
        filter.addAction("com.dalralix.dvr.intent.action.POWER_SAFE_MODE");
        filter.addAction("com.dalralix.dvr.intent.action.NOTIFICATIONS");
        receiver = new DispatchingReceiver(this, (byte) 6);
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        startCameras();
        firstResume = false;
        scheduleScreenOffTimeout();
        // Settings > "Start on live view sequence": a countdown bar, then sequence mode.
        int seconds = AppSettings.getInstance(this).sequenceTimeoutSeconds;
        if (AppSettings.getInstance(this).startOnLiveViewSequence) {
            Snackbar countdown = Snackbar.make(findViewById(R.id.rootLayout), "", seconds * 1000);
            countdown.show();
            handler.post(new TaskRunner(countdown, new AtomicInteger(seconds), this, (byte) 1));
            startSequenceMode();
        }
        LiveViewShortcuts.refreshDynamicShortcuts(this);
    }

    /** The app lock: coming back to the live view asks for the PIN (CameraHelpers.onActivityForeground). */
    @Override
    public void onResume() {
        CameraHelpers.Companion.onActivityForeground(this, true);
        super.onResume();
    }

    @Override
    public void onPause() {
        CameraHelpers.Companion.onActivityPaused(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        stopCameras();
        super.onStop();
    }

    // ===== Cameras, pages and layouts =====

    /** The enabled cameras of the selected tag. */
    public ArrayList<CameraEntry> loadCameras() {
        AppSettings settings = AppSettings.getInstance(this);
        ArrayList<CameraEntry> list = CamerasDatabase.getInstance(this).filterCamerasByTag(settings.selectedTag, true);
        cameras = list != null ? list : new ArrayList<>();
        return cameras;
    }

    /** Cameras per page: 1 in full screen, else the tag's layout. */
    public int getCamerasPerPage() {
        AppSettings settings = AppSettings.getInstance(this);
        if (settings.fullScreen) return 1;
        return Math.min(VIDEO_IDS.length, settings.getLayoutForCurrentTag(this));
    }

    public int getPageCount() {
        int perPage = getCamerasPerPage();
        return Math.max(1, (cameras.size() + perPage - 1) / perPage);
    }

    /** The position of a camera in the list, and its settings; null past the end. */
    public Pair<Integer, CameraSettings> getCameraPair(int index) {
        if (index < 0 || index >= cameras.size()) return null;
        return new Pair<>(index, cameras.get(index).getCameraSettings());
    }

    private int indexOfCamera(int cameraId) {
        for (int i = 0; i < cameras.size(); i++) {
            if (cameras.get(i).getCameraSettings().cameraId == cameraId) return i;
        }
        return -1;
    }

    /** Binds the cameras of the current page (or the selected camera) to the tiles and starts them. */
    public void startCameras() {
        loadCameras();
        AppSettings settings = AppSettings.getInstance(this);
        int perPage = getCamerasPerPage();
        int first;
        if (settings.fullScreen) {
            int index = indexOfCamera(settings.motionThreshold);
            first = Math.max(0, index);
            currentPage = first;
        } else {
            currentPage = Math.max(0, Math.min(currentPage, getPageCount() - 1));
            first = currentPage * perPage;
        }
        layoutVideoIds = new int[Math.max(0, Math.min(perPage, cameras.size() - first))];
        for (int i = 0; i < VIDEO_IDS.length; i++) {
            View tile = findViewById(VIDEO_IDS[i]);
            if (tile != null) tile.setVisibility(i < perPage ? View.VISIBLE : View.GONE);
        }
        for (int i = 0; i < layoutVideoIds.length; i++) {
            layoutVideoIds[i] = VIDEO_IDS[i];
            CameraEntry entry = cameras.get(first + i);
            LiveViewController2 controller = new CameraEntry();  // a camera of the list, as the tile's audio panel takes it
            controller.setModelSettings(entry.modelSettings);
            controller.cameraSettings = entry.getCameraSettings();
            controller.attach(this);
            controller.bindLayout(findViewById(VIDEO_IDS[i]));
            controller.start();
            controllers.add(controller);
        }
        updateSpinner();
    }

    public void stopCameras() {
        for (LiveViewController2 controller : controllers) {
            controller.stop();
            controller.detach();
        }
        controllers.clear();
    }

    /** The cameras that keep running in the background restart after the network came back. */
    public void startBackgroundCameras() {
        stopCameras();
        startCameras();
    }

    private void updateSpinner() {
        ArrayList<String> items = new ArrayList<>();
        if (AppSettings.getInstance(this).fullScreen) {
            for (CameraEntry entry : cameras) items.add(entry.getCameraSettings().name);
        } else {
            for (int i = 0; i < getPageCount(); i++) items.add(getString(R.string.live_view_page, i + 1));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
        _spinner.setAdapter(adapter);
        _spinner.setSelection(Math.min(currentPage, Math.max(0, items.size() - 1)), false);
    }

    /** 1 shows the selected camera full screen; more shows a grid of that many. */
    public void switchLayout(int layout, boolean restart) {
        AppSettings settings = AppSettings.getInstance(this);
        if (layout <= 1) {
            settings.setFullScreen(true);
        } else {
            settings.setFullScreen(false);
            settings.setLayoutForCurrentTag(layout);
            int index = indexOfCamera(settings.motionThreshold);
            currentPage = index < 0 ? 0 : index / layout;
        }
        if (restart) {
            stopCameras();
            startCameras();
        }
    }

    public boolean selectPage(int page) {
        if (page < 0 || page >= getPageCount() || (page == currentPage && started)) return false;
        currentPage = page;
        stopCameras();
        startCameras();
        return true;
    }

    /** Past the last page, wrap decides between the first page and staying put. */
    public boolean selectNextPage(boolean wrap) {
        int pages = getPageCount();
        if (currentPage + 1 < pages) return selectPage(currentPage + 1);
        return wrap && pages > 1 && selectPage(0);
    }

    public boolean selectPreviousPage() {
        return currentPage > 0 && selectPage(currentPage - 1);
    }

    public boolean selectCameraAt(int index) {
        Pair<Integer, CameraSettings> pair = getCameraPair(index);
        if (pair == null) return false;
        // The spinner reports its selection again after updateSpinner: the camera shown stays.
        if (pair.second.cameraId == AppSettings.getInstance(this).motionThreshold && started) return false;
        AppSettings.getInstance(this).motionThreshold = pair.second.cameraId;
        stopCameras();
        startCameras();
        return true;
    }

    public boolean selectNextCamera() {
        return selectCameraAt(currentPage + 1);
    }

    public boolean selectPreviousCamera() {
        return selectCameraAt(currentPage - 1);
    }

    // ===== Sequence mode =====

    /** Sequence mode shows each page or camera for the "Sequence timeout" setting's seconds. */
    public void startSequenceMode() {
        sequenceMode = true;
        handler.removeCallbacks(sequenceStep);
        handler.postDelayed(sequenceStep, AppSettings.getInstance(this).sequenceTimeoutSeconds * 1000L);
    }

    public void stopSequenceMode() {
        sequenceMode = false;
        handler.removeCallbacks(sequenceStep);
    }

    /** One step of sequence mode: the next camera or page, back to the first after the last. */
    public void onSequenceStep() {
        if (!sequenceMode || !started) return;
        boolean moved;
        if (AppSettings.getInstance(this).fullScreen) {
            moved = selectNextCamera() || (cameras.size() > 1 && selectCameraAt(0));
        } else {
            moved = selectNextPage(true);
        }
        if (moved) slideRight();
        handler.postDelayed(sequenceStep, AppSettings.getInstance(this).sequenceTimeoutSeconds * 1000L);
    }

    // ===== Screen-off timeout =====

    /** With a timeout set, the cameras stop when nothing is touched for that long. */
    public void scheduleScreenOffTimeout() {
        int seconds = AppSettings.getInstance(this).timeoutSeconds;
        if (seconds > 0) handler.postDelayed(screenOffTimeout, seconds * 1000L);
    }

    public void cancelScreenOffTimeout() {
        handler.removeCallbacks(screenOffTimeout);
    }

    /** The screen went off (or the timeout passed): the cameras stop until the next start. */
    public void onScreenOff() {
        stopSequenceMode();
        stopCameras();
    }

    // ===== Animations and alpha =====

    public Animation startSlideAnimation(int animRes) {
        Animation animation = AnimationUtils.loadAnimation(this, animRes);
        View content = findViewById(R.id.rootLayout);
        content.startAnimation(animation);
        return animation;
    }

    public void slideLeft() {
        startSlideAnimation(R.anim.slide_left_cam);
    }

    public void slideRight() {
        startSlideAnimation(R.anim.slide_right_cam);
    }

    public void setContentAlpha(float alpha) {
        findViewById(R.id.rootLayout).setAlpha(alpha);
    }

    public void setLayoutAlpha(float alpha) {
        for (int id : layoutVideoIds) {
            View tile = findViewById(id);
            if (tile != null) tile.setAlpha(alpha);
        }
    }

    /** The camera strip closed after a scroll: the tiles are opaque again. */
    public void onCameraScrollFinished() {
        setLayoutAlpha(1.0f);
        scrollStripVisible = false;
    }

    public void hideSystemUi() {
        _systemUiHider.hideImmediately();
    }

    // ===== Snapshot, events, back =====

    /** Writes the current frame of a tile (action = its index on the page) to a JPEG file. */
    public void takeSnapshot(int action) {
        if (action < 0 || action >= layoutVideoIds.length) return;
        ImageLayout layout = findViewById(layoutVideoIds[action]);
        Bitmap bitmap = layout.getBitmapView() != null ? layout.getBitmapView().getImageDisplayed() : null;
        if (bitmap == null) {
            toastHelper.showMessageText(0, getString(R.string.surface_snapshot_unavailable));
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        try {
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            toastHelper.showMessageText(0, getString(R.string.snapshot_saved, file.getAbsolutePath()));
        } catch (Exception e) {
            toastHelper.showMessageText(0, "Error: " + e);
        }
    }

    public void openEvents() {
        startActivity(new Intent(this, EventsActivity.class));
    }

    /** Back leaves full screen for the grid, stops sequence mode, else closes the live view. */
    public void handleBackPressed() {
        AppSettings settings = AppSettings.getInstance(this);
        if (isDrawerOpen()) {
            closeDrawer();
        } else if (settings.fullScreen && !startedExternally) {
            switchLayout(settings.getLayoutForCurrentTag(this), true);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }
}
