/*
 * Keeps the stores it was built with and two lazy values, each computed on first use through a
 * LazyResolver tagged 0 or 1. getSessionState returns the first value as a CameraGraph. resolveAll
 * maps each ErrorCode through the second value, a map, into an insertion-ordered set of StreamIds.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class SessionResolver {
    public final SessionStore primaryStore;
    public final GraphStateMachine secondaryStore;
    public final GraphListener cookieStore;
    public final SessionStore helper;
    public final LazyValue sessionLazy;
    public final LazyValue entryLazy;

    public SessionResolver(SessionStore store, GraphStateMachine session, GraphListener helper, SessionStore fallback) {
        this.primaryStore = store;
        this.secondaryStore = session;
        this.cookieStore = helper;
        this.helper = fallback;
        LazyResolver sessionLazy = new LazyResolver(this, (byte) 0);
        this.sessionLazy = new LazyValue(sessionLazy);
        LazyResolver sourceEntryLazy = new LazyResolver(this, (byte) 1);
        this.entryLazy = new LazyValue(sourceEntryLazy);
    }

    public final CameraGraph getSessionState() {
        return (CameraGraph) this.sessionLazy.getValue();
    }

    public final LinkedHashSet resolveAll(List list) {
        LinkedHashSet result = new LinkedHashSet();
        for (ErrorCode code : (List<ErrorCode>) list) {
            StreamId streamId = (StreamId) ((Map) this.entryLazy.getValue()).get(code);
            if (streamId != null) {
                // Codes with no mapping are skipped. Duplicate stream ids collapse to one entry
                // and keep their first-seen order.
                result.add(streamId);
            }
        }
        return result;
    }
}
