/*
 * Decodes JPEG frames into Android bitmaps. configure builds one BitmapFactory.Options set to
 * RGB_565 and mutable, release drops it, and isInitialized reports whether it exists. decodeBitmap
 * needs configure to have run and reuses those options for every frame. For each frame it reads
 * only the image bounds, picks a power-of-two sample size that brings the image near the requested
 * maximum, then decodes the pixels, retrying once when decoding throws. No SPS/PPS is needed and
 * every frame is accepted.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

public final class JpegVideoCodec extends CameraCodecBase {

    public static final byte[] EMPTY_BYTES = {};
    /** The start of a JPEG image: SOI (FF D8) and the first marker's FF. */
    public static final byte[] JPG_MARKER = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
    /**
     * Created by configure and cleared by release. decodeBitmap rewrites its sample size, bounds
     * flag and inBitmap on every call, so all decodes on one instance share this single object.
     */
    public BitmapFactory.Options options;

    @Override
    public final void configure(VideoCodecContext context) {
        CoreUtils.assertNull(options, null);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes two bytes per pixel, which is the figure getBytesPerPixel reports.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 1;
        options.inDither = false;
        options.inScaled = true;
        options.inJustDecodeBounds = false;
        options.inMutable = true;
        this.options = options;
    }

    @Override
    public final boolean isInitialized() {
        return options != null;
    }

    @Override
    public final boolean requiresSpsPps() {
        return false;
    }

    @Override
    public final boolean acceptsFrame(int frameType, int length, byte[] frameData) {
        return true;
    }

    @Override
    public final void release() {
        // After this, isInitialized returns false, and decodeBitmap's not-null check fails until
        // configure runs again.
        options = null;
    }

    @Override
    public final int getBitDepth() {
        return 0;
    }

    @Override
    public final int getMemoryPerCamera(int i) {
        return 1;
    }

    @Override
    public final int getBytesPerPixel() {
        return 2;
    }

    @Override
    public final Bitmap decodeBitmap(int length, int maxDecodeWidth, int maxDecodeHeight, long frameTimestamp,
                                     byte[] frameData) {
        byte[] data = frameData;
        CoreUtils.assertNotNull(options, "JPEG codec should be initialized before");
        BitmapFactory.Options options = this.options;
        options.inSampleSize = 1;
        // Read only the image bounds first
        options.inJustDecodeBounds = true;
        // Any reuse bitmap is held aside during the bounds-only pass and put back once it is done.
        Bitmap bitmap = options.inBitmap;
        options.inBitmap = null;
        BitmapFactory.decodeByteArray(data, 0, length, options);
        options.inBitmap = bitmap;
        options.inJustDecodeBounds = false;
        // BitmapFactory reports -1 sizes when it cannot parse the header, so undecodable data
        // returns null.
        if (options.outWidth == -1 || options.outHeight == -1) {
            return null;
        }
        // A zero limit falls back to 320x240. Each ratio below is a scale factor no larger than 1.
        int targetWidth = maxDecodeWidth == 0 ? 320 : maxDecodeWidth;
        int targetHeight = maxDecodeHeight == 0 ? 240 : maxDecodeHeight;
        float widthRatio = 1.0f;
        float heightRatio = 1.0f;
        // When both sides exceed the target, the longer side sets the scale and the aspect ratio
        // keeps the other side in proportion. For example, 1920x1080 into 640x480 gives 640/1920
        // and 640*0.5625/1080, which are both 1/3.
        if (targetWidth < options.outWidth && targetHeight < options.outHeight) {
            float coefficient = ((float) options.outHeight) / ((float) options.outWidth);
            if (options.outWidth > options.outHeight) {
                widthRatio = ((float) targetWidth) / ((float) options.outWidth);
                heightRatio = (((float) targetWidth) * coefficient) / ((float) options.outHeight);
            } else {
                widthRatio = (((float) targetHeight) / coefficient) / ((float) options.outWidth);
                heightRatio = ((float) targetHeight) / ((float) options.outHeight);
            }
        } else if (targetHeight < options.outHeight) {
            // Only the height exceeds its target, so the height ratio scales both sides. For
            // example, 640x720 into 640x480 gives 2/3.
            widthRatio = ((float) targetHeight) / ((float) options.outHeight);
            heightRatio = widthRatio;
        } else if (targetWidth < options.outWidth) {
            widthRatio = ((float) targetWidth) / ((float) options.outWidth);
            heightRatio = widthRatio;
        } else {
            // The image already fits, so both ratios stay 1 and the sample size becomes 1.
            heightRatio = 1.0f;
        }
        // Power-of-two sample size derived from the smaller scale ratio
        options.inSampleSize = (int) Math.pow(2.0d, Math.floor(Math.log(1.0f / (widthRatio < heightRatio ? widthRatio : heightRatio)) / 0.6931471805599453d));
        options.inBitmap = null;
        Bitmap decoded;
        // Only when neither limit is positive does an OutOfMemoryError get one retry at double the
        // sample size. With a limit set, the error propagates.
        if (maxDecodeHeight <= 0 && maxDecodeWidth <= 0) {
            try {
                try {
                    decoded = BitmapFactory.decodeByteArray(data, 0, length, options);
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException from the first decode leads to one more attempt
                    // with no reuse bitmap.
                    options.inBitmap = null;
                    decoded = BitmapFactory.decodeByteArray(data, 0, length, options);
                }
            } catch (OutOfMemoryError e2) {
                options.inBitmap = null;
                options.inSampleSize <<= 1;
                decoded = BitmapFactory.decodeByteArray(data, 0, length, options);
            }
        } else {
            try {
                decoded = BitmapFactory.decodeByteArray(data, 0, length, options);
            } catch (IllegalArgumentException e) {
                options.inBitmap = null;
                decoded = BitmapFactory.decodeByteArray(data, 0, length, options);
            }
        }
        return decoded;
    }

    @Override
    public final String getPixelFormat() {
        return "JPEG";
    }
}
