package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of an intercom call's audio sender (HiChipThread attaches the call once the
 * camera accepted the talk session). The sender walks the list for each block it produces;
 * listeners may attach and detach from any thread.
 */
public final class ListenerRegistry {
    public final List<Object> listeners = new CopyOnWriteArrayList<>();

    public void attach(Object listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void detach(Object listener) {
        this.listeners.remove(listener);
    }
}
