/*
 * Base value supplier whose bindings are a read-only view over the map passed in.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapBackedBase implements ValueSupplier {
    public final Map bindings;

    public MapBackedBase(LinkedHashMap bindings) {
        this.bindings = Collections.unmodifiableMap(bindings);
    }
}
