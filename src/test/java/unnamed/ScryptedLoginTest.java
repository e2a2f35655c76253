package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Scrypted server's sign-in (/login with the channel's user and password) refuses a wrong password and reports the server's own error (a server on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class ScryptedLoginTest {
    @Test
    public void loginErrorsReachTheUser() throws Exception {
        List<String> bodies = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/login", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            bodies.add(exchange.getRequestMethod() + " " + body);
            int code = 200;
            String reply;
            try {
                JSONObject login = new JSONObject(body);
                if (!login.optString("password").equals("s3cret")) {
                    code = 401;
                    reply = "{}";
                } else {
                    reply = "{\"error\":\"user is disabled\"}";
                }
            } catch (Exception e) {
                reply = "{}";
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, out.length);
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
            settings.password = "wrong";
            try (ScryptedRpcClient client = new ScryptedRpcClient(context, settings)) {
                client.login();
                fail("login with a wrong password");
            } catch (HttpStatusException e) {
                assertEquals(401, e.statusCode);
                assertEquals("Scrypted login failed. Check username and password.", e.getMessage());
            }
            assertEquals("POST {\"username\":\"viewer\",\"password\":\"wrong\"}", bodies.get(0));

            settings.password = "s3cret";
            try (ScryptedRpcClient client = new ScryptedRpcClient(context, settings)) {
                client.login();
                fail("login of a disabled user");
            } catch (HttpStatusException e) {
                assertEquals(401, e.statusCode);
                assertTrue(e.getMessage(), e.getMessage().endsWith("user is disabled"));
            }
        } finally {
            server.stop(0);
        }
    }
}
