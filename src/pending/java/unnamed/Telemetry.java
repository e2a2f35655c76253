/*
 * Groups an id with listener, sample and event lists that start empty and a property map that
 * keeps insertion order. The collection references are final, but the id can be reassigned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class Telemetry {
    public int id;
    public final ArrayList listeners;
    public final ArrayList samples;
    public final ArrayList events;
    public final LinkedHashMap properties;

    public Telemetry(int id, String processId) {
        this.id = id;
        this.listeners = new ArrayList(0);
        this.samples = new ArrayList(0);
        this.events = new ArrayList(0);
        this.properties = new LinkedHashMap(0);
        Marker5.Companion.getClass();
        Iterator iterator = MarkerRegistry.all().iterator();
        while (iterator.hasNext()) {
            ((Marker5) iterator.next()).getClass();
        }
    }
}
