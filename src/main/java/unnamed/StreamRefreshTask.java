package unnamed;

/**
 * Stand-in for the Nest stream refresh (WebRtcSession.scheduleRefresh, kind 0), run shortly before the
 * stream's expiry. Extending the stream through the Nest API is not in the code, so the expiring stream
 * is reported as failed through the session's own error path.
 */
public final class StreamRefreshTask implements Runnable {
    public final WebRtcSession session;
    public final byte kind;

    public StreamRefreshTask(WebRtcSession session, byte kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final void run() {
        WebRtcSession.reportFatal(this.session, "Nest WebRTC stream extension is not in the code");
    }
}
