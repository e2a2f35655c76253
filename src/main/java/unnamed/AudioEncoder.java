/*
 * Takes encoded output from a MediaCodec audio encoder and passes each sample to a Muxer. It
 * registers the muxer track once the encoder reports its output format. drain loops over
 * dequeueOutputBuffer under a lock, adding up bytes written and counting buffers in two
 * BitrateMeter instances. signalEndOfStream asks the codec to finish by queueing an empty
 * end-of-stream input buffer; if that cannot be done, it sets a flag so drain marks the next
 * written buffer as the last. The codec field is assigned elsewhere and must be configured and
 * started before drain runs; release stops and frees it and detaches the muxer.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public abstract class AudioEncoder {
    /**
     * Receives the track format and every encoded sample; release sets it to null.
     */
    public Muxer muxer;
    /**
     * Counts empty polls during end-of-stream drains; it lives in a field, so the count adds up
     * across calls.
     */
    public int drainRetries;
    /**
     * Set outside the shown code; drain and signalEndOfStream need it configured and started.
     */
    public MediaCodec codec;
    /**
     * Reused for every dequeue; drain may add the end-of-stream flag to it before handing it to
     * the muxer.
     */
    public final MediaCodec.BufferInfo bufferInfo;
    public int trackIndex;
    public long encodedBytes;
    /**
     * Serializes drain calls; release and signalEndOfStream do not take it.
     */
    public final Object lock;
    /**
     * Gets each written buffer's size in bytes.
     */
    public final BitrateMeter byteCounter;
    /**
     * Gets 1 per written buffer, so it counts samples rather than bytes.
     */
    public final BitrateMeter frameCounter;
    /**
     * Set by signalEndOfStream when no end-of-stream input could be queued; volatile so a drain on
     * another thread sees the change.
     */
    public volatile boolean eosRequested;

    public AudioEncoder(Muxer muxer) {
        this.muxer = muxer;
        this.lock = new Object();
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.byteCounter = new BitrateMeter();
        this.frameCounter = new BitrateMeter();
    }

    public void drain(boolean endOfStream) {
        MediaCodec tEncoder;
        synchronized (lock) {
            // The timeout is in microseconds, so a final drain waits 10 ms per poll for the
            // encoder to finish, while a routine drain waits only 1 ms and returns quickly.
            long timeoutUs = (endOfStream) ? 10000L : 1000L;
            tEncoder = this.codec;
            tEncoder.getClass();
            ByteBuffer[] tEncoderOutputBuffers = tEncoder.getOutputBuffers();
            tEncoderOutputBuffers.getClass();
            while (true) {
                int index = tEncoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // At end of stream an empty poll is retried; once drainRetries passes 10 the
                    // loop gives up with a warning, so starting from zero a final drain waits at
                    // most about 11 polls of 10 ms.
                    if (endOfStream) {
                        ++this.drainRetries;
                        if (this.drainRetries > 10) {
                            Logger2 logger2 = Logger2.INSTANCE;
                            logger2.setTag("tg2");
                            LogLevel level = LogLevel.WARN;
                            Throwable throwable = new Throwable();
                            if (logger2.isLoggable(level)) {
                                String s = "Timed out draining " + this.getName() + " at end of stream";
                                Logger2 logger3 = Logger2.INSTANCE;
                                logger3.log(level, s, null, throwable);
                            }
                            break;
                        }
                        continue;
                    }
                    // Mid-stream, having no ready output simply ends this drain.
                    break;
                }
                if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // Output indices refer to the array from getOutputBuffers, so the array must
                    // be fetched again before the next index is used.
                    tEncoderOutputBuffers = tEncoder.getOutputBuffers();
                    tEncoderOutputBuffers.getClass();
                    continue;
                }
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat tMediaFormat = tEncoder.getOutputFormat();
                    tMediaFormat.getClass();
                    Muxer tMuxer = this.muxer;
                    tMuxer.getClass();
                    // The track is added from the encoder's actual output format, which is known
                    // only once the encoder reports it; the returned index tags every later
                    // sample.
                    this.trackIndex = tMuxer.addTrack(tMediaFormat);
                    continue;
                }
                if (index < 0) {
                    Logger2 logger2 = Logger2.INSTANCE;
                    logger2.setTag("tg2");
                    LogLevel level = LogLevel.WARN;
                    Throwable throwable = new Throwable();
                    if (logger2.isLoggable(level)) {
                        String s = "unexpected result from encoder.dequeueOutputBuffer: " + index;
                        Logger2 logger3 = Logger2.INSTANCE;
                        logger3.log(level, s, null, throwable);
                    }
                    continue;
                }
                ByteBuffer tEncoderOutputBuffer = tEncoderOutputBuffers[index];
                if (tEncoderOutputBuffer == null) {
                    throw new RuntimeException("encoderOutputBuffer " + index + " was null");
                }
                // Zero-size buffers also reach the muxer, so a flag-only end-of-stream buffer is
                // still written.
                if (this.bufferInfo.size >= 0) {
                    // Position and limit frame the valid bytes; for example, offset 0 and size 371
                    // expose bytes 0 to 370.
                    tEncoderOutputBuffer.position(this.bufferInfo.offset);
                    tEncoderOutputBuffer.limit(this.bufferInfo.offset + this.bufferInfo.size);
                    // When the codec could not be told to end, the current buffer is marked final,
                    // so the flag check below stops the loop right after writing it.
                    if (eosRequested) {
                        this.bufferInfo.flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                        Logger2 logger2 = Logger2.INSTANCE;
                        logger2.setTag("tg2");
                        LogLevel level = LogLevel.INFO;
                        Throwable throwable = new Throwable();
                        if (logger2.isLoggable(level)) {
                            String s = "Forcing EOS";
                            Logger2 logger3 = Logger2.INSTANCE;
                            logger3.log(level, s, null, throwable);
                        }
                    }

                    Muxer tMuxer2 = this.muxer;
                    tMuxer2.getClass();
                    tMuxer2.writeSampleData(tEncoder, this.trackIndex, index, tEncoderOutputBuffer, this.bufferInfo);

                    // A 371-byte buffer adds 371 to encodedBytes and to byteCounter, and 1 to
                    // frameCounter.
                    long bytesAccumulator = this.encodedBytes;
                    int size = this.bufferInfo.size;
                    this.encodedBytes = bytesAccumulator + (long) size;
                    this.byteCounter.addSample(size);
                    this.frameCounter.addSample(1);
                }

                // An end-of-stream flag always ends the loop; it is logged as unexpected only when
                // the caller did not ask for a final drain.
                if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Logger2 logger2 = Logger2.INSTANCE;
                        logger2.setTag("tg2");
                        LogLevel level = LogLevel.WARN;
                        Throwable throwable = new Throwable();
                        if (logger2.isLoggable(level)) {
                            String s = "reached end of stream unexpectedly";
                            Logger2 logger3 = Logger2.INSTANCE;
                            logger3.log(level, s, null, throwable);
                        }
                    }
                    break;
                }
            }
        }
    }

    public void release() {
        LogLevel level = LogLevel.INFO;

        try {
            // The muxer reference is dropped first; the finally block makes sure the codec
            // teardown still runs.
            muxer = null;
        } finally {
            MediaCodec mediaCodec = this.codec;
            if (mediaCodec != null) {
                try {
                    // IllegalStateException from stop is ignored, so release is still reached.
                    mediaCodec.stop();
                } catch (IllegalStateException ignored) {

                } finally {
                    mediaCodec.release();
                }
                // Clearing the field makes a second release skip the codec teardown and the log.
                codec = null;
                Logger2 logger2 = Logger2.INSTANCE;
                Throwable throwable = ProtocolUtils.newThrowableWithMessage(logger2, "tg2");
                if (logger2.isLoggable(level)) {
                    String string = "Released " + this.getName();
                    Logger2 logger3 = Logger2.INSTANCE;
                    logger3.log(level, string, null, throwable);
                }
            }
        }
    }

    public final void signalEndOfStream() {
        // Waits up to 10 ms for a free input slot and queues an empty buffer that carries only the
        // end-of-stream flag; on success it returns without setting eosRequested.
        if (codec != null) {
            try {
                MediaCodec tEncoder = this.codec;
                int inputIndex = tEncoder.dequeueInputBuffer(10000L);
                if (inputIndex >= 0) {
                    tEncoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    return;
                }
                Logger2 logger2 = Logger2.INSTANCE;
                logger2.setTag("tg2");
                LogLevel level = LogLevel.WARN;
                Throwable throwable = new Throwable();
                if (logger2.isLoggable(level)) {
                    String message = "Not able to signal end of stream for " + this.getName();
                    Logger2 logger3 = Logger2.INSTANCE;
                    logger3.log(level, message, null, throwable);
                }
            } catch (IllegalStateException ignored) {

            }
        }

        // Reached when the codec is null, no input slot freed up, or the codec threw
        // IllegalStateException; drain then forces end of stream on the next buffer it writes.
        eosRequested = true;
    }

    /**
     * Used only in log messages; subclasses can override it.
     */
    public String getName() {
        return "AAC audio encoder";
    }


}
