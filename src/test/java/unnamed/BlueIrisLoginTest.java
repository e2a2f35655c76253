package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Blue Iris channel signs in to the server's /json API (session + MD5 challenge) and lists its cameras (a server on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class BlueIrisLoginTest {
    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void signsInWithChallengeAndListsCameras() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/json", exchange -> {
            String reply;
            try {
                JSONObject cmd = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (cmd.getString("cmd").equals("login") && !cmd.has("response")) {
                    reply = "{\"result\":\"fail\",\"session\":\"5e55\",\"data\":{\"reason\":\"missing response\"}}";
                } else if (cmd.getString("cmd").equals("login") && cmd.getString("response").equals(md5("viewer:5e55:s3cret"))) {
                    reply = "{\"result\":\"success\",\"session\":\"5e55\",\"data\":{\"system name\":\"Home NVR\",\"version\":\"5.8\",\"admin\":false,\"ptz\":true}}";
                } else if (cmd.getString("cmd").equals("login")) {
                    reply = "{\"result\":\"fail\",\"data\":{\"reason\":\"no matching user\"}}";
                } else if (cmd.getString("cmd").equals("camlist") && cmd.getString("session").equals("5e55")) {
                    reply = "{\"result\":\"success\",\"data\":[{\"optionValue\":\"Index\"},{\"optionValue\":\"door\"},{\"optionValue\":\"yard\"}]}";
                } else {
                    reply = "{\"result\":\"fail\",\"data\":{\"reason\":\"invalid session\"}}";
                }
            } catch (Exception e) {
                reply = "{}";
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            CameraSettings settings = new CameraSettings();
            settings.host = "127.0.0.1";
            settings.httpPort = server.getAddress().getPort();
            settings.username = "viewer";
            settings.password = "s3cret";

            LoginResult ok = AppHelpers.loginWithCredentials(context, settings);
            assertEquals(ok.error, 0, ok.code);
            assertEquals("5e55", ok.sessionId);
            assertEquals("Home NVR", ok.serverInfo.systemName);
            assertTrue(ok.serverInfo.ptz);
            assertEquals(Arrays.asList("Index", "door", "yard"), AppHelpers.getCameraList(context, settings, ok.sessionId));

            settings.password = "wrong";
            LoginResult refused = AppHelpers.loginWithCredentials(context, settings);
            assertEquals(1, refused.code);
            assertNull(refused.sessionId);
            assertTrue(refused.error, refused.error.startsWith("Blue Iris unauthorized"));
        } finally {
            server.stop(0);
        }
    }
}
