/*
 * Final set-backed type whose constructor only passes the given set to the ActionQueueBase
 * constructor.
 */
package unnamed;

import java.util.Set;

public final class ImmutableSetWrapper extends ActionQueueBase {
    public ImmutableSetWrapper(Set set) {
        super(set);
    }
}
