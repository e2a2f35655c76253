package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import androidx.fragment.app.FragmentActivity;

/** The live-view watchdog is switched on in settings, restarts the app when it dies, and is switched off by its notification's stop action. */
@RunWith(RobolectricTestRunner.class)
public class AppPrefXActivityTest {

    static PreferenceFragmentCompat screen(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void watchdogOnFromSettingsOffFromNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppPrefActivity prefs = Robolectric.buildActivity(AppPrefActivity.class).setup().get();
        screen(prefs).findPreference("main_watchdog").performClick();
        Intent next = shadowOf(prefs).getNextStartedActivity();
        assertEquals(AppPrefXActivity.class.getName(), next.getComponent().getClassName());

        AppPrefXActivity watchdog = Robolectric.buildActivity(AppPrefXActivity.class, next).setup().get();
        screen(watchdog).findPreference("watchdog_live_view").performClick();
        assertTrue(app.getSharedPreferences("app_settings", 0).getBoolean("watchdog_live_view", false));
        AppSettings.reload(app);
        assertTrue(AppSettings.getInstance(app).backgroundPlay);

        // Not the first run (any stored default preference). The app dies of an uncaught exception:
        // the watchdog schedules MainActivity with RESTARTED_BY_WATCHDOG and posts notification 50.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("seen", true).commit();
        Thread dying = new Thread(() -> { throw new IllegalStateException("live view died"); });
        dying.start();
        dying.join();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("com.dalralix.dvr.intent.extra.RESTARTED_BY_WATCHDOG", false));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification posted = shadowOf(nm).getNotification(50);
        Intent stop = shadowOf(posted.actions[0].actionIntent).getSavedIntent();
        assertEquals("com.dalralix.dvr.watchdog.action.WATCHDOG_STOP", stop.getAction());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, stop).setup().get();
        assertTrue(main.isFinishing());
        assertNull(shadowOf(nm).getNotification(50));
        assertFalse(AppSettings.getInstance(app).backgroundPlay);
        assertFalse(app.getSharedPreferences("app_settings", 0).getBoolean("watchdog_live_view", false));
    }
}
