package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.selsavo.ui.widget.ImageLayout;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.camera.RtspCameraServer;

/**
 * A Generic URL camera (user and password in its settings) opened full screen in the live view plays:
 * rtsp://.../stream0 through RtspStreamThread, any other path through the native FFmpeg reader (RtspVideoThread).
 */
@RunWith(RobolectricTestRunner.class)
public class RtspLiveViewTest {
    @Test
    public void rtspCameraPlaysInLiveView() throws Exception {
        playsInLiveView("/stream0");
    }

    @Test
    public void rtspCameraPlaysThroughFfmpeg() throws Exception {
        playsInLiveView("/live");
    }

    private void playsInLiveView(String path) throws Exception {
        byte[] media;
        try (InputStream in = getClass().getResourceAsStream("/media/red-64x48.h264")) {
            media = in.readAllBytes();
        }
        try (RtspCameraServer camera = new RtspCameraServer(media, "admin", "secret")) {
            Context context = RuntimeEnvironment.getApplication();
            // the phone is on Wi-Fi
            ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
            CamerasDatabase cameras = CamerasDatabase.getInstance(context);
            CameraSettings settings = new CameraSettings();
            settings.cameraId = cameras.generateUniqueId();
            settings.manufacturer = "(Generic)";
            settings.profile = "Generic URL";
            settings.streamFormat = CameraSettings.STREAM_H264;
            settings.streamUrl = camera.url().replace("/live", path);
            settings.username = "admin";
            settings.password = "secret";
            assertTrue(cameras.addCamera(settings, true));

            Intent intent = new Intent(context, LiveViewActivity.class).putExtra(LiveViewActivity.EXTRA_CAMERA_ID, settings.cameraId);
            ActivityController<LiveViewActivity> controller = Robolectric.buildActivity(LiveViewActivity.class, intent).setup();
            ImageLayout tile = controller.get().findViewById(R.id.video1);
            Bitmap picture = null;
            for (int i = 0; i < 100 && (picture == null || picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) != 0xffff0000); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                Drawable shown = tile.getBitmapView().getDrawable();
                picture = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
            }
            // the stand-in's red H.264 picture, decoded and shown in the tile (scaled to the tile)
            assertNotNull(picture);
            assertEquals(0xffff0000, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
            controller.pause().stop().destroy();
        }
    }
}
