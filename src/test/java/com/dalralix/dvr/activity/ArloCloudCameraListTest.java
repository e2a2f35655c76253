package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "Add cloud camera" -> Arlo with a linked account signs in (the password sent Base64-encoded) at the
 * Arlo stand-in on 127.0.0.1, fetches the device list with the token and lists the cameras only.
 */
@RunWith(RobolectricTestRunner.class)
public class ArloCloudCameraListTest {

    @Test
    public void linkedAccountSignsInAndListsItsCameras() throws Exception {
        CloudStandIn arlo = new CloudStandIn((exchange, body) -> exchange.getRequestURI().getPath().equals("/api/auth")
                ? "{\"meta\":{\"code\":200},\"data\":{\"token\":\"tok1\",\"userId\":\"u1\",\"authCompleted\":true}}"
                : "tok1".equals(exchange.getRequestHeaders().getFirst("Authorization"))
                ? "{\"success\":true,\"data\":[{\"deviceName\":\"Garden\",\"deviceId\":\"A1\",\"parentId\":\"B1\",\"deviceType\":\"camera\"},"
                + "{\"deviceName\":\"Hub\",\"deviceId\":\"B1\",\"deviceType\":\"basestation\"}]}" : "");
        try {
            CloudStandIn.linkAccount("Arlo", "me@example.com", "secret");
            assertEquals("Garden|", CloudStandIn.pickBrand("Arlo", "Garden"));   // the base station is not listed

            assertEquals(arlo.requests.toString(), 2, arlo.requests.size());
            String login = arlo.requests.get(0);
            assertTrue(login, login.startsWith("POST /api/auth ") && login.contains("\"email\":\"me@example.com\"") && login.contains("\"password\":\"c2VjcmV0\""));
            assertTrue(arlo.requests.get(1), arlo.requests.get(1).startsWith("GET /hmsweb/v2/users/devices?t="));
        } finally {
            arlo.server.stop(0);
        }
    }
}
