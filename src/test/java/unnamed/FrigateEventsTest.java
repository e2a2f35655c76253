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

/** A Frigate channel lists its camera's events (kind from the label, clip and snapshot addresses) from a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class FrigateEventsTest {
    @Test
    public void listsTheCamerasEventsInRange() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            requests.add(uri);
            String body = uri.startsWith("/api/config") ? "{\"version\":\"0.14.1\",\"cameras\":{\"garage\":{}}}"
                    // the server answers newest first; the last one starts before the range
                    : "[{\"id\":\"ev2\",\"start_time\":1700000150.0,\"end_time\":null,\"label\":\"car\",\"has_snapshot\":false},"
                    + "{\"id\":\"ev1\",\"start_time\":1700000100.5,\"end_time\":1700000104.0,\"label\":\"person\",\"has_snapshot\":true},"
                    + "{\"id\":\"ev0\",\"start_time\":1699999999.0,\"end_time\":1700000001.0,\"label\":\"dog\"}]";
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
            settings.quality = 1; // the server's first camera
            FrigateEventSource frigate = new FrigateEventSource.Variant();
            frigate.configure(context, settings, null, 0);

            ArrayList<CloudEvent> events = frigate.getRecordings(1_700_000_000_000L, 1_700_000_200_000L);
            assertTrue(requests.toString(), requests.contains("/api/events?cameras=garage&after=1700000000&before=1700000200&include_thumbnails=0"));
            assertEquals(2, events.size());
            CloudEvent car = events.get(0), person = events.get(1);
            assertEquals(EventType.AiVehicle, car.type);
            assertEquals(0, car.duration); // still running: no end time
            assertTrue(car.imageUrl, car.imageUrl.endsWith("/api/events/ev2/thumbnail.jpg"));
            assertEquals(EventType.AiPerson, person.type);
            assertEquals(1_700_000_100_500L, person.timestamp);
            assertEquals(3500, person.duration);
            assertTrue(person.url, person.url.endsWith(":" + settings.httpPort + "/api/events/ev1/clip.mp4"));
            assertTrue(person.imageUrl, person.imageUrl.endsWith("/api/events/ev1/snapshot.jpg?h=360"));
        } finally {
            server.stop(0);
        }
    }
}
