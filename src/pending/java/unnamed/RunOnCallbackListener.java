/*
 * StreamCallbacks adapter that runs the stored action on each onEvent call, without passing the
 * event on. Every other callback does nothing.
 */
package unnamed;

public final class RunOnCallbackListener implements StreamCallbacks {
    public final DispatchRunnable4 action;

    public RunOnCallbackListener(DispatchRunnable4 dispatchRunnable4) {
        this.action = dispatchRunnable4;
    }

    @Override
    public final void onEventBegin(StreamEvent event) {
    }

    @Override
    public final void onIdle() {
    }

    @Override
    public final void onEvent(StreamEvent event) {
        this.action.run();
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onEventEnd(StreamEvent event) {
    }
}
