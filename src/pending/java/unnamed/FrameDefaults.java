/*
 * Holds a shared SubtitleFactory, built from the byte 25, as a static default.
 */
package unnamed;

public abstract class FrameDefaults {
    public static final SubtitleFactory DEFAULT_FRAME = new SubtitleFactory((byte) 25);
}
