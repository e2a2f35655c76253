package com.dalralix.dvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.dalralix.dvr.activity.AppPrefActivity;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.activity.ManageCamerasActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.intro.MainIntro;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens the intro on a first run, live view later, the home buttons after a crash. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String next(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void notFirstRun() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("intro_done", true).commit();
    }

    @Test
    public void firstRunOpensIntroThenLaterRunsOpenLiveView() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MainIntro.class.getName(), next(first));
        assertTrue(first.isFinishing());

        notFirstRun();
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LiveViewActivity.class.getName(), next(later));
        assertTrue(later.isFinishing());
    }

    @Test
    public void afterCrashHomeButtonsOpenTheirScreens() throws Exception {
        notFirstRun();
        File marker = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fatal_exception");
        assertTrue(marker.createNewFile());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(home.isFinishing());
        assertFalse(marker.exists());
        assertEquals(View.VISIBLE, home.findViewById(R.id.error_text).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.live_view_cancel).getVisibility());

        home.findViewById(R.id.manage_cameras_button).performClick();
        assertEquals(ManageCamerasActivity.class.getName(), next(home));
        home.findViewById(R.id.app_settings_button).performClick();
        assertEquals(AppPrefActivity.class.getName(), next(home));
        home.findViewById(R.id.live_view_button).performClick();
        assertEquals(LiveViewActivity.class.getName(), next(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void watchdogStopTurnsOffTheWatchdogAndItsNotification() {
        notFirstRun();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_settings", 0).edit().putBoolean("watchdog_live_view", true).commit();
        AppSettings.reload(app);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        nm.notify(50, new Notification.Builder(app, "channel_default").setSmallIcon(R.mipmap.ic_launcher).build());
        Intent stop = new Intent(app, MainActivity.class).setAction("com.dalralix.dvr.watchdog.action.WATCHDOG_STOP");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, stop).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(next(activity));
        assertFalse(app.getSharedPreferences("app_settings", 0).getBoolean("watchdog_live_view", false));
        assertEquals(0, shadowOf(nm).size());
    }
}
