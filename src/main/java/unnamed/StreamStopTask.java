package unnamed;

/** Kind 0: stops the Nest WebRTC stream with the given media session id (WebRtcSession.release). */
public final class StreamStopTask implements Runnable {
    public final WebRtcSession session;
    public final String sessionId;
    public final byte kind;

    public StreamStopTask(WebRtcSession session, String sessionId, byte kind) {
        this.session = session;
        this.sessionId = sessionId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.session.stopStream(this.sessionId);
    }
}
