/*
 * Holds three HashMap references exactly as given, with no copying or checks.
 */
package unnamed;

import java.util.HashMap;

public final class MapTriple {

    public final HashMap byName, byId, byType;

    public MapTriple(HashMap byName, HashMap byId, HashMap byType) {
        this.byName = byName;
        this.byId = byId;
        this.byType = byType;

    }

}
