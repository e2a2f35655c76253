/*
 * Adds nothing to ListenerWrapperBase; it only passes the target to the base constructor.
 */
package unnamed;

public final class EventListenerWrapper extends ListenerWrapperBase {
    public EventListenerWrapper(ListenerTarget target) {
        super(target);
    }
}
