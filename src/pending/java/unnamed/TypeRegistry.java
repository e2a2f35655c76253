/*
 * Registry keyed by class, with each key mapping to a concurrent map. registerDefaults creates the
 * ObservableType map if it is missing and puts one default service entry into it. The pending
 * deque starts empty.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class TypeRegistry implements TypeLookup, ComponentSource {
    public final HashMap registry;
    public ArrayDeque pending;

    public TypeRegistry() {
        RegistryMarker marker = RegistryMarker.INSTANCE;
        this.registry = new HashMap();
        this.pending = new ArrayDeque();
    }

    public final void registerDefaults() {
        ServiceEntry serviceEntry = ServiceEntry.DEFAULT;
        MiscHelper miscHelper = MiscHelper.INSTANCE_FOR_BYTE_24;
        // Locking this instance makes the containsKey-then-put pair atomic for callers that also
        // lock it; the outer HashMap is not thread-safe on its own.
        synchronized (this) {
            if (!this.registry.containsKey(ObservableType.class)) {
                this.registry.put(ObservableType.class, new ConcurrentHashMap());
            }
            ((ConcurrentHashMap) this.registry.get(ObservableType.class)).put(miscHelper, serviceEntry);
        }
    }
}
