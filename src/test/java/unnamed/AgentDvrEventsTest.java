package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An Agent DVR channel lists its camera's recorded events (clip and thumbnail addresses) from a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AgentDvrEventsTest {
    private static final long EPOCH_TICKS = 621355968000000000L;

    private static String event(int oid, long ms, String file, String tags) {
        return "{\"oid\":" + oid + ",\"ot\":2,\"c\":\"" + (ms * 10000 + EPOCH_TICKS) + "\",\"fn\":\"" + file + "\",\"d\":5000,\"tg\":\"" + tags + "\"}";
    }

    @Test
    public void listsThisCamerasEventsInRange() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            requests.add(uri);
            String body;
            if (uri.startsWith("/command/getObjects")) {
                body = "{\"objectList\":[{\"typeID\":2,\"id\":4,\"name\":\"Porch\"},{\"typeID\":1,\"id\":5,\"name\":\"Mic\"}]}";
            } else if (uri.startsWith("/q/getEvents")) {
                // newest first: one of another camera, two of camera 4, one before the range
                body = "[" + event(7, 9_000_000, "7_a.mp4", "") + "," + event(4, 8_000_000, "4_b.mp4", "Person")
                        + "," + event(4, 6_000_000, "4_c.mp4", "") + "," + event(4, 1_000_000, "4_d.mp4", "") + "]";
            } else {
                body = "";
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
            settings.quality = 4; // the Agent DVR object id of this channel (a quality the model offers)
            AgentDvrEvents agent = new AgentDvrEvents.Default();
            agent.configure(context, settings, null, 0);

            ArrayList<CloudEvent> events = agent.getRecordings(5_000_000L, 10_000_000L);
            assertTrue(requests.toString(), requests.get(0).startsWith("/command/getObjects"));
            assertTrue(requests.get(1), requests.get(1).startsWith("/q/getEvents?oid=4&ot=2&enddate=" + (10_000_000L * 10000 + EPOCH_TICKS)));
            assertEquals(2, events.size());
            assertEquals(8_000_000L, events.get(0).timestamp);
            assertTrue(events.get(0).url, events.get(0).url.endsWith("/streamFile.cgi?oid=4&ot=2&fn=4_b.mp4"));
            assertTrue(events.get(0).imageUrl, events.get(0).imageUrl.endsWith("/fileThumb.jpg?oid=4&fn=4_b.jpg"));
            assertEquals(5_000_000, events.get(0).duration);
            assertEquals(6_000_000L, events.get(1).timestamp);
        } finally {
            server.stop(0);
        }
    }
}
