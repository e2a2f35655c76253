package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;

import com.dalralix.dvr.database.CamerasDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 50 (live view): a Blink camera in live view signs in (OAuth, as BlinkCloudCameraListTest), finds the camera on
 * its homescreen and asks the camera's live view on its network (the Blink stand-in on 127.0.0.1). (The rtsps
 * stream it opens next asks a cipher suite the test JVM's TLS does not offer, so the stream is not followed here.)
 */
@RunWith(RobolectricTestRunner.class)
public class BlinkLiveViewTest {
    private ActivityController<LiveViewActivity> liveView;

    @After
    public void tearDown() {
        if (liveView != null) liveView.pause().stop().destroy();
        CamerasDatabase.instance = null;
    }

    @Test
    public void liveViewAsksTheCamerasLiveView() throws Exception {
        CloudStandIn blink = new CloudStandIn((exchange, body) -> {
            String path = exchange.getRequestURI().getPath();
            return path.equals("/api/v3/accounts/43/homescreen") ? "{\"cameras\":[{\"name\":\"Drive\",\"id\":9,\"network_id\":5}]}"
                    : path.equals("/api/v6/accounts/43/networks/5/cameras/9/liveview")
                    ? "{\"server\":\"rtsps://127.0.0.1:1/live\",\"command_id\":1}"
                    : BlinkCloudCameraListTest.oauth(exchange, body, "at3", 43);
        });
        try {
            CloudStandIn.linkAccount("Blink", "live@example.com", "secret");
            liveView = CloudStandIn.openLiveView("Blink", "9");
            assertEquals("POST /api/v6/accounts/43/networks/5/cameras/9/liveview {\"intent\":\"liveview\",\"motion_event_start_time\":null}",
                    blink.awaitRequest("POST /api/v6/accounts/43/networks/5/cameras/9/liveview "));
        } finally {
            blink.server.stop(0);
        }
    }
}
