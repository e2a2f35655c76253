package com.fenrevo.iotvideo.iotvideoplayer.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fenrevo.iotvideo.IPlaybackDownloadListener;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.DownloadFileHead;
import com.fenrevo.iotvideo.p2p.DeviceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/** Download: a recording the device holds is downloaded whole, in the order it is sent. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackFileDownloaderTest {
    private final DeviceStandIn device = new DeviceStandIn();

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void recordingIsDownloadedAndAnUninitialisedDownloaderFails() throws Exception {
        IoTVideoSdk.init((Application) RuntimeEnvironment.getApplication(), Collections.singletonMap("IOT_HOST", device.start()));
        byte[] content = new byte[3000];
        for (int i = 0; i < content.length; i++) content[i] = (byte) i;
        device.addRecord(1000, 1100, "", content);
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        AtomicInteger result = new AtomicInteger(-1);
        IPlaybackDownloadListener listener = new IPlaybackDownloadListener() {
            public void onPrepared(DownloadFileHead head) {
            }

            public void onReceiveFileData(byte[] data) {
                received.write(data, 0, data.length);
            }

            public void onSuccess() {
                result.set(0);
            }

            public void onPause() {
            }

            public void onFailure(int errorCode, String errorMsg) {
                result.set(errorCode);
            }
        };
        PlaybackFileDownloader downloader = new PlaybackFileDownloader();
        downloader.initDownloader("dev1");
        downloader.setDownloadListener(listener);
        downloader.downloadPlaybackFile(1000, 0);
        for (int i = 0; i < 200 && result.get() < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(0, result.get());
        assertEquals(PlaybackFileDownloader.DOWNLOAD_STATE_FINISHED, downloader.getDownloadState());
        assertArrayEquals(content, received.toByteArray());

        // without a device id the downloader refuses with 22059
        PlaybackFileDownloader uninitialised = new PlaybackFileDownloader();
        uninitialised.setDownloadListener(listener);
        uninitialised.downloadPlaybackFile(1000, 0);
        assertEquals(22059, result.get());
        assertEquals(PlaybackFileDownloader.DOWNLOAD_STATE_ERROR, uninitialised.getDownloadState());
    }
}
