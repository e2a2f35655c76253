package com.selsavo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppComponents;
import unnamed.CachedBitmap;
import unnamed.ErrorReporter;
import unnamed.RatingCrashHandler;
import unnamed.RatingManager;
import unnamed.VendorsDatabase;

/** Start-up makes the 4 notification channels, loads the vendors and chains the crash handlers; memory trimming. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void startUpWiresChannelsVendorsAndCrashHandling() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(4, nm.getNotificationChannels().size());
        NotificationChannel motion = nm.getNotificationChannel("channel_motion");
        assertEquals("Motion alarms", motion.getName().toString());
        assertTrue(motion.canShowBadge());
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel("channel_default").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_NONE, nm.getNotificationChannel("channel_widget").getImportance());
        assertEquals("Cloud/FTP uploading", nm.getNotificationChannel("channel_uploading").getName().toString());

        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("LoadVendors".equals(t.getName())) t.join(20000);
        }
        assertNotNull(VendorsDatabase.instance);
        assertFalse(VendorsDatabase.instance.vendors.isEmpty());

        // An uncaught exception goes through ErrorReporter to the rating crash rule: no rating prompt
        // for the APP_CRASHED cool-down.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof ErrorReporter);
        assertTrue(((ErrorReporter) handler).handler instanceof RatingCrashHandler);
        assertTrue(RatingManager.instance.eventTracker.isEligible());
        new Thread(() -> { throw new IllegalStateException("crash"); }).start();
        for (int i = 0; i < 100 && RatingManager.instance.eventTracker.isEligible(); i++) Thread.sleep(50);
        assertFalse(RatingManager.instance.eventTracker.isEligible());
    }

    @Test
    public void memoryPressureEmptiesTheFrameCacheOnlyFromModerate() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        AppComponents components = AppComponents.get(app);
        components.put(1, new CachedBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertNotNull(components.getCachedFrame(1));
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        assertNull(components.getCachedFrame(1));
    }
}
