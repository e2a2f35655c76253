// The rest of DelayedCallback: the media3 audio renderer's position-advancing sink listener role (EventVisitor over
// AudioSinkListener/AudioRendererState), a library copy; nothing in the app builds a DelayedCallback for it. Not built.
package unnamed;

import android.os.Handler;

// ---- DelayedCallback.java: class DelayedCallback implements EventVisitor ----
    /**
     * Only the host's active listener is acted on; events from any other listener are ignored.
     */
    @Override
    public void visit(final Object source) {
        final AudioSinkListener player = (AudioSinkListener) source;
        AudioSinkHost host = player.owner;
        if (player == host.activeListener) {
            WrappedDelegate wrapper = host.listener;
            if (wrapper != null) {
                AudioRendererState renderer = (AudioRendererState) wrapper.delegate;
                renderer.positionAdvancing = true;
                ValueAnimator2 dispatcher = renderer.eventDispatcher;
                Handler handler = (Handler) dispatcher.primary;
                // positionAdvancing is set even when no handler exists to post the event.
                if (handler != null) {
                    handler.post(new AdvancingEvent(dispatcher, startTimeMs));
                }
            }
        }
    }

