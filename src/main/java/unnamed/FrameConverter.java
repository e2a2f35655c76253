/*
 * Groups a native color converter with the bitmap and byte buffer it uses, for frames of one fixed
 * width, height and format.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dalralix.dvr.video.jni.ColorConverterNative;

import java.nio.ByteBuffer;

public final class FrameConverter {
    public Bitmap bitmap;
    public ByteBuffer buffer;
    public ColorConverterNative converter;
    public final int width;
    public final int height;
    public final int format;

    /**
     * Closes the native converter only when one is set, then clears all three references, so a
     * second call closes nothing.
     */
    public final void release() {
        ColorConverterNative converter = this.converter;
        if (converter != null) {
            converter.closeConverter();
        }

        this.converter = (ColorConverterNative) null;
        this.buffer = (ByteBuffer) null;
        this.bitmap = (Bitmap) null;
    }

    public FrameConverter(int width, int height, int format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }
}
