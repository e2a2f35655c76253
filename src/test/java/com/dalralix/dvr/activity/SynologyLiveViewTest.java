package com.dalralix.dvr.activity;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.selsavo.ui.widget.ImageLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.camera.HttpCameraServer;
import standin.camera.RtspCameraServer;

/** A Surveillance Station camera signs in, finds its camera in the server's list and shows its snapshots or its RTSP stream. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SynologyLiveViewTest {
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpCameraServer camera;
    private RtspCameraServer rtsp;
    private HttpServer nvr;
    private ActivityController<LiveViewActivity> liveView;

    @After
    public void tearDown() throws Exception {
        if (liveView != null) liveView.pause().stop().destroy();
        if (nvr != null) nvr.stop(0);
        if (camera != null) camera.close();
        if (rtsp != null) rtsp.close();
        CamerasDatabase.instance = null;
        com.dalralix.dvr.core.AppSettings.instance = null;
    }

    @Test
    public void surveillanceStationCameraShowsItsSnapshots() throws Exception {
        camera = new HttpCameraServer();  // the camera behind the server: its JPEGs are the snapshots served
        ImageLayout tile = showCamera(CameraSettings.PROTOCOL_SNAPSHOT);
        LiveViewActivityTest.waitFor(() -> LiveViewActivityTest.showsCameraFrame(tile));
        assertTrue(requests.toString(), LiveViewActivityTest.showsCameraFrame(tile));
        assertTrue(requests.toString(), requests.stream().anyMatch(q -> q.contains("method=GetSnapshot&cameraId=2&_sid=S1")));
    }

    /** RTSP picked in the camera's settings: the server's live view path of the camera, played from the NAS's RTSP port. */
    @Test
    public void surveillanceStationCameraPlaysItsRtspStream() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/media/red-64x48.h264")) {
            rtsp = new RtspCameraServer(in.readAllBytes(), "viewer", "s3cret");
        }
        ImageLayout tile = showCamera(CameraSettings.PROTOCOL_RTSP_TCP);
        LiveViewActivityTest.waitFor(() -> showsRed(tile));
        assertTrue(requests.toString(), requests.stream().anyMatch(q -> q.contains("method=GetLiveViewPath&version=9&idList=2&_sid=S1")));
        assertTrue(requests.toString(), showsRed(tile));  // the stand-in's red H.264 picture
    }

    private static boolean showsRed(ImageLayout tile) {
        Bitmap shown = tile.getBitmapView().getImageDisplayed();
        return shown != null && shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == 0xffff0000;
    }

    /** A Synology "Surveillance Station API" camera (the second camera of the server's list) shown in the live view. */
    private ImageLayout showCamera(short protocol) throws Exception {
        nvr = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        nvr.createContext("/webapi/", exchange -> {
            String q = exchange.getRequestURI().getQuery();
            requests.add(q);
            byte[] out;
            if (q.contains("api=SYNO.API.Info")) {
                out = "{\"success\":true,\"data\":{\"SYNO.API.Auth\":{\"path\":\"auth.cgi\",\"minVersion\":1,\"maxVersion\":6}}}".getBytes(StandardCharsets.UTF_8);
            } else if (q.contains("api=SYNO.API.Auth") && q.contains("account=viewer&passwd=s3cret")) {
                out = "{\"success\":true,\"data\":{\"sid\":\"S1\"}}".getBytes(StandardCharsets.UTF_8);
            } else if (q.contains("method=List") && q.contains("_sid=S1")) {
                StringBuilder list = new StringBuilder("{\"success\":true,\"data\":{\"cameras\":[");
                for (int id = 1; id <= 5; id++) {
                    list.append(id > 1 ? "," : "").append("{\"id\":").append(id).append(",\"snapshot_path\":\"")
                            .append("/webapi/entry.cgi?api=SYNO.SurveillanceStation.Camera&method=GetSnapshot&cameraId=").append(id).append("\"}");
                }
                out = list.append("]}}").toString().getBytes(StandardCharsets.UTF_8);
            } else if (q.contains("method=GetSnapshot&cameraId=2") && q.contains("_sid=S1") && camera != null) {
                try (InputStream in = new URL("http://127.0.0.1:" + camera.getPort() + "/snapshot.cgi").openStream()) {
                    out = in.readAllBytes();
                }
                exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
            } else if (q.contains("method=GetLiveViewPath") && q.contains("idList=2") && q.contains("_sid=S1") && rtsp != null) {
                out = ("{\"success\":true,\"data\":[{\"id\":2,\"rtspPath\":\"" + rtsp.url() + "\"}]}").getBytes(StandardCharsets.UTF_8);
            } else {
                out = "{\"success\":false,\"error\":{\"code\":119}}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        nvr.start();

        // The phone on Wi-Fi; a camera of the Synology "Surveillance Station API" model: the server's address,
        // its account, (the camera number setting) the second camera of its list and the protocol picked.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565).copyPixelsFromBuffer(ByteBuffer.allocate(2));  // see LiveViewActivityTest
        CamerasDatabase db = CamerasDatabase.getInstance(RuntimeEnvironment.getApplication());
        CameraSettings nas = new CameraSettings();
        nas.cameraId = db.generateUniqueId();
        nas.name = "Gate";
        nas.manufacturer = "Synology";
        nas.profile = "Surveillance Station API";
        nas.host = "127.0.0.1";
        nas.httpPort = nvr.getAddress().getPort();
        nas.rtspPort = rtsp != null ? rtsp.port() : 554;
        nas.username = "viewer";
        nas.password = "s3cret";
        nas.quality = 2;
        nas.streamFormat = protocol;
        assertTrue(db.addCamera(nas, true));

        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), LiveViewActivity.class.getName());
        liveView = Robolectric.buildActivity(LiveViewActivity.class, intent).setup().visible();
        return liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);
    }
}
