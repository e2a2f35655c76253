/*
 * Builds an Android AudioFocusRequest once from a listener, handler and audio attributes, and
 * keeps those inputs so two holders can be compared. equals checks the listener by identity, plus
 * the handler and attributes. hashCode also mixes in the fixed gain and ducking values passed to
 * the builder.
 */
package unnamed;

import android.media.AudioFocusRequest;
import android.os.Handler;

import java.util.Objects;

public final class AudioFocusHolder {

    public final AudioFocusRequest focusRequest;
    public final FocusChangeListener listener;
    public final Handler handler;
    public final AudioAttrs attributes;

    public AudioFocusHolder(FocusChangeListener listener, Handler handler, AudioAttrs attributes) {
        this.handler = handler;
        this.attributes = attributes;
        this.listener = listener;
        // Requests AUDIOFOCUS_GAIN, accepts a delayed gain, and delivers focus changes to the
        // listener on the given handler.
        this.focusRequest = new AudioFocusRequest.Builder(1)
                .setAudioAttributes(attributes.getAudioAttributes())
                .setWillPauseWhenDucked(false)
                .setOnAudioFocusChangeListener(listener, handler)
                .setAcceptsDelayedFocusGain(true)
                .build();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AudioFocusHolder)) return false;
        AudioFocusHolder that = (AudioFocusHolder) other;
        // Listeners are compared by identity, not with equals.
        if (this.listener != that.listener) return false;
        if (!this.handler.equals(that.handler)) return false;
        if (!Objects.equals(this.attributes, that.attributes)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(1, this.listener, this.handler, this.attributes, java.lang.Boolean.FALSE);
    }
}
