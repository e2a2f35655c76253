package com.fenrevo.iotvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fenrevo.iotvideo.iotvideoplayer.IRecordListener;
import com.fenrevo.iotvideo.iotvideoplayer.RecordConfig;
import com.fenrevo.iotvideo.iotvideoplayer.player.LivePlayer;
import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.messagemgr.DelPlaybackDataMessage;
import com.fenrevo.iotvideo.messagemgr.InnerMessageSender;
import com.fenrevo.iotvideo.messagemgr.PlaybackMessage;
import com.fenrevo.iotvideo.p2p.DeviceStandIn;
import com.fenrevo.iotvideo.utils.rxjava.IDelFileResultListener;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The IoT video SDK's calls against the device stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class IoTVideoJobsTest {
    private final DeviceStandIn device = new DeviceStandIn();

    @Before
    public void setUp() throws Exception {
        String host = device.start();
        IoTVideoSdk.init((Application) RuntimeEnvironment.getApplication(), Collections.singletonMap("IOT_HOST", host));
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> IResultListener<T> into(AtomicReference<Object> out) {
        return new IResultListener<T>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(T result) {
                out.set(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                out.set(errorCode);
            }
        };
    }

    @Test
    public void playbackListJoinsEveryPageTheDeviceSends() throws Exception {
        device.addRecord(1000, 1100, "alarm", new byte[0]);
        device.addRecord(2000, 2100, "", new byte[0]);
        device.addRecord(3000, 3100, "alarm", new byte[0]);
        device.addRecord(9000, 9100, "", new byte[0]);
        AtomicReference<Object> result = new AtomicReference<>();
        // two records per page: the three in range come in two pages and are joined
        InnerMessageSender.getPlaybackListV2("dev1", 500, 5000, 0, 2, "", into(result));
        await(() -> result.get() != null);
        List<PlaybackMessage.PlaybackNode> list = ((PlaybackMessage) result.get()).playbackList;
        assertEquals(3, list.size());
        assertEquals(3000, list.get(2).startTime);
        assertEquals("alarm", list.get(0).recordType);
    }

    @Test
    public void deletingATimeRangeRemovesThoseRecordings() throws Exception {
        device.addRecord(1000, 1100, "", new byte[0]);
        device.addRecord(2000, 2100, "", new byte[0]);
        AtomicReference<Object> done = new AtomicReference<>();
        List<DelPlaybackDataMessage.DelPlaybackData> progress = new ArrayList<>();
        InnerMessageSender.delPlaybackByTimeRange("dev1", 1500, 2500, new IDelFileResultListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(DelPlaybackDataMessage.DelPlaybackData data) {
                progress.add(data);
            }

            @Override
            public void onComplete() {
                done.set(true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                done.set(errorCode);
            }
        });
        await(() -> done.get() != null);
        assertEquals(Boolean.TRUE, done.get());
        assertEquals(1, progress.get(0).totalDelCnt);
        assertEquals(Collections.singletonList(1000L), device.recordStartTimes());
    }

    @Test
    public void netConfigReachesTheDevice() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        InnerMessageSender.sendNetConfigInfoToDevice("dev1", "wifi=home", into(result));
        await(() -> result.get() != null);
        assertTrue(result.get() instanceof DataMessage);
        await(() -> !device.netConfigs().isEmpty());
        assertEquals("dev1|wifi=home", device.netConfigs().get(0));
    }

    @Test
    public void livePlayerPlaysTheDeviceStreamAndSnapshotsIt() throws Exception {
        LivePlayer player = new LivePlayer();
        List<Long> times = new ArrayList<>();
        player.setTimeListener(times::add);
        player.setDataResource("dev1", 1);
        player.play();
        await(() -> times.size() >= 3);
        assertTrue(player.isPlaying());
        assertEquals(1, device.liveDefinition());
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "snap.jpg");
        AtomicReference<Object> code = new AtomicReference<>();
        player.snapShot(jpeg.getPath(), (cameraId, c, path) -> code.set(c));
        await(() -> code.get() != null);
        assertEquals(0, code.get());
        assertTrue(jpeg.length() > 0);
        // local recording: the frames that arrive while it runs are written to the save path
        RecordConfig rec = new RecordConfig();
        rec.savePath = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.bin").getPath();
        AtomicReference<Object> saved = new AtomicReference<>();
        assertTrue(player.startRecord(rec, new IRecordListener() {
            @Override
            public void onStartRecord(long cameraId) {
            }

            @Override
            public void onPositionUpdated(long cameraId, long videoDuration, long audioDuration) {
            }

            @Override
            public void onResult(long cameraId, int c, String path) {
                saved.set(c);
            }
        }));
        int seen = times.size();
        await(() -> times.size() >= seen + 2);
        player.stopRecord();
        await(() -> saved.get() != null);
        assertEquals(0, saved.get());
        assertTrue(new File(rec.savePath).length() > 0);
        player.stop();
        player.release();
    }
}
