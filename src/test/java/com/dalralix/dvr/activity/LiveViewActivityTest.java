package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.selsavo.ui.widget.ImageLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.camera.HttpCameraServer;

/** The launcher's live-view button opens the grid, and each tile shows its camera's picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewActivityTest {
    private HttpCameraServer camera;
    private org.robolectric.android.controller.ActivityController<LiveViewActivity> liveView;

    @After
    public void tearDown() throws Exception {
        if (liveView != null) liveView.pause().stop().destroy();
        if (camera != null) camera.close();
        CamerasDatabase.instance = null;
        com.dalralix.dvr.core.AppSettings.instance = null;
    }

    /** The phone is on Wi-Fi; the stand-in camera is a "(Generic) HTTP CGI" model on 127.0.0.1. */
    static CameraSettings addHttpCamera(int port, String name) {
        return addHttpCamera(port, name, "", "", CameraSettings.PROTOCOL_SNAPSHOT);
    }

    /** The same with the user and password the camera asks for, and its stream type (the "protocol" setting). */
    static CameraSettings addHttpCamera(int port, String name, String user, String password, short streamType) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Native graphics look up their NIO classes once: done here on the main thread, the
        // decoder threads find them (from their own thread the lookup fails).
        Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565).copyPixelsFromBuffer(ByteBuffer.allocate(2));

        CamerasDatabase db = CamerasDatabase.getInstance(RuntimeEnvironment.getApplication());
        CameraSettings settings = new CameraSettings();
        settings.cameraId = db.generateUniqueId();
        settings.name = name;
        settings.manufacturer = "(Generic)";
        settings.profile = "HTTP CGI";
        settings.host = "127.0.0.1";
        settings.httpPort = port;
        settings.username = user;
        settings.password = password;
        settings.streamFormat = streamType;
        assertTrue(db.addCamera(settings, true));
        return settings;
    }

    /** Runs the main looper (and its clock) until the condition holds or 10 s pass. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    static boolean showsCameraFrame(ImageLayout tile) {
        Bitmap shown = tile.getBitmapView().getImageDisplayed();
        // The stand-in's frames are 160 x 120; the placeholder and the fade-in thumbnail are not.
        return shown != null && shown.getWidth() == 160 && shown.getHeight() == 120;
    }

    @Test
    public void liveViewButtonShowsTheCamerasInTheGrid() throws Exception {
        camera = new HttpCameraServer();
        addHttpCamera(camera.getPort(), "Door");
        addHttpCamera(camera.getPort(), "Yard");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.live_view_button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveViewActivity.class.getName(), next.getComponent().getClassName());

        liveView = Robolectric.buildActivity(LiveViewActivity.class, next).setup().visible();
        LiveViewActivity live = liveView.get();
        assertEquals(2, live.layoutVideoIds.length);
        ImageLayout door = live.findViewById(LiveViewActivity.VIDEO_IDS[0]);
        ImageLayout yard = live.findViewById(LiveViewActivity.VIDEO_IDS[1]);
        waitFor(() -> showsCameraFrame(door) && showsCameraFrame(yard));
        assertTrue(showsCameraFrame(door));
        assertTrue(showsCameraFrame(yard));
    }
}
