package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.selsavo.ui.widget.ImageLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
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

    /** With "hardware 2" picked as the video decoder, the phone's decoder is fed each of the camera's frames once. */
    @Test
    public void secondHardwareDecoderGetsEachFrameOnce() throws Exception {
        byte[] media;
        try (InputStream in = getClass().getResourceAsStream("/media/black-white-64x48.h264")) {
            media = in.readAllBytes();
        }
        // the phone's H.264 decoder, keeping what it is fed (it gives no pictures back)
        List<byte[]> fed = Collections.synchronizedList(new ArrayList<>());
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> {
            byte[] data = new byte[in.remaining()];
            in.get(data);
            fed.add(data);
        }));
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc decoder").setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder
                .newBuilder().setMediaFormat(MediaFormat.createVideoFormat("video/avc", 64, 48)).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
        try (RtspCameraServer camera = new RtspCameraServer(media, null, null)) {
            Context context = RuntimeEnvironment.getApplication();
            ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
            AppSettings.getInstance(context).defaultLayout = 2;   // the video decoder the user picked: hardware 2
            CamerasDatabase cameras = CamerasDatabase.getInstance(context);
            CameraSettings settings = new CameraSettings();
            settings.cameraId = cameras.generateUniqueId();
            settings.manufacturer = "(Generic)";
            settings.profile = "Generic URL";
            settings.streamFormat = CameraSettings.STREAM_H264;
            settings.streamUrl = camera.url().replace("/live", "/stream0");
            assertTrue(cameras.addCamera(settings, true));

            Intent intent = new Intent(context, LiveViewActivity.class).putExtra(LiveViewActivity.EXTRA_CAMERA_ID, settings.cameraId);
            ActivityController<LiveViewActivity> controller = Robolectric.buildActivity(LiveViewActivity.class, intent).setup();
            for (int i = 0; i < 100 && fed.size() < 8; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            controller.pause().stop().destroy();
            AppSettings.instance = null;
            // the stand-in's pictures alternate black and white, so no frame is fed twice in a row
            assertTrue(fed.size() >= 8);
            for (int i = 1; i < 8; i++) {
                assertFalse(Arrays.equals(fed.get(i - 1), fed.get(i)));
            }
        }
    }

    /** With "hardware 2" picked and a frame too large for its input buffer, the live view goes on with the software decoder. */
    @Test
    public void secondHardwareDecoderTooSmallForTheFrameFallsBackToSoftware() throws Exception {
        // the phone's H.264 decoder, whose input buffers hold 16 bytes
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(16, 65536, (in, out) -> in.position(in.limit())));
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc decoder").setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder
                .newBuilder().setMediaFormat(MediaFormat.createVideoFormat("video/avc", 64, 48)).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).defaultLayout = 2;   // the video decoder the user picked: hardware 2
        try {
            playsInLiveView("/stream0");
        } finally {
            AppSettings.instance = null;
        }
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
