/*
 * Runs one of four deferred actions on an extractor output, chosen by mode. Mode 0 resets every
 * track buffer and drops its session, then releases the extractor and clears its input. Mode 1
 * asks the load callback to continue unless the output is released. Mode 2 marks loading complete,
 * and any other mode checks whether the output is prepared.
 */
package unnamed;

public final class ActionTask implements Runnable {
    public final byte mode;
    public final ExtractorOutputImpl owner;

    public ActionTask(ExtractorOutputImpl extractorOutputImpl, byte b) {
        this.mode = b;
        this.owner = extractorOutputImpl;
    }

    @Override
    public final void run() {
        byte b = this.mode;
        ExtractorOutputImpl extractorOutputImpl = this.owner;
        switch (b) {
            case 0:
                for (TrackBuffer trackBuffer : extractorOutputImpl.trackBuffers) {
                    trackBuffer.reset(true);
                    // Both session fields are cleared together, so a buffer never keeps state
                    // without a session.
                    if (trackBuffer.session != null) {
                        trackBuffer.session = null;
                        trackBuffer.sessionState = null;
                    }
                }
                ExtractorHolder extractorHolder = extractorOutputImpl.extractorHolder;
                Extractor extractor = (Extractor) extractorHolder.extractor;
                if (extractor != null) {
                    extractor.release();
                    extractorHolder.extractor = null;
                }
                extractorHolder.input = null;
                return;
            case 1:
                // Skipped after release so a released output is not asked to load again.
                if (!extractorOutputImpl.released) {
                    LoadCallback loadCallback = extractorOutputImpl.callback;
                    loadCallback.onContinueLoading(extractorOutputImpl);
                }
                return;
            case 2:
                extractorOutputImpl.loadCompleted = true;
                return;
            default:
                extractorOutputImpl.checkPrepared();
                return;
        }
    }
}
