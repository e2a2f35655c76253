package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * A HiChip P2P camera in live view. The SDK stand-in grants no licence, so the tile shows
 * the SDK start failure; a UID without "-" is refused before the SDK is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class HiChipLiveViewTest {
    private ActivityController<LiveViewActivity> liveView;

    @After
    public void tearDown() {
        if (liveView != null) liveView.pause().stop().destroy();
        CamerasDatabase.instance = null;
    }

    private static void addHiChipCamera(String name, String uid) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        CamerasDatabase db = CamerasDatabase.getInstance(RuntimeEnvironment.getApplication());
        CameraSettings settings = new CameraSettings();
        settings.cameraId = db.generateUniqueId();
        settings.name = name;
        settings.manufacturer = "(P2P)";
        settings.profile = "HiChip/CamHi";
        settings.serverUrl = uid;
        assertTrue(db.addCamera(settings, true));
    }

    private static String shownText(View view) {
        if (view instanceof TextView && view.isShown()) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(shownText(((ViewGroup) view).getChildAt(i))).append('|');
        }
        return out.toString();
    }

    @Test
    public void tilesShowWhyTheP2PSessionDoesNotOpen() throws Exception {
        addHiChipCamera("Door", "ABCD-123456-EFGHI");
        addHiChipCamera("Gate", "ABCD123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.live_view_button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        liveView = Robolectric.buildActivity(LiveViewActivity.class, next).setup().visible();
        View door = liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);
        View gate = liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[1]);
        // The first answers come before the tiles are attached (no message overlay yet, so they are
        // not shown); the user leaves the app and comes back.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        liveView.pause().stop().restart().start().resume();
        LiveViewActivityTest.waitFor(() -> shownText(door).contains("HiChip") && shownText(gate).contains("HiChip"));
        assertTrue(shownText(door), shownText(door).contains("Failed to init HiChip SDK"));
        assertTrue(shownText(gate), shownText(gate).contains("HiChip P2P UID \"ABCD123456\" is not valid"));
        assertEquals(2, liveView.get().layoutVideoIds.length);
    }
}
