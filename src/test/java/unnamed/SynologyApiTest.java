package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Synology Surveillance Station channel signs in and gets its camera's RTSP path from a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class SynologyApiTest {
    @Test
    public void signsInAndGetsLiveViewPath() throws Exception {
        List<String> requests = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/webapi/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            requests.add(exchange.getRequestURI().getPath() + "?" + query);
            String body;
            if (query.contains("api=SYNO.API.Auth")) {
                body = query.contains("account=viewer&passwd=s3cret") ? "{\"success\":true,\"data\":{\"sid\":\"S1\"}}"
                        : "{\"success\":false,\"error\":{\"code\":400}}";
            } else if (query.contains("method=GetLiveViewPath") && query.contains("_sid=S1")) {
                body = "{\"success\":true,\"data\":[{\"id\":3,\"rtspPath\":\"rtsp://127.0.0.1:554/Sms=3.unicast\"}]}";
            } else {
                body = "{\"success\":false,\"error\":{\"code\":119}}";
            }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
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
            JSONObject apiInfo = new JSONObject("{\"SYNO.API.Auth\":{\"path\":\"auth.cgi\",\"minVersion\":1,\"maxVersion\":7}}");
            VendorSettings.ModelSettings model = new VendorSettings.ModelSettings();

            String sid = SynologyApi.login(context, settings, model, apiInfo);
            assertEquals("S1", sid);
            // version 7 offered: the app asks for 6 at most
            assertTrue(requests.get(0), requests.get(0).startsWith("/webapi/auth.cgi?api=SYNO.API.Auth&version=6&method=login"));
            assertEquals("rtsp://127.0.0.1:554/Sms=3.unicast", SynologyApi.getLiveViewPath(context, settings, sid, 3));
            assertTrue(requests.get(1), requests.get(1).endsWith("&idList=3&_sid=S1"));

            // a wrong password: the server's code 400 comes back with its reason
            settings.password = "wrong";
            try {
                SynologyApi.login(context, settings, model, apiInfo);
                fail("login with a wrong password");
            } catch (Exception e) { // login declares none (@SneakyThrows)
                assertEquals(400, ((SynologyApiException) e).code);
                assertTrue(e.getMessage(), e.getMessage().contains("incorrect username or password"));
            }
            // an expired session (119) comes back as a SynologyApiException with its code
            try {
                SynologyApi.getLiveViewPath(context, settings, "OLD", 3);
                fail("live view path with an expired session");
            } catch (SynologyApiException e) {
                assertEquals(119, e.code);
            }
        } finally {
            server.stop(0);
        }
    }
}
