package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.activity.AppPrefActivity;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.google.common.primitives.Bytes;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.bytedeco.ffmpeg.avcodec.AVPacket;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.avutil.AVDictionary;
import org.bytedeco.ffmpeg.avutil.LogCallback;
import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avformat;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacpp.BytePointer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import standin.camera.RtspCameraServer;

/** A tile's long-press menu opens the live streaming dialog; with no server set, its Settings button opens the
 * settings where server + stream key are typed; back in the dialog, Start publishes that camera's H.264 stream (RTSP
 * stand-in) to them. FFmpeg's own RTMP listener on 127.0.0.1 is the server. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamingRtmpTest {
    /** FFmpeg's log: its RTMP listener only warns of a stream key other than the one it listens for. */
    static final StringBuffer ffmpegLog = new StringBuffer();
    static final LogCallback logger = new LogCallback() {
        @Override public void call(int level, BytePointer message) { ffmpegLog.append(message.getString()); }
    };

    @Test
    public void startPublishesTheCameraToTheRtmpServer() throws Exception {
        byte[] media;
        try (InputStream in = getClass().getResourceAsStream("/media/red-64x48.h264")) {
            media = in.readAllBytes();
        }
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("app_settings", 0).edit().putString("rtmp_server", "").commit();
        AppSettings.reload(context);  // no server or stream key set yet
        // The RTMP server: waits for a publisher of live/door-key and reads its first packet.
        avutil.setLogCallback(logger);
        CompletableFuture<AVPacket> received = CompletableFuture.supplyAsync(() -> {
            AVFormatContext server = new AVFormatContext(null);
            AVDictionary options = new AVDictionary(null);
            avutil.av_dict_set(options, "listen", "1", 0);
            assertEquals(0, avformat.avformat_open_input(server, "rtmp://127.0.0.1:" + port + "/live/door-key", null, options));
            AVPacket packet = avcodec.av_packet_alloc();
            assertEquals(0, avformat.av_read_frame(server, packet));
            assertEquals(avcodec.AV_CODEC_ID_H264, server.streams(packet.stream_index()).codecpar().codec_id());
            return packet;
        });
        try (RtspCameraServer camera = new RtspCameraServer(media, "admin", "secret")) {
            ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);  // the phone is on Wi-Fi
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
            CamerasDatabase cameras = CamerasDatabase.getInstance(context);
            CameraSettings settings = new CameraSettings();
            settings.cameraId = cameras.generateUniqueId();
            settings.name = "Door";
            settings.manufacturer = "(Generic)";
            settings.profile = "Generic URL";
            settings.streamFormat = CameraSettings.STREAM_H264;
            settings.streamUrl = camera.url().replace("/live", "/stream0");
            settings.username = "admin";
            settings.password = "secret";
            assertTrue(cameras.addCamera(settings, true));

            ActivityController<LiveViewActivity> controller = Robolectric.buildActivity(LiveViewActivity.class,
                    new Intent(context, LiveViewActivity.class).putExtra(LiveViewActivity.EXTRA_CAMERA_ID, settings.cameraId)).setup();
            LiveViewActivity live = controller.get();
            // The tile's long-press menu, its live streaming item, then the dialog's Start.
            new CameraMenuListener(live.findViewById(R.id.video1), settings.cameraId, live)
                    .onMenuItemClick(new RoboMenuItem(R.id.action_live_streaming));
            ShadowLooper.idleMainLooper();
            assertTrue(live.getSupportFragmentManager().findFragmentByTag("fragment_live_streaming") instanceof LiveStreamingDialogFragment);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            android.view.View start = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            assertFalse(start.isEnabled());
            // The dialog's Settings button opens the live streaming settings: server and key typed there, then back.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            ActivityController<AppPrefActivity> prefs = Robolectric.buildActivity(AppPrefActivity.class,
                    shadowOf(live).getNextStartedActivity()).setup();
            PreferenceFragmentCompat screen = (PreferenceFragmentCompat) prefs.get().getSupportFragmentManager().findFragmentById(R.id.container);
            type(screen, R.string.pref_app_rtmp_server, "rtmp://127.0.0.1:" + port + "/live/");
            type(screen, R.string.pref_app_rtmp_stream_key, "door-key");
            prefs.get().finish();
            prefs.pause().stop().destroy();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // Start pressed as a finger does (a touch goes nowhere while the button is disabled).
            long now = android.os.SystemClock.uptimeMillis();
            start.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
            start.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
            for (int i = 0; i < 300 && !received.isDone(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            AVPacket packet = received.get(20, TimeUnit.SECONDS);
            // The first video packet is the stand-in's key frame: its IDR slice, as FLV carries it.
            byte[] data = new byte[packet.size()];
            packet.data().get(data);
            assertTrue((packet.flags() & avcodec.AV_PKT_FLAG_KEY) != 0);
            int idr = H264Parser.findNalUnit(media.length, 5, media) + 3;
            idr += media[idr] == 1 ? 1 : 0;
            assertTrue(Bytes.indexOf(data, Arrays.copyOfRange(media, idr, idr + 16)) >= 0);
            assertFalse(ffmpegLog.toString(), ffmpegLog.toString().contains("Unexpected stream"));
            controller.pause().stop().destroy();
        }
    }

    /** Taps the settings row with that title, types the text into its dialog and presses OK. */
    static void type(PreferenceFragmentCompat screen, int title, String text) {
        RecyclerView rows = screen.getListView();
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(android.R.id.title);
            if (screen.getString(title).contentEquals(name.getText())) rows.getChildAt(i).performClick();
        }
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
