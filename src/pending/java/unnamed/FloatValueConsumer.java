/*
 * Delivers a stored volume level to a listener, which invoke casts to PlayerEventListener2 before
 * calling onVolumeChanged.
 */
package unnamed;

public final class FloatValueConsumer implements EventVisitor {
    public final float value;

    public FloatValueConsumer(float volumeLevel) {
        this.value = volumeLevel;
    }

    @Override
    public final void invoke(Object listener) {
        float level = this.value;
        ((PlayerEventListener2) listener).onVolumeChanged(level);
    }
}
