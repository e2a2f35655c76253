/*
 * Holds one shared default SubtitleDecoderFactory, built with mode byte zero.
 */
package unnamed;

public abstract class DefaultHolder {
    public static final SubtitleDecoderFactory DEFAULT = new SubtitleDecoderFactory((byte) 0);
}
