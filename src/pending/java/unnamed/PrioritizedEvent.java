/*
 * Immutable pair of an event payload and its priority, compared and hashed by both values.
 */
package unnamed;

public final class PrioritizedEvent {
    public final Object payload;  // event payload

    public final Priority priority;  // event priority

    public PrioritizedEvent(final Object payload, final Priority priority) {
        this.payload = payload;
        this.priority = priority;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PrioritizedEvent) {
            final PrioritizedEvent prioritizedEvent = (PrioritizedEvent)o;
            // Two events are equal only when both their payloads and their priorities are equal by
            // their own equals.
            return this.payload.equals(prioritizedEvent.payload) && this.priority.equals(prioritizedEvent.priority);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return ((1000003 * 1000003 ^ this.payload.hashCode()) * 1000003 ^ this.priority.hashCode()) * -721379959;
    }

    @Override
    public final String toString() {
        // code, productData and eventContext always print as null, since this class holds no such
        // fields.
        return "Event{code=" + null + ", payload=" + this.payload + ", priority=" + this.priority + ", productData=" + null + ", eventContext=" + null + "}";
    }
}
