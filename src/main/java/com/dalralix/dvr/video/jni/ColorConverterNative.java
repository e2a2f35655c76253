package com.dalralix.dvr.video.jni;

import java.nio.ByteBuffer;

public final class ColorConverterNative {

    /**
     * Only native code uses this field. Keep its name and type, since JNI finds fields by name and
     * signature.
     */
    private long _pColorContext;

    public ColorConverterNative(
            int nFromColor,
            int nToColor
    ) {
        // The library must be loaded before initConverter, the first native call. Later loads of
        // the same name are ignored.
        System.loadLibrary("ffmpeg");
        initConverter(nFromColor, nToColor);
    }

    /**
     * Initialize color converter.
     *
     * @param nFromColor source pixel format
     * @param nToColor   destination pixel format
     */
    private native void initConverter(
            int nFromColor,
            int nToColor
    );

    /**
     * Convert color
     *
     * @param bufferFrom   direct memory buffer with image in source format
     * @param nWidthFrom   source buffer width
     * @param nHeightFrom  source buffer height
     * @param bufferTo     destination memory buffer with image in destination format
     * @param nWidthTo     destination buffer width
     * @param nHeightTo    destination buffer height
     */
    public native long colorConvert(
            ByteBuffer bufferFrom,
            int nWidthFrom,
            int nHeightFrom,
            ByteBuffer bufferTo,
            int nWidthTo,
            int nHeightTo
    );

    /** Get format of 'to' buffer. */
    public native int getToColor();

    /** Release all allocated native resources. */
    public native void closeConverter();

    /**
     * Frees native resources when the object is collected. Closing runs before super.finalize.
     */
    @Override
    public final void finalize() throws Throwable {
        closeConverter();
        super.finalize();
    }

}
