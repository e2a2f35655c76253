package unnamed;

public final class ScopeHolder implements ConfigProvider {

    public final Channel4 parent;
    public final TaskScheduler scope;

    /**
     * scope must be non-null. parent is not checked and may be null.
     */
    public ScopeHolder(Channel4 parent, TaskScheduler scope) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "scope");
        this.parent = parent;
        this.scope = scope;
    }

    @Override
    public final TaskScheduler getConfig() {
        return scope;
    }
}
