/*
 * Runs an Android MediaCodec decoder that renders decoded frames straight to the surface kept by
 * the VideoDecoder2 base. openCodec first frees any earlier codec and works out the frame size
 * from the subclass, from init data or from the codec context. It then builds a MediaFormat, lets
 * subclasses adjust it in onConfigureFormat, and starts either a matching software decoder or the
 * default decoder for getMimeType. feedInput drains ready output, drops input while
 * awaitingKeyFrame unless validateFrame accepts it, waits for an input buffer, queues one frame
 * and drains again. drainOutput also follows output format changes into frameWidth and
 * frameHeight, and release sets codec back to null so isOpen stays false until the next configure.
 */
package unnamed;

import kotlin.text.StringsKt;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class AbstractMediaCodecDecoder extends VideoDecoder2 {

    /**
     * One instance is reused by every dequeueOutputBuffer call in drainOutput, which reads its
     * flags straight after each dequeue.
     */
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Non-null only between a successful openCodec and the next release; isOpen and feedInput test
     * it.
     */
    public MediaCodec codec;
    /**
     * Set after start from the codec actually created, so it stays correct when a forced software
     * request falls back; getDisplayName appends " SW" when it is false.
     */
    public boolean hardwareAccelerated;
    /**
     * True after construction, release, a missed input buffer or an oversized frame; only a
     * successfully queued frame in feedInput clears it.
     */
    public boolean awaitingKeyFrame = true;

    public AbstractMediaCodecDecoder(Surface surface) {
        super(surface);
    }

    /**
     * MIME type used to build the MediaFormat, to match software decoders by supported type and to
     * create the default decoder.
     */
    public abstract String getMimeType();


    /**
     * Called after size, rotation and max input size are set and before the codec is created, so
     * subclasses can add or override format keys.
     */
    public abstract void onConfigureFormat(@NonNull VideoCodecContext codecContext, @NonNull MediaFormat format);



    @Override
    public final boolean isOpen() {
        return codec != null;
    }

    @Override
    public final String getDisplayName() {
        // Example: a codec name "X" from a software codec is shown as "X SW", and from a hardware
        // codec as just "X".
        boolean hardwareAccelerated = this.hardwareAccelerated;
        String codecName= getCodecName();
        return !hardwareAccelerated ?
                codecName.concat(" SW") : codecName;
    }

    public abstract String getCodecName();

    /**
     * On API 29 (Q) and later the platform's own flag decides; before that, only the two name
     * prefixes count as software, and they are compared case-sensitively because ignoreCase is
     * false.
     */
    public static boolean isSoftwareCodec(MediaCodecInfo codecInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!codecInfo.isHardwareAccelerated())
                return true;
        } else {
            String codecName = codecInfo.getName();
            if (StringsKt.startsWith(codecName, "OMX.google.", false) ||
                    StringsKt.startsWith(codecInfo.getName(), "c2.android.", false)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void configure(@NonNull VideoCodecContext codecContext) {
        // Passing null init data makes openCodec skip the init data size probe.
        openCodec(codecContext, null, 0);
    }

    @Override
    public final void configureWithInitData(@NonNull VideoCodecContext codecContext, @NonNull byte[] initData, int initDataSize) {
        openCodec(codecContext, initData, initDataSize);
    }

    /**
     * openCodec calls this on a new scratch context only when getVideoSize of the real context
     * returned null and init data exists, then reads the size back from that scratch context.
     */
    public void processInitData(@NonNull VideoCodecContext codecContext, @NonNull byte[] initData, int initDataSize) {
        // Override if init data has to be parsed
    }

    public final void openCodec(@NonNull VideoCodecContext codecContext, @Nullable byte[] initData, int initDataSize) {
        try {
            // Frees any codec from a previous configure and re-arms awaitingKeyFrame before a new
            // codec is built.
            release();

            Surface surface = this.surface;
            // Without a valid surface no decoder is created, and codec stays null from the release
            // above.
            if (!surface.isValid()) {
                Preconditions.throwIllegalState("Video surface is unavailable");
                return;
            }

            // Size order: the subclass answer for the caller's context, then the size parsed from
            // init data, then the context's own width and height.
            Size size = getVideoSize(codecContext);
            if (size == null && initData != null) {
                // Take the video size from the init data
                VideoCodecContext context = new VideoCodecContext((short) getCodecLevel());
                processInitData(context, initData, initDataSize);
                size = getVideoSize(context);
            }
            Integer videoWidth ;
            if (size != null) {
                videoWidth = size.getWidth();
            } else {
                // Non-positive context dimensions count as missing and fall back to 1920 by 1080;
                // for example width 0 and height 720 give a 1920 by 720 frame.
                int contextOrNull = codecContext.width;
                Integer videoWidth1 = contextOrNull;
                if (contextOrNull <= 0)
                    videoWidth1 = null;
                // Provide default
                videoWidth = videoWidth1 != null ? videoWidth1: 1920;
            }
            frameWidth = videoWidth;


            Integer videoHeight ;
            if (size != null) {
                videoHeight = size.getHeight();
            } else {
                int contextOrNull1 = codecContext.height;
                Integer videoWidth1 = contextOrNull1;
                if (contextOrNull1 <= 0)
                    videoWidth1 = null;
                // Provide default
                videoHeight = videoWidth1 != null ? videoWidth1: 1080;
            }
            frameHeight = videoHeight;

            // Prepare MediaFormat
            MediaFormat format = MediaFormat.createVideoFormat(getMimeType(), frameWidth, frameHeight);

            // Rotation comes from the base decoder; the next key allows 1.5 bytes per pixel, so
            // 1920 by 1080 gives 3,110,400 bytes.
            format.setInteger(MediaFormat.KEY_ROTATION, this.rotation);
            // Input buffers sized for one YUV 4:2:0 frame of the given width and height
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, frameWidth * frameHeight * 3 / 2);

            // Call specific codec to adjust config
            onConfigureFormat(codecContext, format);

            // Create MediaCodec decoder
            MediaCodec codec;
            // Picks the first decoder in the regular list that is software and lists the MIME
            // type, compared case-insensitively; with no match it falls back to the default
            // decoder.
            if (forceSoftwareDecoding) {
                MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
                MediaCodecInfo[] mediaCodecInfo = mediaCodecList.getCodecInfos();

                MediaCodecInfo selectedCodecInfo = null;
                for (MediaCodecInfo ci : mediaCodecInfo) {
                    if (!ci.isEncoder() && isSoftwareCodec(ci)) {
                        String[] types = ci.getSupportedTypes();
                        for (String t : types) {
                            if (StringsKt.equals(t, getMimeType(), true)) {
                                selectedCodecInfo = ci;
                                break;
                            }
                        }
                        if (selectedCodecInfo != null)
                            break;
                    }
                }

                if (selectedCodecInfo == null) {
                    // Don't care if hardware codec, just create any
                    codec = MediaCodec.createDecoderByType(getMimeType());
                } else {
                    codec = MediaCodec.createByCodecName(selectedCodecInfo.getName());
                }
            } else {
                codec = MediaCodec.createDecoderByType(getMimeType());
            }

            // A codec that fails to configure or start is released here before the error is
            // rethrown, so it is not left open.
            try {
                // Decoded frames are rendered to the surface
                codec.configure(format, surface, null, 0);
                codec.start();
                this.codec = codec;
                // Taken from the created codec's own info, so a forced software request that ended
                // on the default decoder can still report hardware acceleration.
                hardwareAccelerated = !isSoftwareCodec(codec.getCodecInfo());

                Logger2.INSTANCE.logLazy(new LogMessageFactory(this, codec, (byte) 22));
            } catch (Exception e) {
                codec.release();
                throw e;
            }
        } catch (Throwable thrown) {
            // Both the inner rethrow and checked exceptions from codec creation arrive here and
            // pass on unchanged, without being declared.
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public Size getVideoSize(@NonNull VideoCodecContext codecContext) {
        return null;
    }

    @Override
    public final boolean isHardwareAccelerated() {
        return hardwareAccelerated;
    }

    @Override
    public final void release() {
        MediaCodec codec = this.codec;
        // The field is cleared before stop and release, so isOpen reports false even if release
        // throws.
        this.codec = null;
        awaitingKeyFrame = true;

        if (codec == null)
            return;
        // An IllegalStateException from stop is ignored so that release still runs.
        try {
            codec.stop();
        } catch (IllegalStateException ignored) {
        }
        codec.release();
    }

    @Override
    public final int feedInput(int length, long pts, byte[] data) {
        MediaCodec codec = this.codec;
        if (codec == null) {
            Preconditions.throwIllegalState("Required value was null.");
            return 0;
        }

        // A stopped decoder or a lost surface consumes nothing and reports zero rendered frames.
        if (stopped || !surface.isValid()) {
            return 0;
        }

        // Draining first, without waiting, returns output buffers to the codec before input is
        // requested; the running total counts frames this call rendered.
        int numOutputBuffers = drainOutput(codec, 0);
        // While awaiting a keyframe, input is dropped unless validateFrame accepts it.
        if (awaitingKeyFrame && !validateFrame(0, length, data)) {
            return numOutputBuffers;
        }

        // Wait for input buffer available
        int index = -1;
        long waitTimeTotal = 0;
        long waitTime = 1000 * 20;
        // Polls in 20 ms steps up to 500 ms in total, which is 25 attempts, while not stopped; the
        // total adds up requested timeouts, not measured time.
        while (!stopped && waitTimeTotal < 1000 * 500) {
            // Wait for input buffer
            index = codec.dequeueInputBuffer(waitTime);
            if (index >= 0) {
                break;
            }
            waitTimeTotal += waitTime;
        }

        if (stopped) {
            // If stopped mid-wait, a buffer already dequeued is handed back empty so the codec
            // holds no dequeued input buffer.
            if (index >= 0)
                codec.queueInputBuffer(index, 0, 0, pts, 0);
            return numOutputBuffers;
        }

        // The frame is dropped, so decoding resumes only from a frame that validateFrame accepts.
        if (index < 0) {
            Logger2 logger = Logger2.INSTANCE;
            LogLevel level = LogLevel.WARN;
            // This Throwable only carries a stack trace into the log and is never thrown.
            Throwable trace = new Throwable();
            if (logger.isLoggable(level)) {
                logger.log(level, "[" + getDisplayName()
                        + "] No decoder input buffer available, waiting for keyframe", null, trace);
            }

            awaitingKeyFrame = true;
            return numOutputBuffers;
        }


        ByteBuffer inputBuffer = codec.getInputBuffer(index);
        if (inputBuffer == null) {
            Preconditions.throwIllegalState("Required value was null.");
            return 0;
        }

        ((Buffer) inputBuffer).clear();
        // Frames larger than the buffer are dropped: the buffer goes back empty and keyframe
        // waiting resumes, for example a 4,000,000-byte frame against a 3,110,400-byte buffer.
        if (length > inputBuffer.remaining()) {
            codec.queueInputBuffer(index, 0, 0, pts, 0);
            awaitingKeyFrame = true;
            return numOutputBuffers;
        }

        inputBuffer.put(data, 0, length);
        // Send data to decode
        codec.queueInputBuffer(index, 0, length, pts, 0);

        // Any queued frame ends keyframe waiting; validateFrame is the only keyframe check.
        awaitingKeyFrame = false;

        // Wait for output buffer available
        numOutputBuffers += drainOutput(codec, 10000);
        return numOutputBuffers;
    }



    /**
     * Loops until dequeueOutputBuffer returns a code other than a buffer index, a format change or
     * a buffers change, and returns how many buffers were released with render set to true.
     */
    public final int drainOutput(MediaCodec codec, long timeoutUs) {
        int buffers = 0;
        // Get decoded data
        while (true) {
            int outputIndex = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
            if (outputIndex >= 0) {
                // Render it?
                boolean render = !stopped &&
                        surface.isValid() &&
                        (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0;
                // Every dequeued buffer is released; codec-config buffers, and any buffer while
                // stopped or without a valid surface, are dropped unrendered.
                codec.releaseOutputBuffer(outputIndex, render);
                if (render)
                    buffers++;
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat activeFormat = codec.getOutputFormat();
                // Output format changed: take the visible frame size
                if (activeFormat.containsKey(MediaFormat.KEY_CROP_LEFT) && activeFormat.containsKey(MediaFormat.KEY_CROP_RIGHT)) {
                    // Crop bounds are inclusive, hence the +1; for example left 0 and right 1919
                    // give a width of 1920.
                    frameWidth = activeFormat.getInteger(MediaFormat.KEY_CROP_RIGHT) - activeFormat.getInteger(MediaFormat.KEY_CROP_LEFT) + 1;
                } else {
                    frameWidth = activeFormat.getInteger(MediaFormat.KEY_WIDTH);
                }
                if (activeFormat.containsKey(MediaFormat.KEY_CROP_TOP) && activeFormat.containsKey(MediaFormat.KEY_CROP_BOTTOM)) {
                    frameHeight = activeFormat.getInteger(MediaFormat.KEY_CROP_BOTTOM) - activeFormat.getInteger(MediaFormat.KEY_CROP_TOP) + 1;
                } else {
                    frameHeight = activeFormat.getInteger(MediaFormat.KEY_HEIGHT);
                }
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            } else
                return buffers;
            // After the first result the loop polls without waiting, so it only collects output
            // already available.
            timeoutUs = 0;
        }
    }

    // Rethrows checked exceptions from codec creation without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
