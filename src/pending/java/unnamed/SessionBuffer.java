/*
 * Holds a size limit, empty item, pending and history lists and a key index. It also holds one new
 * RequestHandler for each NavigationRequest registered when the buffer is built.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class SessionBuffer {
    public int limit;

    public final ArrayList items;
    public final ArrayList pending;
    public final LinkedHashMap indexByKey;
    public final ArrayList history;
    public final ArrayList handlers;

    public SessionBuffer(int limit) {
        this.limit = limit;
        this.items = new ArrayList();
        this.pending = new ArrayList(0);
        this.indexByKey = new LinkedHashMap(0);
        this.history = new ArrayList(0);
        Iterable requests = NavigationRequestRegistry.getAll();
        // Capacity comes from the registry's size when it is known, otherwise 10.
        ArrayList handlers = new ArrayList(CollectionUtils2.collectionSizeOrDefault(requests, 10));
        // One fresh handler per registered request
        for (NavigationRequest request : (Iterable<NavigationRequest>) requests) {
            handlers.add(new RequestHandler());
        }
        this.handlers = handlers;
    }
}
