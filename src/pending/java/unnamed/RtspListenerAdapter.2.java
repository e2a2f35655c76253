// The rest of RtspListenerAdapter: library internals merged into it (a lazily created java.util.logging
// Logger per name, types 1 and 4); no app code builds an RtspListenerAdapter for these. Not built.
package unnamed;

import java.util.logging.Logger;

final class RtspListenerAdapter {
    public volatile Object cache;
    public final byte type;
    public Object state;
    public final Object owner;

    /**
     * settings, handler and formatter are not used; only the name is kept, as the logger name.
     */
    public RtspListenerAdapter(String name, LoggerSettings settings, LoggerHandler handler, LoggerFormatter formatter) {
        this.type = 1;
        this.owner = name;
        this.state = new Object();
    }

    public RtspListenerAdapter(Class clazz, byte type) {
        this.type = type;
        // Type 4 needs a LoggerLock in state because getClassLogger casts state to LoggerLock;
        // every other type gets a plain lock object for getLogger.
        switch (type) {
            case 4:
                this.state = new LoggerLock();
                this.owner = clazz.getName();
                return;
            default:
                this.state = new Object();
                this.owner = clazz.getName();
                return;
        }
    }

    // Lazily creates the logger named by owner, double-checked under the lock held in state.
    public final Logger getLogger() {
        Logger logger = (Logger) cache;
        if (logger != null) {
            return logger;
        }
        Logger current;
        synchronized (state) {
            current = (Logger) cache;
            if (current == null) {
                Logger created = Logger.getLogger((String) owner);
                // cache is written inside the lock before returning, so later calls take the
                // unlocked fast path and never create a second Logger.
                cache = created;
                return created;
            }
        }
        return current;
    }

    // Lazily creates the logger named by owner, double-checked under the LoggerLock held in state.
    public final Logger getClassLogger() {
        Logger logger = (Logger) cache;
        if (logger != null) {
            return logger;
        }
        Logger current;
        // The cast requires the Class constructor with type 4; any other state object throws
        // ClassCastException here.
        synchronized ((LoggerLock) state) {
            current = (Logger) cache;
            if (current == null) {
                cache = Logger.getLogger((String) owner);
                return (Logger) cache;
            }
        }
        return current;
    }
}
