/*
 * Lists the two pixel formats video output can take: RGB565 or a raw copy.
 */
package unnamed;

public enum VideoPixelFormat {
    VIDEO_RGB565,
    VIDEO_RAW_COPY
}
