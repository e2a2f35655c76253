package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Starts once expectedTracks tracks are added, and stops itself when every expected track has sent
 * end-of-stream.
 */
public final class Mp4FileMuxer extends Muxer {
    public final MediaMuxer muxer;
    public final ArrayList trackIndexes;

    public volatile boolean started;

    public boolean closed;

    /**
     * Both stay -1 until start resets them to 0.
     */
    public long startTimeUs = -1L;
    public long lastTimeUs = -1L;

    public Mp4FileMuxer(String filePath, int expectedCount, int i) {
        super(filePath, expectedCount);
        this.trackIndexes = new ArrayList();
        try {
            MediaMuxer newMuxer = new MediaMuxer(filePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer = newMuxer;
            // i is the camera's rotation in degrees (0, 90, 180 or 270).
            newMuxer.setOrientationHint(i);

            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("xd");
            LogLevel level = LogLevel.INFO;
            Throwable origin = new Throwable();
            if (logger.isLoggable(level)) {
                String msg = "[Media3] Muxer created with " + expectedCount + " track(s)";
                Logger2.INSTANCE.log(level, msg, null, origin);
            }
        } catch (IOException e) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("xd");
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                String msg = Strings.wrap("[Media3] Muxer creation failed: '", e.getMessage(), "'");
                Logger2.INSTANCE.log(level, msg, e, e);
            }
            String msg = Strings.append("AndroidX Media3 muxer creation failed due to ", e.getMessage());
            // An IOException never lets construction complete.
            CrashTransportHelper.failRuntimeWithCause(msg, e);
            throw null;
        }
    }

    @Override
    public final synchronized int addTrack(MediaFormat format) {
        // No tracks can be added after start.
        if (started) {
            throw new RuntimeException("Format changed twice");
        }
        int trackId = this.muxer.addTrack(format);
        this.addedTracks += 1;
        // The returned index is a position in trackIndexes, which maps to the muxer's track id;
        // the first add returns 0.
        trackIndexes.add(trackId);

        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("xd");
        LogLevel level = LogLevel.INFO;
        Throwable origin = new Throwable();
        if (logger.isLoggable(level)) {
            String message = "[Media3] Track #" + (trackIndexes.size() - 1) + " added w/ MIME type '" + format.getString("mime") + "'";
            logger.log(level, message, (Throwable) null, origin);
        }

        // Adding the last expected track starts the muxer.
        boolean allAdded = this.addedTracks == expectedTracks;
        if (allAdded) {
            start();
        }

        return trackIndexes.size() - 1;
    }

    @Override
    public final synchronized void discardTrack() {
        // Allowed only before start and while some tracks are still pending.
        if (isStarted() || expectedTracks <= addedTracks) {
            throw new IllegalStateException("No pending muxer track to discard");
        }

        // Example: with 2 expected and 1 added, discarding makes 1 expected, and the muxer starts.
        expectedTracks -= 1;
        boolean allAdded = this.addedTracks == expectedTracks;
        if (allAdded) {
            this.start();
        }
    }

    @Override
    public final void release() {
        stopMuxer();
    }

    @Override
    public final long getDurationMs() {
        // Example: 0 to 5,000,000 us gives 5000 ms. Before start, -1 minus -1 gives 0.
        return (lastTimeUs - startTimeUs) / 1000;
    }

    @Override
    public final boolean isStarted() {
        return started;
    }

    @Override
    public final void finish() {
        stopMuxer();
    }

    @Override
    public final synchronized void writeSampleData(MediaCodec codec, int trackIndex, int bufferIndex, ByteBuffer data, MediaCodec.BufferInfo bufferInfo) {
        if (bufferInfo != null) {
            // Flag 4 is end-of-stream. It is counted even when the sample itself is dropped.
            if ((bufferInfo.flags & 4) != 0) {
                finishedTracks += 1;
            }

            if (codec != null) {
                // Codec-config buffers (flag 2) are released without being written.
                if ((bufferInfo.flags & 2) != 0) {
                    codec.releaseOutputBuffer(bufferIndex, false);
                    return;
                }

                if (bufferInfo.size == 0) {
                    codec.releaseOutputBuffer(bufferIndex, false);
                    if (this.expectedTracks == finishedTracks) {
                        this.stopMuxer();
                    }
                    return;
                }

                // Samples before start are dropped and their buffers released.
                if (!started) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("xd");
                    if (logger.isLoggable(LogLevel.WARN)) {
                        logger.log(LogLevel.WARN, (String) new MuxerDroppedSampleMessage(trackIndex, this, bufferInfo, (byte) 0).invoke(), null, new Throwable());
                    }
                    codec.releaseOutputBuffer(bufferIndex, false);
                    return;
                }
            }

            if (started) {
                long timeUs = adjustTimestamp(trackIndex, bufferInfo.presentationTimeUs);
                bufferInfo.presentationTimeUs = timeUs;
                // start sets this to 0, so the first written sample's timestamp becomes the start.
                if (startTimeUs <= 0L) {
                    startTimeUs = timeUs;
                }

                lastTimeUs = timeUs;
                if (data != null) {
                    MediaMuxer writer = muxer;
                    Object index = trackIndexes.get(trackIndex);
                    index.getClass();
                    writer.writeSampleData(((Number) index).intValue(), data, bufferInfo);
                    // Flag 1 marks a key frame.
                    if ((bufferInfo.flags & 1) != 0) {
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("xd");
                        LogLevel level = LogLevel.DEBUG;
                        Throwable origin = new Throwable();
                        if (logger.isLoggable(level)) {
                            String message = "\tKey frame recorded (" + bufferInfo.size + " bytes, ts=" + lastTimeUs + ")";
                            Logger2.INSTANCE.log(level, message, (Throwable) null, origin);
                        }
                    }
                }
            } else {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("xd");
                logger.logLazy(new MuxerDroppedSampleMessage(trackIndex, this, bufferInfo, (byte) 1));
            }

            // The buffer is released only after the write has read it.
            if (codec != null) {
                codec.releaseOutputBuffer(bufferIndex, false);
            }

            // The muxer stops once the end-of-stream count reaches the expected track count.
            boolean allFinished = this.expectedTracks == finishedTracks;
            if (allFinished) {
                this.stopMuxer();
            }

        } else {
            // A null bufferInfo throws NullPointerException.
            throw null;
        }
    }

    public final synchronized void start() {
        muxer.start();
        started = true;
        System.currentTimeMillis();
        startTimeUs = 0L;
        lastTimeUs = 0L;

        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("xd");
        LogLevel level = LogLevel.INFO;
        Throwable origin = new Throwable();
        if (logger.isLoggable(level)) {
            String message = "[Media3] Muxer started";
            Logger2.INSTANCE.log(level, message, (Throwable) null, origin);
        }
    }

    public final synchronized void stopMuxer() {
        // Repeated calls do nothing.
        if (closed) return;
        closed = true;

        Logger2 logger;
        LogLevel level;
        try {
            // Cleared before close, so the index map is empty even if close throws.
            trackIndexes.clear();
            try {
                if (started) {
                    muxer.stop();
                }
            } finally {
                muxer.release();
            }
            logger = Logger2.INSTANCE;
            logger.setTag("xd");
            level = LogLevel.INFO;
            Throwable origin = new Throwable();
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "[Media3] Muxer stopped", null, origin);
            }
        } catch (Exception e) {
            logger = Logger2.INSTANCE;
            logger.setTag("xd");
            level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "[Media3] Failed to stop muxer " + e, e, e);
            }
        }
        // started is cleared whether or not close succeeded.
        started = false;
    }
}
