/*
 * Read interface for a map from string names to lists of string values, with default methods that
 * pass every entry to a two-argument callback and fetch a name's first value.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MultiValueMap {
    /** Forces the companion defaults to be initialized together with this interface. */
    boolean COMPANION_READY = initCompanion();

    static boolean initCompanion() {
        int marker = MultiValueMapDefaults.INIT;
        return true;
    }

    default void forEachEntry(TwoArgFunction action) {
        for (Map.Entry entry : (Set<Map.Entry>) entries()) {
            // Keys must be Strings and values Lists, or the casts throw.
            action.invoke((String) entry.getKey(), (List) entry.getValue());
        }
    }

    Set entries();

    boolean isReadOnly();

    List getValues(String str);

    default String getFirst(String str) {
        List values = getValues(str);
        // Returns null when getValues has no list for the name.
        if (values != null) {
            return (String) ListHelpers.firstOrNull(values);
        }
        return null;
    }

    boolean isEmpty();

    Set names();
}
