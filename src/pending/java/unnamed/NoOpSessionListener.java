/*
 * Implements every SessionCallbacks method with an empty body. Each event method ignores its
 * argument, and getSession returns null, so callers that use it must handle null.
 */
package unnamed;

public final class NoOpSessionListener implements SessionCallbacks {
    @Override // unnamed.SessionCallbacks
    public final SessionData getSession() {
        return null;
    }

    @Override // unnamed.SessionCallbacks
    public final void onClose() {
    }

    @Override // unnamed.SessionCallbacks
    public final void onMetadata(SessionMetadata sessionMetadata) {
    }

    @Override // unnamed.SessionCallbacks
    public final void onSessionData(SessionData sessionData) {
    }

    @Override // unnamed.SessionCallbacks
    public final void onStart() {
    }

    @Override // unnamed.SessionCallbacks
    public final void onStatus(int i) {
    }
}
