/*
 * Named value list base with a nullability flag, for list reducers.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class NamedValueList implements ListReducer {
    public final String name;
    public final List values;
    public final boolean nullable;

    public NamedValueList(String name, List values, boolean nullable) {
        this.name = name;
        // A read-only view: later changes to the caller's list still show through it.
        this.values = Collections.unmodifiableList(values);
        this.nullable = nullable;
    }
}
