/*
 * Shared singleton with no parameters. Every lookup finds nothing and both set views return the
 * same empty name set, and it equals any ParametersInterface that reports itself empty.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public final class EmptyParameterValues implements ParametersInterface {

    public static final EmptyParameterValues INSTANCE = new EmptyParameterValues();

    @Override
    public final Set entries() {
        return EmptyNameSet.INSTANCE;
    }

    @Override
    public final boolean isCaseInsensitive() {
        return true;
    }

    @Override
    public final List getAll(String name) {
        // Throws NullPointerException for a null name, and returns null rather than an empty list
        // for every other name.
        name.getClass();
        return null;
    }

    @Override
    public final boolean equals(Object object) {
        // Equality depends only on emptiness, so any other empty implementation compares equal to
        // this one.
        return object instanceof ParametersInterface && ((ParametersInterface) object).isEmpty();
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final Set names() {
        return EmptyNameSet.INSTANCE;
    }

    @Override
    public final String toString() {
        return "Parameters " + EmptyNameSet.INSTANCE;
    }
}
