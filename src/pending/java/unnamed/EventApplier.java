/*
 * Delivers one EventPayload to a listener and picks the callback by kind. The one-argument
 * constructor sets kind 0, which calls PlayerEventListener.onEvent. The two-argument constructor
 * sets kind 1, which calls StateListener.onChanged.
 */
package unnamed;

public final class EventApplier implements KeyTypeRegistry {
    public final byte kind;
    public final EventPayload payload;

    @Override
    public final void applyState(Object listener) {
        EventPayload state = payload;
        switch (kind) {
            case (byte) 0:
                ((PlayerEventListener) listener).onEvent(state);
                return;
            default:
                ((StateListener) listener).onChanged(state);
                int code = state.code;
                return;
        }
    }

    public EventApplier(EventPayload state) {
        this.kind = (byte) 0;
        this.payload = state;
    }

    public EventApplier(StateSnapshot state, EventPayload eventPayload) {
        this.kind = (byte) 1;
        this.payload = eventPayload;
    }
}
