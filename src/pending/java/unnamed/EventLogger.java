/*
 * Logs an event by wrapping its two strings in a LogEvent and dispatching it, under this object's
 * lock.
 */
package unnamed;

import java.util.Set;

public final class EventLogger extends ActionQueueBase implements EventListener4 {

    public EventLogger(Set set) {
        super(set);
    }

    @Override
    public final synchronized void logEvent(String str, String str2) {
        dispatch(new LogEvent(str, str2));
    }
}
