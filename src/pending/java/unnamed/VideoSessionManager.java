/*
 * Builds a video session manager from a SessionManagerBuilder, copying its context, settings,
 * clock and backoff policy and creating a SessionController from the config, clock and backoff
 * policy.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

public final class VideoSessionManager {
    public final SessionFactory sessionFactory;
    public final boolean enabled;
    public final TuyaSessionHelper backoffPolicy;
    public final SessionController sessionController;
    public final long timeoutMillis;
    public final ClockSource clock;
    public final CopyOnWriteArraySet listeners;
    public final Context context;
    public TimestampedRingBuffer configState;
    public final SparseArray sparseArray;
    public int state;
    public Pair pendingPair;
    public byte flags;
    public ConfigBuffer stream;

    public VideoSessionManager(SessionManagerBuilder builder) {
        context = builder.context;
        configState = new TimestampedRingBuffer((byte) 1);
        SessionFactory factory = (SessionFactory) builder.sessionFactory;
        // A missing session factory fails construction with NullPointerException.
        Objects.requireNonNull(factory);
        sessionFactory = factory;
        sparseArray = new SparseArray<>();
        SharedList sharedList = SharedLists.DEFAULT;
        SharedTable sharedTable = SharedTable.DEFAULT;
        enabled = builder.enabled;
        backoffPolicy = (TuyaSessionHelper) builder.backoffPolicy;
        // the builder's value is stored negated
        timeoutMillis = -builder.timeoutMillis;
        clock = (ClockSource) builder.clock;
        SessionConfig config = (SessionConfig) builder.config;
        // The controller gets the same clock and backoffPolicy instances held in this manager's
        // fields, so both share them.
        sessionController = new SessionController(config, clock, backoffPolicy);
        listeners = new CopyOnWriteArraySet<>();
        EventDispatcher dispatcher = new EventDispatcher();
        new EventDispatcherWrapper(dispatcher);
        // flags starts at zero, while state, pendingPair and stream keep their Java defaults.
        flags = 0;
    }
}
