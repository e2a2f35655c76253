package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.selsavo.ui.widget.ImageLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import standin.camera.HttpCameraServer;

/** A tapped tile opens full screen, a swipe pages the grid, sequence mode from its setting moves on, a snapshot writes a JPEG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewModesTest {
    private HttpCameraServer camera;
    private ActivityController<LiveViewActivity> liveView;

    @After
    public void tearDown() throws Exception {
        if (liveView != null) liveView.pause().stop().destroy();
        if (camera != null) camera.close();
        CamerasDatabase.instance = null;
        com.dalralix.dvr.core.AppSettings.instance = null;
    }

    private LiveViewActivity open(int cameraId) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), LiveViewActivity.class.getName());
        if (cameraId != 0) intent.putExtra(LiveViewActivity.EXTRA_CAMERA_ID, cameraId);
        liveView = Robolectric.buildActivity(LiveViewActivity.class, intent).setup().visible();
        return liveView.get();
    }

    private static String shownName(LiveViewActivity live, int tile) {
        return ((ImageLayout) live.findViewById(LiveViewActivity.VIDEO_IDS[tile])).getCameraSettings().name;
    }

    @Test
    public void tappingATileOpensThatCameraFullScreen() throws Exception {
        camera = new HttpCameraServer();
        LiveViewActivityTest.addHttpCamera(camera.getPort(), "Door");
        LiveViewActivityTest.addHttpCamera(camera.getPort(), "Yard");
        LiveViewActivity live = open(0);
        assertEquals(2, live.layoutVideoIds.length);
        ImageLayout yard = live.findViewById(LiveViewActivity.VIDEO_IDS[1]);
        long now = SystemClock.uptimeMillis();
        yard.onSingleTap(yard, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, live.layoutVideoIds.length);
        assertEquals("Yard", shownName(live, 0));
    }

    @Test
    public void swipingLeftShowsTheNextPageOfCameras() throws Exception {
        camera = new HttpCameraServer();
        // Settings > "use swipes" (pages switch by swipe instead of the camera strip); the grid holds 2 cameras.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", 0).edit().putBoolean("use_swipes", true).commit();
        com.dalralix.dvr.core.AppSettings.reload(RuntimeEnvironment.getApplication());  // as the settings screen does
        for (String name : new String[] {"Door", "Yard", "Gate"}) LiveViewActivityTest.addHttpCamera(camera.getPort(), name);
        LiveViewActivity live = open(0);
        assertEquals("Door", shownName(live, 0));
        ImageLayout tile = live.findViewById(LiveViewActivity.VIDEO_IDS[0]);
        long t = SystemClock.uptimeMillis();
        tile.getBitmapView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
        tile.getBitmapView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 50, 0));
        tile.getBitmapView().dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, live.layoutVideoIds.length);
        assertEquals("Gate", shownName(live, 0));
    }

    @Test
    public void startOnSequenceSettingCountsDownThenShowsTheNextCamera() throws Exception {
        camera = new HttpCameraServer();
        CameraSettings door = LiveViewActivityTest.addHttpCamera(camera.getPort(), "Door");
        LiveViewActivityTest.addHttpCamera(camera.getPort(), "Yard");
        // Settings > User interface > "Start on live view sequence" (the sequence timeout keeps its 15 s).
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", 0).edit().putBoolean("start_on_live_view_sequence", true).commit();
        com.dalralix.dvr.core.AppSettings.reload(RuntimeEnvironment.getApplication());  // as the settings screen does
        LiveViewActivity live = open(door.cameraId);
        assertEquals("Door", shownName(live, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView bar = live.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Sequence mode starts in 13 s", bar.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13).plusMillis(100));
        assertEquals("Yard", shownName(live, 0));
    }

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void snapshotFromTheTileMenuWritesAJpeg() throws Exception {
        camera = new HttpCameraServer();
        LiveViewActivityTest.addHttpCamera(camera.getPort(), "Door");
        LiveViewActivity live = open(0);
        ImageLayout tile = live.findViewById(LiveViewActivity.VIDEO_IDS[0]);
        LiveViewActivityTest.waitFor(() -> LiveViewActivityTest.showsCameraFrame(tile));
        // A long press on the tile's picture opens its menu (R.menu.live_view_item_options); a touch on Snapshot.
        long t = SystemClock.uptimeMillis();
        tile.getBitmapView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        tile.getBitmapView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(live.getWindowManager())).getViews();
        ListView menu = (ListView) find(windows.get(windows.size() - 1), v -> v instanceof ListView);
        View item = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (find(menu.getChildAt(i), v -> v instanceof TextView && "Snapshot".contentEquals(((TextView) v).getText())) != null) item = menu.getChildAt(i);
        }
        assertNotNull(item);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        File[] files = live.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles((d, n) -> n.endsWith(".jpg"));
        assertNotNull(files);
        assertEquals(1, files.length);
        byte[] jpeg = Files.readAllBytes(files[0].toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(160, saved.getWidth());
        assertEquals(120, saved.getHeight());
    }
}
