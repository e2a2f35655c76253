package unnamed;

import android.os.Handler;

public final class DelayedCallback implements EventVisitor, androidx.media3.extractor.ExtractorsFactory {

    public final long startTimeMs;

    public DelayedCallback(final long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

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

    /**
     * Each call returns a new one-element array built with startTimeMs.
     */
    @Override
    public androidx.media3.extractor.Extractor[] createExtractors() {
        return new OffsetExtractor[]{new OffsetExtractor(startTimeMs)};
    }
}
