package unnamed;

public final class ThrottledDispatcher {
    public LifecycleState earliest;
    public StateChangeHandler processor;

    public final void dispatch(LifecycleOwner owner, LifecycleEvent event) {
        LifecycleState state = event.getTargetState();
        LifecycleState stateA = earliest;
        // While the event is handled, keep the lower of the current and the target state.
        earliest = state.compareTo(stateA) < 0 ? state : stateA;
        processor.onStateChanged(owner, event);
        // After the handler returns, earliest becomes the target state and the lower value is
        // dropped.
        earliest = state;
    }
}
