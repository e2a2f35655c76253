/*
 * Looks up the protobuf ExtensionRegistry class by name once when this class loads, leaving
 * REGISTRY_CLASS null when it cannot be found.
 */
package unnamed;

public abstract class ExtensionRegistryHolder2 {
    public static final Class<?> REGISTRY_CLASS;

    static {
        Class<?> forName;
        try {
            forName = Class.forName("androidx.datastore.preferences.protobuf.ExtensionRegistry");
        } catch (ClassNotFoundException e) {
            // not on the classpath
            forName = null;
        }
        REGISTRY_CLASS = forName;
    }

}
