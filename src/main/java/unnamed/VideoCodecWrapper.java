/*
 * Decodes compressed video frames with an Android MediaCodec decoder into RGB_565 bitmaps, for a
 * codec type chosen by codecType (0 uses the av01 MIME type, 1 avc, anything else hevc). configure
 * must run first on an instance with no codec: it creates the decoder and its MediaFormat, adding
 * H.264 SPS/PPS or other codec-specific data from the context. decodeBitmap then queues one frame
 * at a time, drains the output, and passes decoded buffers to convertToBitmap. convertToBitmap
 * reuses one FrameConverter (native color converter, direct buffer, bitmap) across calls. Output
 * format changes reset width, height, colorFormat and the converter, and release frees both the
 * codec and the converter.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Size;

import com.dalralix.dvr.video.codecs.VideoCodecContext;
import com.dalralix.dvr.video.jni.ColorConverterNative;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;

public final class VideoCodecWrapper extends CameraCodecBase {
    /**
     * Selects the MIME type, the key-frame check and the labels: 0 maps to av01, 1 to avc, and any
     * other value to hevc.
     */
    public final byte codecType;
    /**
     * Color-conversion state reused between frames; it is dropped whenever the decoder reports a
     * buffer or format change, and convertToBitmap rebuilds it when needed.
     */
    public FrameConverter converter;
    /**
     * Input format built in configure, replaced by the decoder's output format after a format
     * change; updateDimensions reads it.
     */
    public MediaFormat format;
    /**
     * Null until configure succeeds, and null again after release or a failed configure;
     * isInitialized tests it.
     */
    public MediaCodec codec;
    /**
     * Reused for every dequeueOutputBuffer call; convertToBitmap reads its offset and size.
     */
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    /**
     * Static, so decoder and format creation is serialized across all instances.
     */
    public static final Object codecLock = new Object();
    public static final int NO_FLAGS = 0x0;

    /**
     * Width, height and color format stay -1 until the decoder's first output format change calls
     * updateDimensions; decodeBitmap converts nothing while width is not positive.
     */
    public int width = -1;
    public int height = -1;
    public int colorFormat = -1;

    /**
     * Wall-clock millis of the first output buffer seen while ready since configure. 0 means none
     * yet, which turns on the first-frame retries and starts the 500 ms warm-up window.
     */
    public long firstFrameTime;
    /**
     * True once a frame passes acceptsFrame; configure and every output format change clear it,
     * and output is converted only while it is true.
     */
    public boolean ready;

    public VideoCodecWrapper(byte codecType) {
        this.codecType = codecType;
    }

    /**
     * Lowercases Build.PRODUCT with Locale.US, so matching ignores case and does not depend on the
     * device locale; a null product gives false.
     */
    public static final boolean isLegacyDevice() {
        String product = Build.PRODUCT;
        String lowerWith;
        if (product != null) {
            Locale locale = Locale.US;
            lowerWith = product.toLowerCase(locale);
        } else {
            lowerWith = null;
        }
        if (lowerWith != null) {
            // Only these six exact product names return true.
            if ("yakju".equals(lowerWith) ||
                "takju".equals(lowerWith) ||
                "mysid".equals(lowerWith) ||
                "mysidspr".equals(lowerWith) ||
                "hltexx".equals(lowerWith) ||
                "mantaray".equals(lowerWith)) {
                return true;
            }
            // Every other product, including the ones tested here, ends in false.
            if (!kotlin.text.StringsKt.startsWith(lowerWith, "volantis", false) &&
                !"angler".equals(lowerWith) &&
                !"shamu".equals(lowerWith) &&
                !"fugu".equals(lowerWith) &&
                !"shieldtablet".equals(lowerWith)) {
                "foster".equals(lowerWith);
                return false;
            }
        }
        return false;
    }

    @Override
    public final void configure(VideoCodecContext videoCodecContext) {
        try {
            // Precondition: no decoder exists yet, so configure must follow construction or
            // release.
            CoreUtils.assertNull(codec, null);
            this.ready = false;
            try {
                String mimeType = getMimeType();
                MediaCodec mediaCodec;
                synchronized (codecLock) {
                    mediaCodec = MediaCodec.createDecoderByType(mimeType);
                }
                this.codec = mediaCodec;
                Size size = null;
                // Only H.264 gets a size parsed from its SPS header; every other type uses the
                // fallback size below.
                switch (codecType) {
                    case 1:
                        byte[] sps = videoCodecContext.h264HeaderSps;
                        size = sps != null ? Base64Helper.parseH264Size(sps.length, sps) : (Size) null;
                        break;
                    default:
                        break;
                }
                // Fall back to 720p when the resolution cannot be taken from the SPS
                int videoWidth = size != null ? size.getWidth() : 1280;
                int videoHeight = size != null ? size.getHeight() : 720;
                MediaFormat mediaFormat;
                String formatMimeType = getMimeType();
                synchronized (codecLock) {
                    mediaFormat = MediaFormat.createVideoFormat(formatMimeType, videoWidth, videoHeight);
                }
                this.format = mediaFormat;
                // An unsupported size is only logged, and configuration still goes ahead with it.
                MediaCodecInfo.VideoCapabilities videoCapabilities = mediaCodec.getCodecInfo().getCapabilitiesForType(getMimeType()).getVideoCapabilities();
                if (videoCapabilities != null && !videoCapabilities.isSizeSupported(videoWidth, videoHeight)) {
                    Logger2.INSTANCE.setTag("tc8");
                    Logger2.INSTANCE.warn(new DecoderEventTask(this, mediaCodec, videoWidth, videoHeight, (byte) 2));
                }
                // Type 0 adds no codec-specific data here. Type 1 sets the SPS as csd-0 and the
                // PPS as csd-1, each only when present. Any other type is filled in by AppUtils.
                switch (codecType) {
                    case 0:
                        break;
                    case 1:
                        byte[] sps = videoCodecContext.h264HeaderSps;
                        if (sps != null) {
                            mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
                        }
                        byte[] pps = videoCodecContext.h264HeaderPps;
                        if (pps != null) {
                            mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
                            break;
                        }
                        break;
                    default:
                        AppUtils.setCodecSpecificData(videoCodecContext, mediaFormat);
                        break;
                }
                Logger2.INSTANCE.setTag("tc8");
                Logger2.INSTANCE.logLazy(new DecoderEventTask(this, size, videoWidth, videoHeight, (byte) 3));
                // Reset so that the next decodeBitmap call runs the first-frame retries and opens
                // a new warm-up window.
                this.firstFrameTime = 0L;
                // No output surface is passed, so decoded frames come back as ByteBuffers for
                // convertToBitmap to read.
                mediaCodec.configure(mediaFormat, null, null, 0);
                mediaCodec.start();
                return;
            } catch (Exception e) {
                // Any failure releases a partly built codec so that isInitialized stays false, and
                // is reported as a DecoderException.
                MediaCodec mediaCodec = this.codec;
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
                this.codec = null;
                e.printStackTrace();
                throw new DecoderException(e.getMessage());
            }
        } catch (Throwable thrown) {
            // Rethrows whatever was caught, checked or not, without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean requiresSpsPps() {
        return true;
    }

    @Override
    public final boolean isInitialized() {
        return codec != null;
    }

    @Override
    public final boolean acceptsFrame(int offset, int length, byte[] frame) {
        // Decides whether a frame can start decoding. Type 0 uses an AV1 check. Type 1 uses an
        // H.264 key-frame check over at most the first 1000 bytes, so a 40,000-byte frame is
        // scanned only to byte 1000. Other types use an H.265 key-frame check.
        switch (codecType) {
            case 0:
                return Base64Helper.checkAv1Frame(offset, length, frame);
            case 1:
                return H264Parser.isH264KeyFrame(offset, Math.min(length, 1000), frame);
            default:
                return H264Parser.isH265KeyFrame(offset, length, frame);
        }
    }

    @Override
    public final void release() {
        MediaCodec mediaCodec = this.codec;
        if (mediaCodec != null) {
            try {
                // stop throws IllegalStateException when the codec cannot be stopped from its
                // current state; that is ignored so that release still runs.
                mediaCodec.stop();
            } catch (IllegalStateException unused) {
            }
            mediaCodec.release();
            this.codec = null;
        }
        // The converter is freed even when no codec exists.
        FrameConverter frameConverter = this.converter;
        if (frameConverter != null) {
            frameConverter.release();
        }
        this.converter = null;
    }

    @Override
    public final Bitmap decodeBitmap(int length, int frameWidth, int frameHeight, long presentationTimeUs, byte[] frame) {
        try {
            // Before the first picture has come out, feed the same frame a few more times
            boolean isFirstFrame = this.firstFrameTime == 0L;
            // Counts passes; on a first frame the loop runs at most four times (attempt 0 to 3)
            // and stops early once a bitmap appears.
            int attempt = 0;
            Bitmap bitmap;
            while (true) {
                MediaCodec.BufferInfo bufferInfo = this.bufferInfo;
                // Once a key frame has been accepted, later frames are not checked until a format
                // change clears ready.
                if (!this.ready) {
                    this.ready = acceptsFrame(0, length, frame);
                }
                MediaCodec mediaCodec = this.codec;
                decode: {
                    try {
                        // Waits up to 500 ms for an input slot; if none comes, the frame is not
                        // queued but output is still drained.
                        int dequeueInputBuffer = mediaCodec.dequeueInputBuffer(500000L);
                        bitmap = null;
                        if (dequeueInputBuffer >= 0) {
                            ByteBuffer inputBuffer = mediaCodec.getInputBuffer(dequeueInputBuffer);
                            if (inputBuffer == null) {
                                // With no input buffer, this pass ends with a null bitmap.
                                break decode;
                            }
                            ((Buffer) inputBuffer).rewind();
                            // A frame larger than the slot cannot be copied, so it is reported as
                            // a decoder failure.
                            if (length > inputBuffer.limit()) {
                                throw new DecoderException(String.format("%s decoder failed. Switching to software decoder...", Arrays.copyOf(new Object[]{getPixelFormat()}, 1)));
                            }
                            inputBuffer.put(frame, 0, length);
                            mediaCodec.queueInputBuffer(dequeueInputBuffer, 0, length, presentationTimeUs, 0);
                        }
                        // The first output wait is 100 ms; after each handled result the wait
                        // drops to 0, so the loop only drains what is already done.
                        long timeoutUs = 100000L;
                        while (true) {
                            int dequeueOutputBuffer = mediaCodec.dequeueOutputBuffer(bufferInfo, timeoutUs);
                            if (dequeueOutputBuffer != -1) {
                                // -3 is MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED: the converter is
                                // dropped and rebuilt on the next conversion.
                                if (dequeueOutputBuffer == -3) {
                                    FrameConverter frameConverter = this.converter;
                                    if (frameConverter != null) {
                                        frameConverter.release();
                                    }
                                    this.converter = null;
                                } else if (dequeueOutputBuffer == -2) {
                                    this.format = mediaCodec.getOutputFormat();
                                    this.ready = false;
                                    FrameConverter frameConverter2 = this.converter;
                                    if (frameConverter2 != null) {
                                        frameConverter2.release();
                                    }
                                    this.converter = null;
                                    updateDimensions();
                                    Logger2.INSTANCE.setTag("tc8");
                                    LogLevel debugLevel = LogLevel.DEBUG;
                                    Throwable debugTrace = new Throwable();
                                    if (Logger2.INSTANCE.isLoggable(debugLevel)) {
                                        String message = "[" + getPixelFormat() + "] Decoder format changed: " + this.format;
                                        Logger2.INSTANCE.log(debugLevel, message, null, debugTrace);
                                    }
                                    Logger2.INSTANCE.setTag("tc8");
                                    LogLevel infoLevel = LogLevel.INFO;
                                    Throwable infoTrace = new Throwable();
                                    if (Logger2.INSTANCE.isLoggable(infoLevel)) {
                                        String message = "[" + getPixelFormat() + "] Decoder resolution changed " + this.width + "x" + this.height;
                                        Logger2.INSTANCE.log(infoLevel, message, null, infoTrace);
                                    }
                                } else if (dequeueOutputBuffer < 0) {
                                    Logger2.INSTANCE.setTag("tc8");
                                    LogLevel errorLevel = LogLevel.ERROR;
                                    Throwable errorTrace = new Throwable();
                                    if (Logger2.INSTANCE.isLoggable(errorLevel)) {
                                        String message = "[" + getPixelFormat() + "] Unexpected result from decoder. dequeueOutputBuffer: " + dequeueOutputBuffer;
                                        Logger2.INSTANCE.log(errorLevel, message, null, errorTrace);
                                    }
                                } else {
                                    ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(dequeueOutputBuffer);
                                    if (outputBuffer == null) {
                                        bitmap = null;
                                        break;
                                    }
                                    // Converts only after the 500 ms warm-up. For example, a first
                                    // buffer at 10,000 ms sets firstFrameTime, buffers up to
                                    // 10,500 ms yield null, and one at 10,501 ms is converted.
                                    if (this.ready && this.width > 0) {
                                        long currentTimeMillis = System.currentTimeMillis();
                                        long startTime = this.firstFrameTime;
                                        if (startTime == 0L) {
                                            this.firstFrameTime = currentTimeMillis;
                                            startTime = currentTimeMillis;
                                        }
                                        if (currentTimeMillis - startTime > 500L) {
                                            bitmap = convertToBitmap(outputBuffer, bufferInfo);
                                        } else {
                                            bitmap = null;
                                        }
                                    } else {
                                        bitmap = null;
                                    }
                                    // The buffer goes back to the codec without rendering;
                                    // convertToBitmap has already read its pixels out.
                                    mediaCodec.releaseOutputBuffer(dequeueOutputBuffer, false);
                                    if (bitmap != null) {
                                        break;
                                    }
                                }
                            }
                            // -1 is INFO_TRY_AGAIN_LATER: nothing more is ready, so the pass ends
                            // without a bitmap.
                            if (dequeueOutputBuffer == -1) {
                                bitmap = null;
                                break;
                            }
                            timeoutUs = 0L;
                        }
                    } catch (IllegalStateException e) {
                        // Codec state errors surface as a DecoderException with the same message
                        // as other decoder failures.
                        throw new DecoderException(String.format("%s decoder failed. Switching to software decoder...", Arrays.copyOf(new Object[]{getPixelFormat()}, 1)));
                    }
                }
                // After the first frame, only one pass is made, and its result, which may be null,
                // is returned.
                if (!isFirstFrame) {
                    return bitmap;
                }
                int nextAttempt = attempt + 1;
                if (attempt >= 3 || bitmap != null) {
                    break;
                }
                attempt = nextAttempt;
            }
            return bitmap;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the converter's shared bitmap holding this buffer in RGB_565. It returns null for an
     * empty buffer or a failed conversion, and throws DecoderException for an unmapped color
     * format. The same bitmap object is reused, so each call overwrites the previous result.
     */
    public final Bitmap convertToBitmap(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) throws DecoderException {
        ((Buffer) byteBuffer).position(bufferInfo.offset);
        ((Buffer) byteBuffer).limit(bufferInfo.offset + bufferInfo.size);
        // The position and limit set above restrict reads to the valid region the codec reported;
        // a zero size gives null.
        if (bufferInfo.size != 0) {
            // Map the decoder's color format to the native converter's input format
            int converterFormat = 2;
            // 19 and 2130706688 keep 2; 21, 2141391872 and 2141391876 give 3; 25 gives 5; 27 gives
            // 6; 2141391875 gives 100; anything else gives -1. For example, colorFormat 21 yields
            // converter format 3.
            switch (colorFormat) {
                case 19:
                case 2130706688:
                    break;
                case 21:
                case 2141391872:
                case 2141391876:
                    converterFormat = 3;
                    break;
                case 25:
                    converterFormat = 5;
                    break;
                case 27:
                    converterFormat = 6;
                    break;
                case 2141391875:
                    converterFormat = 100;
                    break;
                default:
                    converterFormat = -1;
                    break;
            }
            if (converterFormat == -1) {
                throw new DecoderException(String.format("%s decoder failed. Switching to software decoder...", Arrays.copyOf(new Object[]{getPixelFormat()}, 1)));
            }
            FrameConverter frameConverter = this.converter;
            if (frameConverter == null) {
                frameConverter = new FrameConverter(this.width, this.height, converterFormat);
                Logger2.INSTANCE.setTag("tc8");
                Logger2.INSTANCE.logLazy(new SeedProvider(this, (byte) 15));
            }
            // A change in converter format or frame size since the converter was built replaces
            // it.
            if (frameConverter.format != converterFormat || frameConverter.width != this.width || frameConverter.height != this.height) {
                frameConverter.release();
                frameConverter = new FrameConverter(this.width, this.height, converterFormat);
                Logger2.INSTANCE.setTag("tc8");
                LogLevel infoLevel = LogLevel.INFO;
                Throwable infoTrace = new Throwable();
                if (Logger2.INSTANCE.isLoggable(infoLevel)) {
                    Logger2.INSTANCE.log(infoLevel, "[" + getPixelFormat() + "] Color converter reinitialized", null, infoTrace);
                }
            }
            this.converter = frameConverter;
            ColorConverterNative colorConverter = frameConverter.converter;
            // The native converter is created lazily, once per FrameConverter.
            if (colorConverter == null) {
                colorConverter = new ColorConverterNative(frameConverter.format, 0);
                frameConverter.converter = colorConverter;
            }
            Bitmap bitmap = frameConverter.bitmap;
            // The bitmap is kept unless its width or height no longer matches. RGB_565 uses 2
            // bytes per pixel, which matches getBytesPerPixel.
            if (bitmap != null && bitmap.getWidth() == frameConverter.width) {
                if (frameConverter.bitmap.getHeight() != frameConverter.height) {
                    frameConverter.bitmap = Bitmap.createBitmap(frameConverter.width, frameConverter.height, Bitmap.Config.RGB_565);
                }
            } else {
                frameConverter.bitmap = Bitmap.createBitmap(frameConverter.width, frameConverter.height, Bitmap.Config.RGB_565);
            }
            int allocationByteCount = frameConverter.bitmap.getAllocationByteCount();
            Buffer buffer = frameConverter.buffer;
            // The direct staging buffer grows to the bitmap's byte count and never shrinks;
            // 1280x720 at 2 bytes per pixel needs 1,843,200 bytes.
            if (buffer == null || allocationByteCount > buffer.capacity()) {
                frameConverter.buffer = ByteBuffer.allocateDirect(allocationByteCount);
            }
            ((Buffer) frameConverter.buffer).rewind();
            int convertedWidth = frameConverter.width;
            int convertedHeight = frameConverter.height;
            ByteBuffer target = frameConverter.buffer;
            // A negative result means the conversion failed, and null is returned.
            if (colorConverter.colorConvert(byteBuffer, convertedWidth, convertedHeight, target, frameConverter.width, frameConverter.height) >= 0L) {
                Bitmap lockTarget = frameConverter.bitmap;
                // Holds the bitmap's monitor while copying, so code that synchronizes on the same
                // bitmap does not see a partly written frame.
                synchronized (lockTarget) {
                    frameConverter.bitmap.copyPixelsFromBuffer(frameConverter.buffer);
                }
                return frameConverter.bitmap;
            }
        }
        return null;
    }

    public final String getMimeType() {
        switch (codecType) {
            case 0:
                return "video/av01";
            case 1:
                return "video/avc";
            default:
                return "video/hevc";
        }
    }

    /**
     * Uses crop-width and crop-height when both are present, otherwise width and height. For
     * example, width 1920, height 1088, crop-width 1920 and crop-height 1080 give 1920x1080.
     */
    public final void updateDimensions() {
        MediaFormat mediaFormat = this.format;
        if (mediaFormat.containsKey("crop-width") && mediaFormat.containsKey("crop-height")) {
            this.width = mediaFormat.getInteger("crop-width");
            this.height = mediaFormat.getInteger("crop-height");
        } else {
            this.width = mediaFormat.getInteger("width");
            this.height = mediaFormat.getInteger("height");
        }
        this.colorFormat = mediaFormat.getInteger("color-format");
    }

    @Override
    public final int getBytesPerPixel() {
        // Two bytes per pixel, matching the RGB_565 bitmaps produced by convertToBitmap.
        return 2;
    }

    @Override
    public final String getPixelFormat() {
        switch (codecType) {
            case 0:
                return "AV1 HW";
            case 1:
                return "H264 HW";
            default:
                return "H265 HW";
        }
    }

    @Override
    public final int getBitDepth() {
        switch (codecType) {
            case 0:
                return 9;
            case 1:
                return 1;
            default:
                return 7;
        }
    }

    // Rethrows checked exceptions from methods that do not declare them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so at run time the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e) so that the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
