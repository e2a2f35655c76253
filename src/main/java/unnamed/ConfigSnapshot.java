/*
 * Holder of a value map and a list giving their order, both final references; EMPTY is one shared
 * empty instance.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ConfigSnapshot {
   public ConfigSnapshot(Map values, List order) {
      this.values = values;
      this.order = order;
   }

   static {
      // EMPTY uses the JDK's shared immutable empty map and list, so it cannot be filled through
      // its fields.
      EMPTY = new ConfigSnapshot(Collections.EMPTY_MAP, Collections.EMPTY_LIST);
   }

   public static final ConfigSnapshot EMPTY;
   public final Map values;
   public final List order;
}
