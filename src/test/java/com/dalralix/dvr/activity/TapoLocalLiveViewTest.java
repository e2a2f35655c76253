package com.dalralix.dvr.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.selsavo.ui.widget.ImageLayout;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Tapo, local: a Tapo camera at 127.0.0.1 in live view. A TLS stand-in of the camera on
 * port 443 (the test JVM's own loopback namespace) answers the login probes without a nonce, so
 * the client takes its legacy login (MD5 of the password, hashed); with the stok it asks for the
 * device info, then opens the RTSP stream on port 554; no worker thread ends in an uncaught exception.
 */
@RunWith(RobolectricTestRunner.class)
public class TapoLocalLiveViewTest {
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private ActivityController<LiveViewActivity> liveView;
    private HttpsServer camera;
    private ServerSocket rtsp;
    private ServerSocket talk;
    private final List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<>());
    private final Thread.UncaughtExceptionHandler uncaughtBefore = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(uncaughtBefore);
        if (liveView != null) liveView.pause().stop().destroy();
        if (camera != null) camera.stop(0);
        if (rtsp != null) rtsp.close();
        if (talk != null) talk.close();
        CamerasDatabase.instance = null;
    }

    @Test
    public void liveViewLogsInWithTheHashedPasswordAndOpensTheStream() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream is = getClass().getResourceAsStream("/smtp-standin.p12")) { keys.load(is, "standin".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        camera = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        camera.setHttpsConfigurator(new HttpsConfigurator(tls));
        camera.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(exchange.getRequestURI() + " " + body);
            String answer = body.contains("\"hashed\"") ? "{\"error_code\":0,\"result\":{\"stok\":\"S7\"}}"
                    : body.contains("getDeviceInfo") ? "{\"error_code\":0,\"result\":{\"responses\":[{\"error_code\":0,\"result\":"
                            + "{\"device_info\":{\"basic_info\":{\"device_model\":\"C200\",\"mac\":\"AA-BB\"}}}}]}}"
                    : "{}";
            exchange.sendResponseHeaders(200, answer.length());
            exchange.getResponseBody().write(answer.getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        camera.start();
        rtsp = new ServerSocket(554, 1, loopback);
        new Thread(() -> {  // the RTSP port: the stream's first request line
            try (Socket s = rtsp.accept()) {
                received.add(new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine());
            } catch (Exception ignored) { }
        }).start();

        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));  // the workers' failures
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        CameraSettings settings = new CameraSettings();
        settings.cameraId = db.generateUniqueId();
        settings.name = "Porch";
        settings.manufacturer = "Tapo";
        settings.profile = "Camera";
        settings.streamFormat = 4;  // as the app's LAN discovery stores a Tapo camera (TapoDiscoverer)
        settings.serverUrl = "80221C5F0A7B3E2D";
        settings.host = "127.0.0.1";
        settings.alias = "secret";  // the Tapo password as the camera's settings keep it (CameraAccountStore.getPassword)
        assertTrue(db.addCamera(settings, true));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.live_view_button).performClick();
        liveView = Robolectric.buildActivity(LiveViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible();

        LiveViewActivityTest.waitFor(() -> received.stream().anyMatch(r -> r.startsWith("OPTIONS ") || r.startsWith("DESCRIBE ")));
        String all = String.join("\n", received);  // the probes answered without a nonce: the legacy login, MD5 hex
        assertTrue(all, received.contains("/ {\"method\":\"login\",\"params\":{\"hashed\":true,\"username\":\"admin\","
                + "\"password\":\"5ebe2294ecd0e0f08eab7690d2a6ee69\"}}"));
        assertTrue(all, received.contains("/stok=S7/ds {\"method\":\"multipleRequest\",\"params\":{\"requests\":[{\"method\":"
                + "\"getDeviceInfo\",\"params\":{\"device_info\":{\"name\":[\"basic_info\"]}}}]}}"));
        assertTrue(all, received.stream().anyMatch(r -> r.matches("(OPTIONS|DESCRIBE) rtsp://127\\.0\\.0\\.1:554/stream[12] RTSP/1\\.0")));
        // the cloud sign-in ahead of use (its request is not in the code) fails quietly, not on a worker thread
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }

    /** Talk in the camera's tile opens the camera's talk port (8800) and sends its stream request there, a header a line. */
    @Test
    public void talkSendsTheStreamRequestToTheTalkPort() throws Exception {
        talk = new ServerSocket(8800, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {  // the talk port: the request's lines up to the blank one
            try (Socket s = talk.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) received.add(line);
            } catch (Exception ignored) { }
        }).start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        CameraSettings settings = new CameraSettings();
        settings.cameraId = db.generateUniqueId();
        settings.name = "Porch";
        settings.manufacturer = "Tapo";
        settings.profile = "Camera";
        settings.streamFormat = 4;
        settings.host = "127.0.0.1";
        settings.path = "owner@example.com";  // the Tapo account and password: with both, the tile offers talk
        settings.alias = "secret";
        assertTrue(db.addCamera(settings, true));
        Intent intent = new Intent().setClassName(app, LiveViewActivity.class.getName());
        intent.putExtra(LiveViewActivity.EXTRA_CAMERA_ID, settings.cameraId);
        liveView = Robolectric.buildActivity(LiveViewActivity.class, intent).setup().visible();
        ImageLayout tile = liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);

        tile.findViewById(R.id.audio_send_voice).performClick();
        LiveViewActivityTest.waitFor(() -> received.contains("Content-Length: 0"));
        assertTrue(String.join("\n", received), received.contains("POST /stream HTTP/1.1"));
        assertTrue(String.join("\n", received), received.contains("Host: 127.0.0.1"));
    }
}
