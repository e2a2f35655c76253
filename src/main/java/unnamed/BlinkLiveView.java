package unnamed;

/**
 * Blink's reply to a live view request (BlinkCloudCamera.fetchLiveViewUrl): the stream address
 * (rtsps:// or immis://), the command id polled while the view runs (-1 when absent), the live
 * view token and the polling interval in ms.
 */
public final class BlinkLiveView {
    public String server;
    public long commandId;
    public String token;
    public long pollIntervalMs;
}
