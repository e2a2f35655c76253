package unnamed;

/**
 * The imaging settings a camera controller can set; the order matches the model's imaging request
 * keys 1 to 10.
 */
public enum AnalyticsType {
    BRIGHTNESS,
    CONTRAST,
    SHARPNESS,
    SATURATION,
    EXPOSURE,
    HUE,
    SHUTTER,
    QUALITY,
    COMPRESSION,
    FRAMERATE
}
