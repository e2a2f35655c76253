package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import standin.camera.HttpCameraServer;
import unnamed.CameraWidgets;
import unnamed.SharedDispatchers;

/** A placed camera widget, refreshed by its button's broadcast, shows the camera's picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraWidgetTest {
    private HttpCameraServer camera;

    @After
    public void tearDown() throws Exception {
        CameraWidgets.stopAllWidgets();
        CameraWidgets.cachedBitmaps.clear();
        if (camera != null) camera.close();
        CamerasDatabase.instance = null;
        // WorkManager keeps the application it was first initialized with; each case initializes it for its own.
        Field workManager = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        workManager.setAccessible(true);
        workManager.set(null, null);
        WorkManagerImpl.setDelegate(null);
    }

    static Bitmap shown(ShadowAppWidgetManager widgets, int id) {
        ImageView video = widgets.getViewFor(id).findViewById(R.id.video1);
        return video.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) video.getDrawable()).getBitmap() : null;
    }

    @Test
    public void placedWidgetShowsTheCameraAfterARefresh() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The app's process by name: Robolectric leaves ApplicationInfo.processName null once the manifest holds
        // Play services' version meta-data, and WorkManager would take this for a secondary process.
        WorkManager.initialize(context, new Configuration.Builder().setDefaultProcessName(context.getPackageName())
                .setExecutor(Executors.newSingleThreadExecutor()).setTaskExecutor(Executors.newSingleThreadExecutor()).build());
        camera = new HttpCameraServer();
        CameraSettings door = LiveViewActivityTest.addHttpCamera(camera.getPort(), "Door");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(SharedDispatchers.class, R.layout.widget_video_homescreen_provider);
        // The widget's camera, where CameraWidgets reads it (no screen in the build stores it yet).
        context.getSharedPreferences("widgets", 0).edit().putInt("widget_cameraId_" + id, door.cameraId).commit();

        // The refresh button's broadcast, as GeometryUtils builds it; the provider queues WidgetVideoWorker.
        context.sendBroadcast(new Intent(context, SharedDispatchers.class)
                .setAction("com.dalralix.dvr.widget.REFRESH_VIDEO_WIDGET").putExtra("appWidgetId", id));
        LiveViewActivityTest.waitFor(() -> { Bitmap b = shown(widgets, id); return b != null && b.getWidth() == 160; });
        Bitmap b = shown(widgets, id);
        assertTrue(b != null && b.getWidth() == 160 && b.getHeight() == 120);
    }

    @Test
    public void narrowWidgetShowsTheCameraScaledDown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorkManager.initialize(context, new Configuration.Builder().setDefaultProcessName(context.getPackageName())
                .setExecutor(Executors.newSingleThreadExecutor()).setTaskExecutor(Executors.newSingleThreadExecutor()).build());
        camera = new HttpCameraServer();
        CameraSettings door = LiveViewActivityTest.addHttpCamera(camera.getPort(), "Door");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(SharedDispatchers.class, R.layout.widget_video_homescreen_provider);
        // A widget a sixteenth as wide as the camera's 160-pixel frames, as the launcher reports it.
        Bundle options = new Bundle();
        options.putInt("appWidgetMinWidth", 10);
        AppWidgetManager.getInstance(context).updateAppWidgetOptions(id, options);
        context.getSharedPreferences("widgets", 0).edit().putInt("widget_cameraId_" + id, door.cameraId).commit();

        context.sendBroadcast(new Intent(context, SharedDispatchers.class)
                .setAction("com.dalralix.dvr.widget.REFRESH_VIDEO_WIDGET").putExtra("appWidgetId", id));
        // The frame is cached once the widget shows it (a shown screenshot may be an earlier case's).
        LiveViewActivityTest.waitFor(() -> CameraWidgets.cachedBitmaps.get(id) != null);
        // Sixteen times the widget's width or more is shown at a quarter of the frame's size.
        assertEquals(40, shown(widgets, id).getWidth());
    }
}
