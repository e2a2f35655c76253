/*
 * Holds a shared map in which setZero stores 0.0 under a given key, under the instance lock.
 */
package unnamed;

import java.util.HashMap;

public final class DoubleMap {
    public final HashMap values = new HashMap();

    public final synchronized void setZero(String key) {
        this.values.put(key, Double.valueOf(0.0d));
    }
}
