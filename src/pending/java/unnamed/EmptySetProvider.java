/*
 * Singleton scope whose three set getters each return the one EmptyNameSet.INSTANCE, so callers
 * share that object and never get a new set.
 */
package unnamed;

import java.util.Set;

public final class EmptySetProvider extends ScopeBase {

    public static final EmptySetProvider INSTANCE = new EmptySetProvider();

    @Override
    public final Set getFirstSet() {
        return EmptyNameSet.INSTANCE;
    }

    @Override
    public final Set getSecondSet() {
        return EmptyNameSet.INSTANCE;
    }

    @Override
    public final Set getThirdSet() {
        return EmptyNameSet.INSTANCE;
    }
}
