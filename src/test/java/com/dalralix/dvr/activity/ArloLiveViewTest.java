package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalralix.dvr.database.CamerasDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

/**
 * An Arlo camera in live view signs in at the Arlo stand-in (127.0.0.1), finds its camera in the
 * device list, asks startStream through the camera's base station and opens the stream it is given over TLS
 * (CloudStandIn.tlsStreamServer).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)  // the stream's TLS on the JVM's own provider (CloudStandIn.tlsStreamServer)
public class ArloLiveViewTest {
    private ActivityController<LiveViewActivity> liveView;

    @After
    public void tearDown() {
        if (liveView != null) liveView.pause().stop().destroy();
        CamerasDatabase.instance = null;
    }

    @Test
    public void liveViewStartsTheStream() throws Exception {
        List<String> stream = Collections.synchronizedList(new ArrayList<>());
        int port = CloudStandIn.tlsStreamServer(stream);
        CloudStandIn arlo = new CloudStandIn((exchange, body) -> {
            String path = exchange.getRequestURI().getPath();
            return path.equals("/api/auth") ? "{\"meta\":{\"code\":200},\"data\":{\"token\":\"tok2\",\"userId\":\"u2\",\"authCompleted\":true}}"
                    : path.equals("/hmsweb/v2/users/devices") ? "{\"success\":true,\"data\":[{\"deviceName\":\"Gate\",\"deviceId\":\"A7\","
                    + "\"parentId\":\"B7\",\"xCloudId\":\"X7\",\"deviceType\":\"camera\",\"connectivity\":{\"connectionState\":\"available\"}}]}"
                    : "{\"success\":true,\"data\":{\"url\":\"rtsp://127.0.0.1:" + port + "/live\"}}";
        });
        try {
            CloudStandIn.linkAccount("Arlo", "live@example.com", "secret");
            liveView = CloudStandIn.openLiveView("Arlo", "A7");
            String start = arlo.awaitRequest("POST /hmsweb/users/devices/startStream ");
            assertTrue(arlo.requests.toString(), start.contains("\"to\":\"B7\"") && start.contains("\"cameraId\":\"A7\"")
                    && start.contains("\"activityState\":\"startUserStream\"") && start.contains("\"from\":\"u2_web\""));
            LiveViewActivityTest.waitFor(() -> !stream.isEmpty());
            assertEquals("OPTIONS rtsps://127.0.0.1:" + port + "/live RTSP/1.0", stream.get(0));
        } finally {
            arlo.server.stop(0);
        }
    }
}
