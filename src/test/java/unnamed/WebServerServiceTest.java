package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.camera.HttpCameraServer;

/** The built-in web server serves a camera's picture to a browser that signs in. */
@RunWith(RobolectricTestRunner.class)
public class WebServerServiceTest {
    private HttpCameraServer camera;
    private ServiceController<WebServerService> service;

    @After
    public void tearDown() throws Exception {
        if (service != null) service.destroy();
        if (camera != null) camera.close();
        CamerasDatabase.instance = null;
    }

    /** A browser's request, answered while the main looper runs (the camera connects through it). */
    private static HttpURLConnection get(int port, String query) throws Exception {
        FutureTask<HttpURLConnection> request = new FutureTask<>(() -> {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api/v1/get_cam_image.jpg?" + query).openConnection();
            c.setReadTimeout(15000);
            c.getResponseCode();
            return c;
        });
        new Thread(request).start();
        while (!request.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return request.get();
    }

    @Test
    public void signedInBrowserGetsTheCameraPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone is on Wi-Fi (the stand-in camera is on this machine).
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        camera = new HttpCameraServer();
        CameraSettings door = new CameraSettings();
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        door.cameraId = db.generateUniqueId();
        door.name = "Door";
        door.manufacturer = "(Generic)";
        door.profile = "HTTP CGI";
        door.host = "127.0.0.1";
        door.httpPort = camera.getPort();
        assertTrue(db.addCamera(door, true));
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        AppSettings settings = AppSettings.getInstance(app);
        settings.serverPort = port;
        settings.adminPassword = "viewer";
        settings.guestPassword = "s3cret";

        CameraUtils3.startWebServerService(app);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(WebServerService.class.getName(), start.getComponent().getClassName());
        service = Robolectric.buildService(WebServerService.class, start).create().startCommand(0, 1);
        assertEquals(WebServerService.STATE_RUNNING, WebServerService.state);
        // The drawer, menus and background screen hear that it runs.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.dalralix.dvr.intent.action.INTERNAL_WEB_SERVER"
                .equals(i.getAction()) && i.getBooleanExtra("com.dalralix.dvr.intent.extra.STATE", false)));

        assertEquals(401, get(port, "camera=1&user=viewer&pwd=wrong").getResponseCode());
        assertEquals(404, get(port, "camera=2&user=viewer&pwd=s3cret").getResponseCode());
        HttpURLConnection ok = get(port, "camera=1&user=viewer&pwd=s3cret");
        assertEquals(200, ok.getResponseCode());
        assertEquals("image/jpeg", ok.getContentType());
        try (InputStream in = ok.getInputStream()) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        assertTrue(camera.getFramesServed() >= 1);
    }
}
