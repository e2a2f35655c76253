package com.dalralix.dvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.dalralix.dvr.activity.LiveViewActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The launcher's report branches: after a crash the report is offered and shared, a leaks notice and a watchdog restart hold the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityReportTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void notFirstRun() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("intro_done", true).commit();
    }

    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void afterACrashTheLauncherOffersTheReportAndSendReportSharesTheCrash() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        worker.join();
        MainActivity home = start(new Intent(app, MainActivity.class));
        assertFalse(home.isFinishing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.error_text).getVisibility());
        File log = new File(app.getFilesDir(), "crash_logs.txt");
        home.findViewById(android.R.id.button1).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: boom"));
        assertFalse(log.exists());
    }

    @Test
    public void leaksNoticeHoldsHomeUnlessReplayedFromRecents() {
        Intent leaks = new Intent(app, MainActivity.class).putExtra("com.dalralix.dvr.intent.extra.LEAKS_DETECTED", true);
        MainActivity home = start(leaks);
        assertFalse(home.isFinishing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.error_text).getVisibility());

        MainActivity replay = start(new Intent(leaks).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        assertTrue(replay.isFinishing());
        assertEquals(LiveViewActivity.class.getName(), shadowOf(replay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void watchdogRestartCountsDownToLiveViewUnlessCancelled() throws Exception {
        Intent restarted = new Intent(app, MainActivity.class)
                .putExtra("com.dalralix.dvr.intent.extra.RESTARTED_BY_WATCHDOG", true);
        MainActivity cancelled = start(restarted);
        assertFalse(cancelled.isFinishing());
        cancelled.findViewById(R.id.live_view_cancel).performClick();
        assertEquals(View.GONE, cancelled.findViewById(R.id.live_view_cancel).getVisibility());
        assertEquals("Live view", ((Button) cancelled.findViewById(R.id.live_view_button)).getText().toString());

        MainActivity counting = start(new Intent(restarted));
        counting.retryLimit = 0;
        for (int i = 0; i < 80 && !counting.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(counting.isFinishing());
        assertEquals(LiveViewActivity.class.getName(), shadowOf(counting).getNextStartedActivity().getComponent().getClassName());
    }
}
