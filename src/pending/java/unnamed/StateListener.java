/*
 * Callbacks for lifecycle changes: started, paused, resumed, stopped, released, and errors with
 * details.
 */
package unnamed;

public interface StateListener {
    void onError(RewardItemStub errorType, String message, String responseInfo);

    void onPaused();

    void onReleased();

    void onResumed();

    void onStarted();

    void onStopped();
}
