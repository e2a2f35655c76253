package unnamed;

import android.graphics.Bitmap;

import com.dalralix.dvr.video.codecs.VideoCodecContext;
import com.dalralix.dvr.video.jni.VideoCodecNative;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Software decoder: mediaFormat 0 is H264, 1 is H265, anything else MPEG4. It produces RGB_565
 * bitmaps.
 */
public final class SoftwareVideoDecoder extends CameraCodecBase {
    /**
     * These 64 bytes are appended after every packet as padding.
     */
    public final byte[] nalBuffer = new byte[64];
    public final byte mediaFormat;
    public VideoCodecNative codec;
    public VideoCodecContext codecContext;
    public Bitmap frameBitmap;
    public ByteBuffer inputBuffer;
    public ByteBuffer nalDirectBuffer;
    public long lastFrameTime;

    public SoftwareVideoDecoder(byte mediaFormat) {
        this.mediaFormat = mediaFormat;
    }

    @Override
    public void configure(VideoCodecContext codecContext) {
        // configure expects no codec to exist, so reconfiguring needs release first, as
        // decodeBitmap does.
        CoreUtils.assertNull(this.codec, null);
        this.codec = new VideoCodecNative(codecContext);
        this.codecContext = codecContext;
        this.lastFrameTime = System.currentTimeMillis();
    }

    @Override
    public boolean requiresSpsPps() {
        return false;
    }

    @Override
    public boolean isInitialized() {
        return this.codec != null;
    }

    @Override
    public boolean acceptsFrame(int i, int frameIndex, byte[] nalData) {
        byte format = this.mediaFormat;
        switch (format) {
            case 0:
                // The H.264 check sees frameIndex capped at 1000.
                return H264Parser.isH264KeyFrame(i, Math.min(frameIndex, 1000), nalData);
            case 1:
                return H264Parser.isH265KeyFrame(i, frameIndex, nalData);
            default:
                return true;
        }
    }

    @Override
    public void release() {
        VideoCodecNative current = this.codec;
        if (current != null) {
            current.closeCodec();
        }
        this.frameBitmap = null;
        this.inputBuffer = null;
        this.nalDirectBuffer = null;
        this.codec = null;
    }

    @Override
    public Bitmap decodeBitmap(int packetSize, int w, int h, long nanoTime, byte[] packet) {
        Bitmap result;
        CoreUtils.assertNotNull(this.codec, "Software codec should be initialized before");

        VideoCodecNative decoder = this.codec;
        byte[] padding = this.nalBuffer;
        // Example: a 1000-byte packet needs a 1064-byte direct buffer.
        int size = packetSize + padding.length;

        // The direct buffer is reused and only grown when a packet does not fit
        if (this.nalDirectBuffer == null || this.nalDirectBuffer.capacity() < size) {
            this.nalDirectBuffer = ByteBuffer.allocateDirect(size);
        }

        ByteBuffer nalBuf = this.nalDirectBuffer;
        ((Buffer) nalBuf).rewind();
        nalBuf.put(packet, 0, packetSize);
        nalBuf.put(padding, 0, padding.length);

        // Only packetSize is passed; the padding follows it in the buffer.
        decoder.consumeNalUnitsFromDirectBuffer2(nalBuf, packetSize, nanoTime);

        long now = System.currentTimeMillis();
        if (decoder.isFrameReady()) {
            this.lastFrameTime = now;
            int outputSize = decoder.getOutputByteSize();
            // The output buffer only grows; it is reused while large enough.
            if (this.inputBuffer == null || outputSize > this.inputBuffer.capacity()) {
                this.inputBuffer = ByteBuffer.allocateDirect(outputSize);
            }
            Buffer outBuf = (Buffer) this.inputBuffer;
            outBuf.rewind();

            long decodeResult = decoder.decodeFrameToDirectBuffer(this.inputBuffer);
            if (decodeResult >= 0L) {
                int width = decoder.getWidth();
                int height = decoder.getHeight();
                // The bitmap is recreated only when the frame dimensions change.
                if (this.frameBitmap == null || this.frameBitmap.getWidth() != width || this.frameBitmap.getHeight() != height) {
                    this.frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                }
                Bitmap bitmap = this.frameBitmap;
                // The copy runs under the bitmap's monitor, so readers that lock it never see a
                // half-written frame.
                synchronized (bitmap) {
                    bitmap.copyPixelsFromBuffer(outBuf);
                }
                // The same bitmap instance is returned for every frame and is overwritten by the
                // next decode.
                result = bitmap;
                return result;
            }

            // Any other negative result just yields null.
            if (decodeResult == -2L) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("xc8");
                LogLevel level = LogLevel.INFO;
                Throwable origin = new Throwable();
                if (logger.isLoggable(level)) {
                    String message = Strings.wrap("[", this.getPixelFormat(), "] Image size change detected. Restarting SW decoder.");
                    logger.log(level, message, (Throwable) null, origin);
                }

                VideoCodecContext context = this.codecContext;
                this.release();
                this.configure(context);
            }

            result = null;
        } else if (now - this.lastFrameTime > 30000L) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("xc8");
            LogLevel level = LogLevel.WARN;
            Throwable origin = new Throwable();
            if (logger.isLoggable(level)) {
                String message = Strings.wrap("[", this.getPixelFormat(), "] No frames decoded within 30 sec. Restarting SW decoder.");
                logger.log(level, message, (Throwable) null, origin);
            }

            VideoCodecContext context = this.codecContext;
            this.release();
            this.configure(context);
            result = null;
        } else {
            result = null;
        }

        return result;
    }

    @Override
    public int getBytesPerPixel() {
        // Matches the two bytes per pixel of RGB_565.
        return 2;
    }

    @Override
    public String getPixelFormat() {
        switch (this.mediaFormat) {
            case 0:
                return "H264 SW";
            case 1:
                return "H265 SW";
            default:
                return "MPEG4 SW";
        }
    }

    @Override
    public int getBitDepth() {
        switch (this.mediaFormat) {
            case 0:
                return 1;
            case 1:
                return 7;
            default:
                return 3;
        }
    }
}
