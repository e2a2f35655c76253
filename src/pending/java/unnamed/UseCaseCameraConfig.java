/*
 * Holds four camera graph parts; equality and hashing use only sessionConfigAdapter and
 * graphStateAdapter.
 */
package unnamed;

public final class UseCaseCameraConfig {
    public final Converter cameraGraphFactory;
    public final GraphStateAdapter graphStateAdapter;
    public final SessionConfigAdapter sessionConfigAdapter;
    public final LazyGraphConfigBundle lazyGraphConfigBundle;


    public UseCaseCameraConfig(Converter cameraGraphFactory, GraphStateAdapter graphStateAdapter, SessionConfigAdapter sessionConfigAdapter, LazyGraphConfigBundle lazyGraphConfigBundle) {
        this.cameraGraphFactory = cameraGraphFactory;
        this.graphStateAdapter = graphStateAdapter;
        this.sessionConfigAdapter = sessionConfigAdapter;
        this.lazyGraphConfigBundle = lazyGraphConfigBundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        Class<?> cls = obj != null ? obj.getClass() : null;
        if (!UseCaseCameraConfig.class.equals(cls)) {
            return false;
        }

        SessionConfigAdapter adapter = this.sessionConfigAdapter;
        UseCaseCameraConfig use2 = (UseCaseCameraConfig)obj;
        // Both adapters are compared by reference; cameraGraphFactory and lazyGraphConfigBundle
        // take no part, so configs that differ only there are equal.
        return adapter == use2.sessionConfigAdapter &&
                this.graphStateAdapter == use2.graphStateAdapter;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException if either adapter is null. With hashes a and b the result is
        // (a*31 + b)*31; for example, a=1 and b=2 give 33*31 = 1023.
        int hash = this.sessionConfigAdapter.hashCode();
        hash = hash * 31 + this.graphStateAdapter.hashCode();
        return hash * 31;
    }

    @Override
    public final String toString() {
        // sessionProcessor always prints as null, since the class has no such field.
        return "UseCaseCameraConfig(cameraGraphFactory=" + this.cameraGraphFactory + ", " +
                "graphStateToCameraStateAdapter=" + this.graphStateAdapter + ", " +
                "sessionConfigAdapter=" + this.sessionConfigAdapter + ", " +
                "sessionProcessor=" + null + ", " +
                "lazyGraphConfigBundle=" + this.lazyGraphConfigBundle + ')';
    }
}
