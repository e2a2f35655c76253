/*
 * Delivers the output's current playback parameters to each listener passed to accept, through
 * onPlaybackParametersChanged.
 */
package unnamed;

public final class SubscriberAdapter implements EventVisitor {
    public final TimeSource2 output;

    public SubscriberAdapter(TimeSource2 output) {
        this.output = output;
    }

    @Override
    public final void accept(Object listener) {
        ((PlayerEventListener2) listener).onPlaybackParametersChanged(output.parameters);
    }
}
