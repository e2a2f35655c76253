/*
 * Value object whose two fields always hold the shared EmptyState and EmptyListHolder instances.
 * equals compares both through Equality.areEqual, and hashCode adds the listeners hash to 31 times
 * the parameters hash, so equal objects hash alike.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class GraphParameters {
    public final Map parameters = EmptyState.INSTANCE;
    public final List listeners = EmptyListHolder.INSTANCE;

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof GraphParameters) {
                GraphParameters it = (GraphParameters) o;
                if (Equality.areEqual(this.parameters, it.parameters) && Equality.areEqual(this.listeners, it.listeners)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.listeners.hashCode() + (this.parameters.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "GraphParameters(parameters=" + this.parameters + ", listeners=" + this.listeners + ")";
    }

}
