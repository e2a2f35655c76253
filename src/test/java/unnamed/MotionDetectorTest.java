package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dalralix.dvr.core.CameraSettings;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Frames that change twice raise a motion event: the motion notification and the camera's webhook. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MotionDetectorTest {

    private static Bitmap frame(int color) {
        Bitmap b = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test
    public void repeatedMotionNotifiesAndCallsWebhook() throws Exception {
        BlockingQueue<String> hooks = new ArrayBlockingQueue<>(4);
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/hook", ex -> {
            hooks.offer(ex.getRequestURI().getQuery());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        web.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            CameraSettings cam = new CameraSettings();
            cam.cameraId = 5;
            cam.name = "Yard";
            cam.hasMotion = true; // notification on motion
            cam.secret = "http://127.0.0.1:" + web.getAddress().getPort() + "/hook?motion=%MOTION_TYPE%";
            ImageProcessor processor = new ImageProcessor(app, cam);
            MotionDetector detector = new MotionDetector(cam, ColorMode.BrightnessLegacy);
            detector.listener = new MotionEventForwarder(processor, detector, true);

            int[] colors = {Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE};
            NotificationManager nm = app.getSystemService(NotificationManager.class);
            for (int i = 0; i < colors.length; i++) {
                detector.processFrame(frame(colors[i]), 80);
                // Seen once: waits for a repeat, nothing raised yet.
                if (i == 2) assertNull(shadowOf(nm).getNotification(MotionAlarm.NOTIFICATION_ID_MOTION + 5));
                Thread.sleep(i == 0 ? 3600 : 600); // warm-up, then one analysed frame per 0.5 s
            }
            Notification n = shadowOf(nm).getNotification(MotionAlarm.NOTIFICATION_ID_MOTION + 5);
            assertNotNull(n);
            assertEquals("channel_motion", n.getChannelId());
            assertEquals("Yard", n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("motion=Motion", hooks.poll(10, TimeUnit.SECONDS));
        } finally {
            web.stop(0);
        }
    }

    @Test
    public void motionGoingOnSignalsEveryFrame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraSettings cam = new CameraSettings();
        cam.cameraId = 6;
        cam.name = "Drive";
        cam.hasMic = true; // record on motion
        ImageProcessor processor = new ImageProcessor(app, cam);
        MotionDetector detector = new MotionDetector(cam, ColorMode.BrightnessLegacy);
        detector.listener = new MotionEventForwarder(processor, detector, true);

        int[] colors = {Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK};
        long signalled = 0;
        for (int i = 0; i < colors.length; i++) {
            detector.processFrame(frame(colors[i]), 80);
            // Seen twice: the event is signalled and motion recording runs from it.
            if (i == 3) {
                signalled = cam.lastMotion;
                assertTrue(signalled > 0);
            }
            Thread.sleep(i == 0 ? 3600 : 600);
        }
        // Motion goes on in the next frame, so the event goes on with it.
        assertTrue(cam.lastMotion > signalled);
    }
}
