/*
 * Maps each Extension under a key made of its descriptor number and containing type; a later
 * register with the same key replaces the earlier one. The no-argument constructor uses a mutable
 * HashMap. The int constructor uses the shared empty map, so register on that instance throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SessionRegistry {
    public static final int NO_SESSION = 0;
    public final Map entries;

    static {
        // The empty instance is created and not kept
        new SessionRegistry(0);
    }

    public SessionRegistry(int ignored) {
        this.entries = Collections.EMPTY_MAP;
    }

    public SessionRegistry() {
        this.entries = new HashMap();
    }

    public final void register(Extension ext) {
        MessageType containingType = ext.containingType;
        short number = ext.descriptor.number;
        ExtensionKey key = new ExtensionKey(number, containingType);
        this.entries.put(key, ext);
    }
}
