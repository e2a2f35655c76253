/*
 * Decodes an H.264 stream (codecType 0) or an H.265 stream (any other codecType) with a platform
 * MediaCodec decoder that renders into the Surface of a FrameContext, and returns decoded frames
 * as Bitmaps. configure must run first: it reads the frame size from the SPS kept in the
 * VideoCodecContext and builds the codec through configureCodec. Each decodeBitmap call rereads
 * the stream headers and rebuilds the codec when the size changes. Then decodeFrame queues the
 * bytes and drainOutput pulls rendered frames onto the surface. The codec, FrameContext and
 * BufferInfo fields are shared by these methods and are cleared together by release or by a failed
 * configureCodec.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Size;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class VideoCodecWrapperV3 extends CameraCodecBase {
    public MediaCodec codec;
    public MediaFormat outputFormat;
    public MediaCodec.BufferInfo bufferInfo;
    /**
     * Set once a key frame has passed acceptsFrame; while it is false, decodeFrame drops every
     * frame. configure clears it, and so does a failed wait for an input buffer, so decoding
     * resumes only at the next key frame.
     */
    public boolean frameAccepted;
    /**
     * Wall-clock time in ms of the first frame drawn since configure. 0 means none has been drawn
     * yet, which turns on the extra drain retries and the 500 ms hold-back in decodeFrame.
     */
    public long firstFrameTimeMs;
    public VideoCodecContext ctx;
    public FrameContext frameContext;
    /**
     * 0 selects H.264 in every switch of this class; any other value selects H.265.
     */
    public final byte codecType;

    public VideoCodecWrapperV3(byte type) {
        codecType = type;
    }

    @Override
    public void configure(VideoCodecContext ctx) {
        ctx.getClass();
        CoreUtils.assertNull(codec, null);
        this.ctx = ctx;

        this.frameAccepted = false;

        // Without an SPS in ctx yet, the decoder is built for 1280x720; decodeBitmap rebuilds it
        // once an SPS gives a different size.
        Size s = parseFrameSize(ctx);
        int height;
        int width;
        if (s != null) {
            width = s.getWidth();
            height = s.getHeight();
        } else {
            width = 1280;
            height = 720;
        }

        configureCodec(ctx, width, height);
        Logger2 log = Logger2.INSTANCE;
        log.setTag("vc8");
        log.info(new DecoderEventTask(this, s, width, height, (byte) 5));

        // Reset here so the first frame of the new codec again gets the startup handling in
        // decodeFrame.
        this.firstFrameTimeMs = 0L;
    }

    @Override
    public boolean requiresSpsPps() {
        return true;
    }

    @Override
    public boolean isInitialized() {
        return codec != null;
    }

    @Override
    public boolean acceptsFrame(int flags, int size, byte[] data) {
        byte type = codecType;
        data.getClass();

        switch (type) {
            case 0:
                // For H.264 the key-frame check sees at most the first 1000 bytes; for H.265 it
                // gets the whole size.
                return H264Parser.isH264KeyFrame(flags, Math.min(size, 1000), data);
            default:
                return H264Parser.isH265KeyFrame(flags, size, data);
        }
    }

    @Override
    public void release() {
        MediaCodec mediaCodec = codec;
        if (mediaCodec != null) {
            try {
                // stop can throw IllegalStateException in states where the codec cannot be
                // stopped; that is ignored so release still runs. Each field is null-checked and
                // cleared, so a second call does nothing.
                mediaCodec.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaCodec.release();

            codec = null;
        }
        FrameContext frame = this.frameContext;
        if (frame != null) {
            frame.release();
        }
        this.frameContext = null;
    }

    @Override
    public Bitmap decodeBitmap(int flags, int offset, int timeoutMs, long timestampUs, byte[] data) {
        byte type = codecType;
        switch (type) {
            case 0: {
                data.getClass();
                VideoCodecContext context = this.ctx;
                context.getClass();
                // Header parsing looks at no more than the first 500 bytes, and the first argument
                // is the number of valid bytes, so 120 bytes limits the scan to 120.
                Base64Helper.parseH264Headers(context, data, 0, Math.min(500, flags));
                byte[] sps = context.h264HeaderSps;
                if (sps != null) {
                    Size dim = Base64Helper.parseH264Size(sps.length, sps);
                    FrameContext frame = this.frameContext;
                    // A size change is acted on only while a FrameContext exists. Example: a
                    // 1280x720 FrameContext and an SPS of 1920x1080 lead to release and a new
                    // 1920x1080 codec.
                    if (dim != null && frame != null && (frame.width != dim.getWidth() || frame.height != dim.getHeight())) {
                        Logger2 log = Logger2.INSTANCE;
                        log.setTag("vc8");

                        Throwable trace = new Throwable();
                        LogLevel level = LogLevel.INFO;
                        if (log.isLoggable(level)) {
                            Logger2.INSTANCE.log(level, "Frame size changed. Restarting decoder.", null, trace);
                        }

                        release();
                        configureCodec(context, dim.getWidth(), dim.getHeight());
                        // The frame that carried the new size is not decoded; the caller gets null
                        // and the next call goes to the new codec.
                        return null;
                    }
                }

                return decodeFrame(flags, offset, timeoutMs, timestampUs, data);
            }
            default: {
                data.getClass();
                VideoCodecContext context = this.ctx;
                context.getClass();
                Base64Helper.parseH265Headers(context, data, Math.min(500, flags));
                // For H.265 the size is read back through parseFrameSize from the SPS that
                // parseH265Headers left in the context.
                Size dim = parseFrameSize(context);
                if (dim != null) {
                    FrameContext frame = this.frameContext;
                    if (frame != null && (frame.width != dim.getWidth() || frame.height != dim.getHeight())) {
                        Logger2 log = Logger2.INSTANCE;
                        log.setTag("vc8");
                        log.info(new LogMessageFactory(frame, dim, (byte) 21));

                        release();
                        configureCodec(context, dim.getWidth(), dim.getHeight());
                        return null;
                    }
                }

                return decodeFrame(flags, offset, timeoutMs, timestampUs, data);
            }
        }
    }

    @Override
    public int getBytesPerPixel() {
        return 2;
    }

    @Override
    public String getPixelFormat() {
        String name;
        switch (this.codecType) {
            case 0:
                name = "H264 HW2";
                break;
            default:
                name = "H265 HW2";
        }
        return name;
    }

    @Override
    public int getBitDepth() {
        int depth;
        switch (this.codecType) {
            case 0:
                depth = 1;
                break;
            default:
                depth = 7;
        }

        return depth;
    }

    /**
     * Queues one access unit and returns a Bitmap of the latest rendered frame. It returns null
     * when nothing is ready, when the frame was dropped, or when the frame falls in the startup
     * window. The first argument is used as the number of bytes of data to queue, and the
     * timestamp goes to the codec unchanged.
     */
    public final Bitmap decodeFrame(int flags, int offset, int timeoutMs, long timestampUs, byte[] data) {
        try {
            data.getClass();
            boolean accepted = this.frameAccepted;
            int retries = 0;
            if (!accepted) {
                // acceptsFrame receives the byte count as its size and 0 as its flags.
                accepted = acceptsFrame(0, flags, data);
                this.frameAccepted = accepted;
            }
            if (accepted) {
                try {
                    MediaCodec mediaCodec = this.codec;
                    mediaCodec.getClass();
                    // Output already waiting is drained first, and its result counts toward
                    // whether a frame is available on this call.
                    boolean rendered = drainOutput(0L);
                    int inputIndex = -1;
                    long waitedUs = 0L;
                    // Wait up to 500 ms for an input buffer, draining output in between.
                    while (waitedUs < 500000L) {
                        // Each attempt waits 20 ms, so the loop makes at most 25 attempts within
                        // the 500 ms budget.
                        inputIndex = mediaCodec.dequeueInputBuffer(20000L);
                        if (inputIndex >= 0) {
                            break;
                        }
                        waitedUs += 20000L;
                        rendered = drainOutput(0L) || rendered;
                    }

                    if (inputIndex >= 0) {
                        ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputIndex);
                        if (inputBuffer == null) {
                            return null;
                        }

                        ((Buffer) inputBuffer).clear();
                        // A frame larger than the input buffer fails with DecoderException, which
                        // the catch below rethrows unchanged.
                        if (flags > inputBuffer.remaining()) {
                            throw new DecoderException("Error");
                        }

                        inputBuffer.put(data, 0, flags);
                        // The whole frame sits at offset 0 of the buffer and is queued with flags
                        // 0.
                        mediaCodec.queueInputBuffer(inputIndex, 0, flags, timestampUs, 0);
                    } else {
                        Logger2 log = Logger2.INSTANCE;
                        log.setTag("vc8");
                        LogLevel level = LogLevel.WARN;
                        Throwable trace = new Throwable();
                        if (log.isLoggable(level)) {
                            String message = "[" + getPixelFormat() + "] No decoder input buffer available, waiting for key frame";
                            Logger2.INSTANCE.log(level, message, null, trace);
                        }

                        // With the flag cleared, later frames are dropped until acceptsFrame sees
                        // the next key frame.
                        this.frameAccepted = false;
                    }

                    // This drain may wait up to 10 ms for the first output buffer.
                    boolean hasFrame = drainOutput(10000L) || rendered;
                    // Before the first frame is shown, retry draining a few more times.
                    if (this.firstFrameTimeMs == 0L) {
                        // Up to three more drains of 10 ms each: retries runs 0, 1, 2 and breaks
                        // at 3.
                        while (!hasFrame) {
                            if (retries++ >= 3) {
                                break;
                            }
                            hasFrame = drainOutput(10000L);
                        }
                    }

                    if (hasFrame) {
                        FrameContext frame = this.frameContext;
                        frame.getClass();
                        // Reached only after drainOutput has rendered at least one buffer to the
                        // surface.
                        frame.drawImage();

                        long now = System.currentTimeMillis();
                        long firstTime = this.firstFrameTimeMs;
                        // The first drawn frame fixes the start time. Example: with the first
                        // frame at 1000 ms, a frame at 1400 ms gives 400 and returns null, while
                        // one at 1501 ms gives 501 and is returned.
                        if (firstTime == 0L) {
                            this.firstFrameTimeMs = now;
                            firstTime = now;
                        }

                        // Frames from the first 500 ms after start are not returned.
                        if (now - firstTime > 500L) {
                            return frame.getBitmap();
                        }
                    }
                    return null;
                } catch (IllegalStateException e) {
                    // Codec state errors become a DecoderException whose message names the format,
                    // such as "H264 HW2 decoder failed. Switching to software decoder...".
                    throw new DecoderException(String.format("%s decoder failed. Switching to software decoder...",
                            Arrays.copyOf(new Object[]{getPixelFormat()}, 1)));
                } catch (DecoderException e) {
                    // Rethrown as is so that the catch-all below does not swallow it.
                    throw e;
                } catch (Throwable e) {
                    // Any other failure is printed, and this frame yields null.
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        } catch (Throwable t) {
            // sneakyThrow lets DecoderException and any other throwable leave without being
            // declared.
            throw sneakyThrow(t);
        }
    }

    /**
     * Dequeues output until the codec has none left and returns whether at least one buffer was
     * rendered to the surface.
     */
    public final boolean drainOutput(long timeoutUs) {
        MediaCodec mediaCodec = this.codec;
        mediaCodec.getClass();
        MediaCodec.BufferInfo info = this.bufferInfo;
        info.getClass();
        boolean rendered = false;
        while (true) {
            int index = mediaCodec.dequeueOutputBuffer(info, timeoutUs);
            // -1: try again later
            if (index == -1) {
                return rendered;
            }
            // -2: output format changed, -3: output buffers changed
            if (index == -2) {
                // The new format replaces the one stored by configureCodec and is only logged.
                this.outputFormat = mediaCodec.getOutputFormat();
                Logger2 log = Logger2.INSTANCE;
                log.setTag("vc8");
                Throwable trace = new Throwable();
                LogLevel level = LogLevel.INFO;
                if (log.isLoggable(level)) {
                    String message = "[" + getPixelFormat() + "] Decoder format changed: " + this.outputFormat;
                    Logger2.INSTANCE.log(level, message, null, trace);
                }
            } else if (index != -3) {
                // Any other negative result ends the drain with an error log.
                if (index < 0) {
                    Logger2 log = Logger2.INSTANCE;
                    log.setTag("vc8");
                    Throwable trace = new Throwable();
                    LogLevel level = LogLevel.ERROR;
                    if (log.isLoggable(level)) {
                        String message = "[" + getPixelFormat() + "] Unexpected result from decoder. dequeueOutputBuffer: "
                                + index;
                        Logger2.INSTANCE.log(level, message, null, trace);
                    }
                    return rendered;
                }
                int bufferFlags = info.flags;
                // Codec config buffers (flag 2) and empty buffers are not rendered.
                boolean render = info.size != 0 && (bufferFlags & 2) == 0;
                // Releasing with render true sends the buffer to the FrameContext surface; false
                // only returns it to the codec.
                mediaCodec.releaseOutputBuffer(index, render);
                if (render) {
                    FrameContext frame = this.frameContext;
                    frame.getClass();
                    // awaitNewImage runs after every rendered buffer, before the next dequeue.
                    frame.awaitNewImage();
                    rendered = true;
                }
            }
            // Only the first dequeue waits for timeoutUs; later ones use timeout 0 and collect
            // only buffers that are already finished.
            timeoutUs = 0L;
        }
    }

    public final Size parseFrameSize(VideoCodecContext ctx) {
        // Returns null when the context holds no SPS. Both codecs read h264HeaderSps, and only the
        // parser differs.
        byte type = this.codecType;
        ctx.getClass();
        switch (type) {
            case 0: {
                byte[] sps = ctx.h264HeaderSps;
                return sps != null ? Base64Helper.parseH264Size(sps.length, sps) : null;
            }
            default: {
                byte[] sps = ctx.h264HeaderSps;
                return sps != null ? Base64Helper.parseH265Size(sps.length, sps) : null;
            }
        }
    }

    /**
     * The MIME type picks both the decoder that is created and the format passed to it.
     */
    public final String mimeType() {
        String mime;
        switch (codecType) {
            case 0:
                mime = "video/avc";
                break;
            default:
                mime = "video/hevc";
        }

        return mime;
    }

    /**
     * Builds, configures and starts a decoder for width x height, and stores it with a new
     * FrameContext and BufferInfo. On any failure it releases what was made and throws
     * DecoderException.
     */
    public final void configureCodec(VideoCodecContext ctx, int width, int height) {
        try {
            ctx.getClass();

            try {
                MediaCodec mediaCodec = MediaCodec.createDecoderByType(this.mimeType());
                mediaCodec.getClass();
                // The codec is stored before configuration so the catch below can release it if a
                // later step fails.
                this.codec = mediaCodec;
                MediaCodecInfo.VideoCapabilities capabilities = mediaCodec.getCodecInfo()
                        .getCapabilitiesForType(this.mimeType()).getVideoCapabilities();
                // An unsupported size only logs a warning, and configuration still goes ahead.
                if (capabilities != null && !capabilities.isSizeSupported(width, height)) {
                    Logger2 log = Logger2.INSTANCE;
                    log.setTag("vc8");
                    log.warn(new DecoderEventTask(this, mediaCodec, width, height, (byte) 6));
                }

                MediaFormat format = MediaFormat.createVideoFormat(this.mimeType(), width, height);
                format.getClass();
                // The input buffer limit is one 4:2:0 frame of width*height*3/2 bytes, so 1280x720
                // gives 1382400.
                format.setInteger("max-input-size", width * height * 3 / 2);
                this.outputFormat = format;
                byte type = this.codecType;
                switch (type) {
                    case 0:
                        ctx.getClass();
                        byte[] sps = ctx.h264HeaderSps;
                        if (sps != null) {
                            // csd-0 and csd-1 pass the H.264 SPS and PPS to the decoder; either is
                            // left out when the context lacks it.
                            format.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
                        }

                        byte[] pps = ctx.h264HeaderPps;
                        if (pps != null) {
                            format.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
                        }
                        break;
                    default:
                        ctx.getClass();
                        AppUtils.setCodecSpecificData(ctx, format);
                        break;
                }

                // The FrameContext gets the codec's size, and decodeBitmap compares its width and
                // height with each new SPS.
                FrameContext frame = new FrameContext(width, height);
                this.frameContext = frame;

                // Decoded frames go to the FrameContext surface rather than to output ByteBuffers.
                mediaCodec.configure(format, frame.surface, null, 0);
                mediaCodec.start();
                // bufferInfo is created only after start succeeds, and drainOutput requires it.
                this.bufferInfo = new MediaCodec.BufferInfo();
            } catch (Exception e) {
                MediaCodec mediaCodec = this.codec;
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
                this.codec = null;

                FrameContext frame = this.frameContext;
                if (frame != null) {
                    frame.release();
                }
                this.frameContext = null;

                e.printStackTrace();
                // Both codec and FrameContext are null by this point, so isInitialized returns
                // false.
                throw new DecoderException(e.getMessage());
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
