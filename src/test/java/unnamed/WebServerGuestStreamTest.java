package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

/** Web server rules: the guest account signs in only while it is enabled, and the MJPEG stream relays the camera's frames. */
@RunWith(RobolectricTestRunner.class)
public class WebServerGuestStreamTest {
    private HttpCameraServer camera;
    private ServiceController<WebServerService> service;

    @After
    public void tearDown() throws Exception {
        if (service != null) service.destroy();
        if (camera != null) camera.close();
        CamerasDatabase.instance = null;
    }

    /** Status and, for a stream, the first part's header lines and its first two bytes. */
    private static String stream(int port, String query) throws Exception {
        FutureTask<String> request = new FutureTask<>(() -> {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api/v1/get_cam_mjpeg.cgi?" + query).openConnection();
            c.setReadTimeout(15000);
            if (c.getResponseCode() != 200) return String.valueOf(c.getResponseCode());
            try (DataInputStream in = new DataInputStream(c.getInputStream())) {
                byte[] head = new byte[200];
                int n = 0;
                while (n < 4 || !new String(head, 0, n, StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) head[n++] = in.readByte();
                return c.getContentType() + "|" + new String(head, 0, n, StandardCharsets.ISO_8859_1).split("\r\n")[1] + "|" + (in.read() == 0xFF && in.read() == 0xD8);
            }
        });
        new Thread(request).start();
        while (!request.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return request.get();
    }

    @Test
    public void guestStreamsOnlyWhileEnabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        // web server settings: admin account, guest account (its user name and password)
        AppSettings settings = AppSettings.getInstance(app);
        settings.serverPort = port;
        settings.adminPassword = "admin";
        settings.guestPassword = "adm1n";
        settings.guestLogin = "visitor";
        settings.smtpSubject = "v1sit";
        settings.multicast = false; // guest account off

        CameraUtils3.startWebServerService(app);
        service = Robolectric.buildService(WebServerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertEquals("401", stream(port, "camera=1&user=visitor&pwd=v1sit"));

        settings.multicast = true; // guest account on: the server is restarted with it
        CameraUtils3.startWebServerService(app);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals("multipart/x-mixed-replace; boundary=frame|Content-Type: image/jpeg|true", stream(port, "camera=1&user=visitor&pwd=v1sit"));
        assertTrue(camera.getFramesServed() >= 1);
    }
}
