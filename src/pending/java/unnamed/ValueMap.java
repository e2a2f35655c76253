/*
 * Pairs graph parameters with a value map. getClass on each argument throws NullPointerException
 * when it is null.
 */
package unnamed;

import java.util.Map;

public final class ValueMap implements ParameterSource {

    public final GraphParameters source;
    public final Map values;

    public ValueMap(GraphParameters source, Map values) {
        source.getClass();
        values.getClass();
        this.source = source;
        this.values = values;
    }
}
