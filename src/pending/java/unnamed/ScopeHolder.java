/*
 * Pairs a parent channel with a coroutine context and returns that context as its configuration.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ScopeHolder implements ConfigProvider {

    public final Channel4 parent;
    public final CoroutineContext scope;

    public ScopeHolder(Channel4 parent, CoroutineContext scope) {
        // Construction throws if scope is null. parent is not checked.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "scope");
        this.parent = parent;
        this.scope = scope;
    }

    @Override
    public final CoroutineContext getConfig() {
        return scope;
    }
}
