package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 65: a Frigate channel picks its camera and streams from the server's /api/config (a server on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class FrigateCameraTest {
    @Test
    public void channelSelectsCameraFromServerConfig() throws Exception {
        List<String> requests = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = ("{\"version\":\"0.14.1\",\"cameras\":{\"front\":{\"live\":{\"streams\":{\"main\":\"front_main\"}}},"
                    + "\"garden\":{\"live\":{\"stream_name\":\"garden_sub\"}},\"garage\":{}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            CameraSettings settings = new CameraSettings();
            settings.host = "127.0.0.1";
            settings.httpPort = server.getAddress().getPort();
            settings.quality = 8; // channel 8 of a 3-camera server: the last camera
            FrigateEventSource frigate = new FrigateEventSource.Variant();
            frigate.configure(context, settings, null, 0);

            FrigateCamera camera = frigate.loadCamera();
            assertEquals(Arrays.asList("GET /api/config"), requests);
            assertEquals("garage", camera.name);
            assertEquals(Arrays.asList("garage"), camera.streams); // no live streams: the camera name
            assertEquals("0.14.1", frigate.getFrigateConfig().name);
        } finally {
            server.stop(0);
        }
    }
}
