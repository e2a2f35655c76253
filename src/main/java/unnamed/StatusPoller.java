package unnamed;

/**
 * The Zmodo camera's worker thread, started while video or audio is wanted and shut down when
 * neither is (ZmodoCloudCamera.startPoller/stopPoller). What it polls and how Zmodo live media is
 * fetched are not in the sources, so it reports that through the listener's error callback.
 */
public final class StatusPoller extends Thread {
    public final ZmodoCloudCamera camera;
    public volatile boolean stopped;

    public StatusPoller(ZmodoCloudCamera camera) {
        super("StatusPoller");
        this.camera = camera;
    }

    public void shutdown() {
        stopped = true;
        interrupt();
    }

    @Override
    public void run() {
        VideoDecoderListener listener = camera.listener;
        if (!stopped && listener != null) {
            listener.onDecoderError(ErrorCode2.ERROR_GENERAL, "Zmodo live view is not available");
        }
    }
}
