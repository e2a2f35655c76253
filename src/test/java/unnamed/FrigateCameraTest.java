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
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A Frigate channel picks its camera and streams from the server's /api/config (a server on 127.0.0.1); a Frigate camera of
 * the Snapshot type shows the server's latest picture of that camera in the live view. */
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void snapshotTypeShowsTheLatestPicture() throws Exception {
        List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
        try (standin.camera.HttpCameraServer pictures = new standin.camera.HttpCameraServer()) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/", exchange -> {
                requests.add(exchange.getRequestURI().toString());
                byte[] body;
                if (exchange.getRequestURI().getPath().equals("/api/garage/latest.jpg")) {
                    try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + pictures.getPort() + "/snapshot.cgi").openStream()) {
                        body = in.readAllBytes();
                    }
                    exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
                } else {
                    body = "{\"version\":\"0.14.1\",\"cameras\":{\"garage\":{}}}".getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            try {
                Context context = RuntimeEnvironment.getApplication();
                android.net.ConnectivityManager cm = context.getSystemService(android.net.ConnectivityManager.class);   // the phone is on Wi-Fi
                android.net.NetworkCapabilities wifi = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
                org.robolectric.Shadows.shadowOf(wifi).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
                org.robolectric.Shadows.shadowOf(wifi).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
                org.robolectric.Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
                android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.RGB_565).copyPixelsFromBuffer(java.nio.ByteBuffer.allocate(2));  // see LiveViewActivityTest
                com.dalralix.dvr.database.CamerasDatabase db = com.dalralix.dvr.database.CamerasDatabase.getInstance(context);
                CameraSettings settings = new CameraSettings();
                settings.cameraId = db.generateUniqueId();
                settings.name = "Garage";
                settings.manufacturer = "Frigate";
                settings.profile = "NVR";
                settings.host = "127.0.0.1";
                settings.httpPort = server.getAddress().getPort();
                settings.streamFormat = CameraSettings.PROTOCOL_SNAPSHOT;
                db.addCamera(settings, true);
                org.robolectric.android.controller.ActivityController<com.dalralix.dvr.activity.LiveViewActivity> live = org.robolectric.Robolectric.buildActivity(
                        com.dalralix.dvr.activity.LiveViewActivity.class, new android.content.Intent(context, com.dalralix.dvr.activity.LiveViewActivity.class)
                                .putExtra(com.dalralix.dvr.activity.LiveViewActivity.EXTRA_CAMERA_ID, settings.cameraId)).setup().visible();
                com.selsavo.ui.widget.ImageLayout tile = live.get().findViewById(com.dalralix.dvr.R.id.video1);
                for (int i = 0; i < 100 && (tile.getBitmapView().getImageDisplayed() == null || !requests.contains("/api/garage/latest.jpg")); i++) {
                    Thread.sleep(100);
                    org.robolectric.shadows.ShadowLooper.idleMainLooper();
                }
                assertTrue(requests.toString(), requests.contains("/api/garage/latest.jpg"));   // the selected camera's picture, shown
                assertTrue(tile.getBitmapView().getImageDisplayed() != null);
                live.pause().stop().destroy();
            } finally {
                server.stop(0);
            }
        }
    }
}
