package unnamed;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.jvm.functions.Function1;

/**
 * The app-wide event bus the Raltara message listener posts device reports on. post hands an event to
 * the registered subscribers; postSticky also keeps it as the latest event of its class, handed to a
 * subscriber when it registers.
 */
public final class MessageBus {
    public static final MessageBus INSTANCE = new MessageBus();

    public final CopyOnWriteArrayList<Function1<Object, ?>> subscribers = new CopyOnWriteArrayList<>();
    public final HashMap<Class<?>, Object> stickyEvents = new HashMap<>();

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public final void register(Function1<Object, ?> subscriber) {
        this.subscribers.add(subscriber);
        Object[] sticky;
        synchronized (this.stickyEvents) {
            sticky = this.stickyEvents.values().toArray();
        }
        for (Object event : sticky) {
            subscriber.invoke(event);
        }
    }

    public final void unregister(Function1<Object, ?> subscriber) {
        this.subscribers.remove(subscriber);
    }

    public final void post(Object event) {
        for (Function1<Object, ?> subscriber : this.subscribers) {
            subscriber.invoke(event);
        }
    }

    public final void postSticky(Object event) {
        synchronized (this.stickyEvents) {
            this.stickyEvents.put(event.getClass(), event);
        }
        post(event);
    }
}
