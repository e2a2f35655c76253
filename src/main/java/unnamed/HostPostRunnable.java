package unnamed;

/**
 * Runs on an AgoraStreamSession's handler thread when a cloud request of connect attempt
 * {@code attempt} failed (kind 0 the stream list, 1 the channel token). A failure of an older
 * attempt is ignored; otherwise the session reconnects.
 */
public final class HostPostRunnable implements Runnable {
    public final byte kind;
    public final int attempt;
    public final AgoraStreamSession host;

    public HostPostRunnable(byte kind, int attempt, AgoraStreamSession host) {
        this.kind = kind;
        this.attempt = attempt;
        this.host = host;
    }

    @Override
    public final void run() {
        AgoraStreamSession host = this.host;
        if (this.attempt != host.attemptCount || ((CameraState2) host.state).isIdle()) {
            return;
        }
        host.reconnect(this.kind == 0 ? "Failed to get Agora streams" : "Failed to get Agora token");
    }
}
