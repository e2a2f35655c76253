package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import standin.camera.RtspCameraServer;

/** In the live view: a camera with in-app motion detection on raises nothing on an unchanging picture, and a
 * motion notification (motion channel) and its webhook call once the picture changes (RTSP stand-in on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class LiveMotionTest {

    private static Notification watch(String media, String name, String hook, int polls) throws Exception {
        byte[] stream;
        try (InputStream in = LiveMotionTest.class.getResourceAsStream(media)) {
            stream = in.readAllBytes();
        }
        try (RtspCameraServer camera = new RtspCameraServer(stream, "admin", "secret")) {
            Context context = RuntimeEnvironment.getApplication();
            ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
            CamerasDatabase cameras = CamerasDatabase.getInstance(context);
            CameraSettings settings = new CameraSettings();
            settings.cameraId = cameras.generateUniqueId();
            settings.name = name;
            settings.manufacturer = "(Generic)";
            settings.profile = "Generic URL";
            settings.streamFormat = CameraSettings.STREAM_H264;
            settings.streamUrl = camera.url().replace("/live", "/stream0");
            settings.username = "admin";
            settings.password = "secret";
            settings.logEnabled = true; // Motion detection > In-app motion detection
            settings.hasMotion = true;  // Motion detection > Notification
            settings.secret = hook;     // Motion detection > Webhook URL
            assertTrue(cameras.addCamera(settings, true));

            ActivityController<LiveViewActivity> controller = Robolectric.buildActivity(LiveViewActivity.class,
                    new Intent(context, LiveViewActivity.class).putExtra(LiveViewActivity.EXTRA_CAMERA_ID, settings.cameraId)).setup();
            NotificationManager nm = context.getSystemService(NotificationManager.class);
            Notification shown = null;
            for (int i = 0; i < polls && shown == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                shown = shadowOf(nm).getNotification(MotionAlarm.NOTIFICATION_ID_MOTION + settings.cameraId);
            }
            controller.pause().stop().destroy();
            return shown;
        }
    }

    @Test
    public void changingPictureRaisesMotionUnchangedRaisesNothing() throws Exception {
        BlockingQueue<String> hooks = new ArrayBlockingQueue<>(8);
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/hook", ex -> {
            hooks.offer(ex.getRequestURI().getQuery());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        web.start();
        try {
            String hook = "http://127.0.0.1:" + web.getAddress().getPort() + "/hook?motion=%MOTION_TYPE%";
            // One red picture over and over (past the detector's warm-up): nothing is raised.
            assertNull(watch("/media/red-64x48.h264", "Porch", hook, 160));
            assertNull(hooks.poll());
            // The picture turns black and white (the stand-in's stream, made by black-white-64x48.py).
            Notification n = watch("/media/black-white-64x48.h264", "Yard", hook, 300);
            assertNotNull(n);
            assertEquals("channel_motion", n.getChannelId());
            assertEquals("Yard", n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("motion=Motion", hooks.poll(10, TimeUnit.SECONDS));
        } finally {
            web.stop(0);
        }
    }
}
