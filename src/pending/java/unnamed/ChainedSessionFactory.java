/*
 * Builds each Session2 from its predecessor, which may be null, giving it a fresh id, the
 * inherited chain id and the current epoch time.
 */
package unnamed;

import java.util.Locale;
import java.util.UUID;

public final class ChainedSessionFactory
{
    public final TimeSource timeSource;
    public final SingletonHolder store;

    public ChainedSessionFactory(TimeSource timeSource, SingletonHolder store)
    {
        this.timeSource = timeSource;
        this.store = store;
    }

    public final Session2 createNext(Session2 previous)
    {
        // A random UUID turned into 32 lowercase hex characters by dropping the hyphens.
        String sessionId = UUID.randomUUID().toString().replace("-", "").toLowerCase(Locale.ROOT);
        String chainId = previous != null ? previous.chainId : null;
        if (chainId == null)
        {
            // With no inherited chain id, the new session's own id starts a new chain.
            chainId = sessionId;
        }

        // A first session has depth 0, and each successor is one deeper.
        int depth = previous == null ? 0 : previous.depth + 1;
        return new Session2(TimeSource.now().epochMillis, depth, sessionId, chainId);
    }
}
