/*
 * Contract for a player that accepts decoder listeners, can be released, and reports whether
 * release has happened.
 */
package unnamed;

public interface PlayerController2 {
    void addListener(VideoDecoderListener videoDecoderListener);

    void release();

    boolean isReleased();
}
