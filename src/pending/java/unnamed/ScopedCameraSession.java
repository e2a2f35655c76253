/*
 * Delegating type that carries a fixed scope; withContext returns a new instance bound to the
 * given context with the same scope and leaves this one unchanged.
 */
package unnamed;

public final class ScopedCameraSession extends DelegatingType {
    public final BuiltInsHolder scope;

    @Override
    public final BuiltInsHolder getScope() {
        return this.scope;
    }

    @Override
    public final TypeBase withContext(BaseDescriptor context) {
        return new ScopedCameraSession(context, this.scope);
    }

    public ScopedCameraSession(BaseDescriptor context, BuiltInsHolder scope) {
        super(context);
        this.scope = scope;
    }
}
