package com.dalralix.dvr.activity;

import static org.junit.Assert.assertTrue;

import com.dalralix.dvr.database.CamerasDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 49 (stream): an Arlo camera in live view signs in at the Arlo stand-in (127.0.0.1), finds its camera in the
 * device list and asks startStream through the camera's base station. (The RTSP-over-TLS stream it opens next
 * asks a cipher suite the test JVM's TLS does not offer, so the stream itself is not followed here.)
 */
@RunWith(RobolectricTestRunner.class)
public class ArloLiveViewTest {
    private ActivityController<LiveViewActivity> liveView;

    @After
    public void tearDown() {
        if (liveView != null) liveView.pause().stop().destroy();
        CamerasDatabase.instance = null;
    }

    @Test
    public void liveViewStartsTheStream() throws Exception {
        CloudStandIn arlo = new CloudStandIn((exchange, body) -> {
            String path = exchange.getRequestURI().getPath();
            return path.equals("/api/auth") ? "{\"meta\":{\"code\":200},\"data\":{\"token\":\"tok2\",\"userId\":\"u2\",\"authCompleted\":true}}"
                    : path.equals("/hmsweb/v2/users/devices") ? "{\"success\":true,\"data\":[{\"deviceName\":\"Gate\",\"deviceId\":\"A7\","
                    + "\"parentId\":\"B7\",\"xCloudId\":\"X7\",\"deviceType\":\"camera\",\"connectivity\":{\"connectionState\":\"available\"}}]}"
                    : "{\"success\":true,\"data\":{\"url\":\"rtsp://127.0.0.1:1/live\"}}";
        });
        try {
            CloudStandIn.linkAccount("Arlo", "live@example.com", "secret");
            liveView = CloudStandIn.openLiveView("Arlo", "A7");
            String start = arlo.awaitRequest("POST /hmsweb/users/devices/startStream ");
            assertTrue(arlo.requests.toString(), start.contains("\"to\":\"B7\"") && start.contains("\"cameraId\":\"A7\"")
                    && start.contains("\"activityState\":\"startUserStream\"") && start.contains("\"from\":\"u2_web\""));
        } finally {
            arlo.server.stop(0);
        }
    }
}
