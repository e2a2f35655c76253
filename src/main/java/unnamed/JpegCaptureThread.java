/*
 * Polls a camera for still JPEG snapshots on its own thread and hands each non-empty frame to the
 * session's stream callback, timestamped in microseconds. Frame sizes feed a BitrateMeter, whose
 * average getValue reports. requestStop sets a volatile flag and interrupts the thread; the loop
 * tests the flag before each fetch and, on exit, clears the meter and tells the callback the
 * stream ended. A failed fetch is retried after one second, and an I/O failure before any fetch
 * has completed first rebuilds the URL.
 */
package unnamed;

import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.IOException;

/**
 * Camera thread for JPEG video decoding.
 */
public final class JpegCaptureThread extends Thread
        implements StoppableTask, FloatSupplier, Progressive {

    public final OnvifCameraSession cameraSource;
    public final BitrateMeter bitrateMeter;

    /**
     * Volatile so the loop in run sees a stop requested from another thread.
     */
    public volatile boolean stopRequested;
    public long stopRequestedAt;
    public String url;

    /**
     * Creates a new thread for JPEG video decoding.
     *
     * @param cameraSource Onvif camera source.
     * @param url          Device video URL to fetch still JPEG frames from.
     */
    public JpegCaptureThread(OnvifCameraSession cameraSource, String url) {
        super();
        this.url = url;
        this.cameraSource = cameraSource;
        bitrateMeter = new BitrateMeter();
    }

    /**
     * Available when the host passes isValidHost or the URL starts with "https".
     */
    @Override
    public final boolean isAvailable() {
        // Either test is enough, so an https URL is accepted even when the host check fails.
        return GeometryUtils.isValidHost(url) || kotlin.text.StringsKt.startsWith(url, "https", false);
    }

    /** Delivering frames now: the thread runs and no stop was asked. */
    @Override
    public final boolean isActive() {
        return isAlive() && !stopRequested;
    }

    @Override
    public final void requestStop() {
        // The time is stored before the volatile flag, so any thread that sees the flag set also
        // sees this time.
        stopRequestedAt = System.currentTimeMillis();
        stopRequested = true;
        // The interrupt cuts short a one-second retry sleep; run swallows the InterruptedException
        // and exits when it next tests the flag.
        interrupt();
    }

    @Override
    public final long getStopTime() {
        return stopRequestedAt;
    }

    @Override
    public final float getValue() {
        // Average of the frame sizes that run records, one sample per delivered frame.
        return bitrateMeter.averageSamples();
    }

    @Override
    public final void run() {
        String tag = CoreUtils.cameraLogPrefix(cameraSource.cameraSettings);
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("p26");
        LogLevel level = LogLevel.INFO;
        Throwable origin = new Throwable();
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, tag.concat("JPEG thread started"), null, origin);
        }
        BitReader2.configureThread(this, cameraSource.channel, 1, cameraSource.cameraSettings, "p26");

        VideoDecoderListener callback = cameraSource.streamCallback;
        if (callback != null) {
            // Reports the cache setting scaled by 1000 before the first fetch, so a maxCacheCount
            // of 5 gives 5000.
            callback.onDecoderStatus(DefaultSettings.getInstance(cameraSource.context).maxCacheCount * 1000);
        }
        // One 2 MiB array is reused: every fetch is given it and every callback receives it, with
        // frameSize bounding the valid bytes.
        byte[] frameData = new byte[2048 * 1024]; // 2^21 = 2M
        VideoCodecContext videoCodecContext = new VideoCodecContext((short) 0);
        boolean firstFetch = true;
        while (!stopRequested) {
            try {
                if (stopRequested) {
                    break;
                }
                int frameSize = cameraSource.fetchSnapshot(url, frameData);
                // A size of zero or less delivers nothing, but because no exception was thrown,
                // firstFetch is still cleared at the end of the loop body.
                if (frameSize > 0) {
                    firstFetch = false;
                    bitrateMeter.addSample(frameSize);
                    // nanoTime divided by 1000 gives microseconds, so 5,000,000,000 ns becomes
                    // 5,000,000.
                    long timestampNs = System.nanoTime();
                    // The callback is read again for each frame, so one that is set or cleared
                    // while the thread runs takes effect on the next frame.
                    callback = cameraSource.streamCallback;
                    if (callback != null) {
                        callback.onFrameDecoded(frameData, 0, frameSize,
                                timestampNs / 1000L, videoCodecContext);
                    }
                }
            } catch (OnvifException ex) {

                // Connection issue. Wait and try again.
                callback = cameraSource.streamCallback;
                // Each OnvifException is reported with its error code and message before the
                // one-second wait, and then the same URL is tried again.
                if (callback != null) {
                    callback.onDecoderError(ex.errorCode, ex.getMessage());
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                    // Do nothing
                }
                continue;
            } catch (IOException ex) {
                // The URL is rebuilt from its normalized form only while no fetch has completed;
                // later I/O failures just wait and retry.
                if (firstFetch) {
                    url = GeometryUtils.buildCameraUrl(cameraSource.context, cameraSource.cameraSettings,
                            Base64Util.normalizeUrl(url));
                }
                // Wait before trying again.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                    // Do nothing
                }
                continue;
            }
            firstFetch = false;
        }

        // Samples are cleared once the loop exits, before the callback learns the stream ended.
        bitrateMeter.resetSamples();
        callback = cameraSource.streamCallback;
        if (callback != null) {
            callback.onDecoderEnd();
        }

        Logger2 stopLogger = Logger2.INSTANCE;
        Throwable stopOrigin = ProtocolUtils.newThrowableWithMessage(stopLogger, "p26");
        if (stopLogger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, tag.concat("JPEG thread stopped"), null, stopOrigin);
        }
    }
}
