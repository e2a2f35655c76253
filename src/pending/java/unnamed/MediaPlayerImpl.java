/*
 * Sets up player state from a PlayerBuilder. It copies the context, handler factory, bandwidth
 * meter, graph-factory loader and live flag. It then builds a SessionManager from the builder's
 * session factory together with that meter and handler factory. A playback starts with the
 * position at the sentinel value, window index -1, playback state 0 and no listeners.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;

import java.util.concurrent.CopyOnWriteArraySet;

public final class MediaPlayerImpl {
    public static final SharedDefault DEFAULT_INSTANCE = new SharedDefault((byte) 1);
    public final HandlerFactory clockSource;
    public final Context context;
    public final BandwidthMeter bandwidthMeter;
    public final CopyOnWriteArraySet listeners;
    public final long durationUs;
    public final GraphFactoryLoader listener;
    public final SessionManager sessionManager;
    public final SparseArray trackMap;
    public final boolean isLive;
    public long positionMs;
    public Pair pendingState;
    public int windowIndex;
    public int retryCount;
    public HandlerMessenger messageQueue;
    public byte playbackState;
    public TimestampedRingBuffer mediaClock;

    public MediaPlayerImpl(PlayerBuilder playerBuilder) {
        this.context = playerBuilder.context;
        this.mediaClock = new TimestampedRingBuffer((byte) 0);
        GraphFactoryLoader graphFactoryLoaderInterface = (GraphFactoryLoader) playerBuilder.graphFactoryLoader;
        // getClass throws NullPointerException when the builder has no loader, so construction
        // fails before any other field is set.
        graphFactoryLoaderInterface.getClass();
        this.listener = graphFactoryLoaderInterface;
        this.trackMap = new SparseArray();
        CollectionCursor emptyCursor = ImmutableCollection2.EMPTY_CURSOR;
        ImmutableObjectArrayList staticMediaSourceList = ImmutableObjectArrayList.EMPTY;
        this.isLive = playerBuilder.isLive;
        this.clockSource = (HandlerFactory) playerBuilder.handlerFactory;
        long positionOffsetMs = playerBuilder.durationUs;
        // The sentinel -9223372036854775807 is kept as it is. Any other value is negated, for
        // example 5000 becomes -5000.
        this.durationUs = (positionOffsetMs == -9223372036854775807L) ? -9223372036854775807L : -positionOffsetMs;
        this.bandwidthMeter = (BandwidthMeter) playerBuilder.bandwidthMeter;
        this.sessionManager = new SessionManager((SessionFactory) playerBuilder.sessionManager, bandwidthMeter, clockSource);
        this.listeners = new CopyOnWriteArraySet();
        OptionSetBuilder clock = new OptionSetBuilder();
        new androidx.media3.common.b(clock);
        // Starts at the same sentinel, with window index -1 marking that no window is selected
        // yet.
        this.positionMs = -9223372036854775807L;
        this.windowIndex = -1;
        this.playbackState = 0;
    }

}
