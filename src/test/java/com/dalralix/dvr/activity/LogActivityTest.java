package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import logcat.LogcatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The log viewer shows the app's log file, and its search box keeps the lines holding the typed text. */
@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    @Test
    public void logLinesAreShownAndSearched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Files.write(new File(app.getFilesDir(), "crash_logs.txt").toPath(),
                "[Rec] Garage started\n[Web Server] Service failed to stop\n[Rec] Garage stopped\n".getBytes(StandardCharsets.UTF_8));

        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        assertEquals("App logs", activity.getSupportActionBar().getTitle().toString());
        LogcatFragment fragment = (LogcatFragment) activity.getSupportFragmentManager().findFragmentByTag("Logcat");
        assertEquals("Search log", fragment.searchBox.getHint().toString());
        assertEquals(3, fragment.logView.getText().toString().split("\n").length);

        fragment.searchBox.setText("garage");
        ShadowLooper.idleMainLooper();
        assertEquals("[Rec] Garage started\n[Rec] Garage stopped\n", fragment.logView.getText().toString());
    }
}
