// Stand-in for the Kount device-data-collection SDK's completion callback, as LoginWyzeActivity
// builds it. The SDK is not served by a registry.
package unnamed;

public final class CollectionCallback {
    public final CollectorListener listener;
    public final KountDataCollector collector;
    public final SuccessHandler successHandler;
    public final KountFailureHandler failureHandler;

    public CollectionCallback(CollectorListener listener, KountDataCollector collector, SuccessHandler successHandler,
            KountFailureHandler failureHandler) {
        this.listener = listener;
        this.collector = collector;
        this.successHandler = successHandler;
        this.failureHandler = failureHandler;
    }

    /** Passes the outcome on: success to the success handler, else the reason to the failure handler. */
    public void onComplete(String sessionId, Object deviceData, boolean success, SessionStatus status) {
        listener.onCollected(sessionId, deviceData);
        if (success) {
            successHandler.onSuccess(sessionId);
        } else {
            failureHandler.onFailure(sessionId, status);
        }
    }
}
