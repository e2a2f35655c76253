/*
 * Enum with three constants: UNKNOWN ordinal 0, DEFAULT 1, YUV 2.
 */
package unnamed;

public enum PixelFormat {
    UNKNOWN,
    DEFAULT,
    YUV;

    PixelFormat() {
    }
}
