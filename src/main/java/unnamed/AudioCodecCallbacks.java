/*
 * Callbacks for an audio codec session: opening, closing, status and text messages, volume levels,
 * and audio frames, which implementers may ignore through the empty default.
 */
package unnamed;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;

public interface AudioCodecCallbacks {
    void onStatus(String status);

    void onClosed();

    void onMessage(String message);

    void onOpened();

    void onVolume(short volume);

    default void onAudioFrame(AudioCodecContext context, byte[] data, int offset, int length, long timestamp) {
    }
}
