package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The live view's receiver keeps the screen on or lets it time out as the screen-off-timeout broadcast says. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewReceiverTest {
    static final String TIMEOUT = "com.dalralix.dvr.intent.action.INTERNAL_SCREEN_OFF_TIMEOUT";
    static final int KEEP_ON = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

    static int keepOn(Context app, LiveViewActivity live, Intent broadcast) {
        app.sendBroadcast(broadcast);
        ShadowLooper.idleMainLooper();
        return live.getWindow().getAttributes().flags & KEEP_ON;
    }

    @Test
    public void screenOffTimeoutBroadcastKeepsOrReleasesTheScreen() {
        Context app = RuntimeEnvironment.getApplication();
        LiveViewActivity live = Robolectric.buildActivity(LiveViewActivity.class).setup().get();
        assertNotEquals(0, keepOn(app, live, new Intent(TIMEOUT).putExtra("com.dalralix.dvr.intent.extra.STATE", false)));
        assertEquals(0, keepOn(app, live, new Intent(TIMEOUT).putExtra("com.dalralix.dvr.intent.extra.STATE", true)));
        // A broadcast without extras is dropped: the window keeps what it has.
        live.getWindow().addFlags(KEEP_ON);
        assertNotEquals(0, keepOn(app, live, new Intent(TIMEOUT)));
    }
}
