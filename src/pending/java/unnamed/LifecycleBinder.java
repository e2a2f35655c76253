/*
 * Connects a LifecycleHandler to annotation-based lifecycle dispatch, passing start, stop and
 * destroy events to it unchanged. Each call forwards the owner received with the event, not the
 * stored owner field.
 */
package unnamed;

public final class LifecycleBinder implements LifecycleObserver {

    public final LifecycleOwner owner;
    public final LifecycleHandler observer;

    public LifecycleBinder(LifecycleOwner lifecycleOwner, LifecycleHandler observer) {
        this.owner = lifecycleOwner;
        this.observer = observer;
    }

    @HandlesLifecycleEvent(LifecycleEvent.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        this.observer.onDestroy(owner);
    }

    @HandlesLifecycleEvent(LifecycleEvent.ON_START)
    public void onStart(LifecycleOwner owner) {
        this.observer.onStart(owner);
    }

    @HandlesLifecycleEvent(LifecycleEvent.ON_STOP)
    public void onStop(LifecycleOwner owner) {
        this.observer.onStop(owner);
    }
}
