package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import standin.camera.RtspCameraServer;

/** The storage limit: when a shown camera with Recording on starts a recording, its oldest clips are deleted
 * until its recordings fit the camera's storage quota (MB); the newer clip stays (RTSP stand-in on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class RecordingQuotaTest {

    private static File clip(File dir, String name, long modified) throws Exception {
        File f = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.setLength(1024 * 1024);
        }
        f.setLastModified(modified);
        return f;
    }

    @Test
    public void recordingStartDeletesOldestClipsOverTheQuota() throws Exception {
        byte[] stream;
        try (InputStream in = RecordingQuotaTest.class.getResourceAsStream("/media/red-64x48.h264")) {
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
            settings.name = "Drive";
            settings.manufacturer = "(Generic)";
            settings.profile = "Generic URL";
            settings.streamFormat = CameraSettings.STREAM_H264;
            settings.streamUrl = camera.url().replace("/live", "/stream0");
            settings.username = "admin";
            settings.password = "secret";
            settings.nightMode = true;        // Recording ("preference_cam<id>_recording")
            settings.motionIntervalMs = 1;    // Recording > storage quota, MB
            assertTrue(cameras.addCamera(settings, true));
            File dir = new File(BitReader2.getRecordingsDir(context, "Drive"));
            dir.mkdirs();
            File old = clip(dir, "2024-05-06 07.08.09 30sec motion.mp4", 1_000_000L);
            File recent = clip(dir, "2024-05-07 07.08.09 30sec motion.mp4", 2_000_000L);

            ActivityController<LiveViewActivity> controller = Robolectric.buildActivity(LiveViewActivity.class,
                    new Intent(context, LiveViewActivity.class).putExtra(LiveViewActivity.EXTRA_CAMERA_ID, settings.cameraId)).setup();
            for (int i = 0; i < 300 && old.exists(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            controller.pause().stop().destroy();
            assertFalse(old.exists());   // 2 MB held, 1 MB allowed: the oldest MB goes
            assertTrue(recent.exists());
        }
    }
}
