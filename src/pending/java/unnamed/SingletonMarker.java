/*
 * Singleton marker: every instance compares equal, and all of them share the hash code of the
 * class object.
 */
package unnamed;

public final class SingletonMarker extends MarkerBase {
    public static final SingletonMarker INSTANCE = new SingletonMarker();

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof SingletonMarker;
    }

    @Override
    public final int hashCode() {
        return SingletonMarker.class.hashCode();
    }
}
