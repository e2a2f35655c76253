package unnamed;

import java.util.HashSet;

public abstract class ModuleRegistry {

    public static final HashSet<String> registeredNames = new HashSet<>();

    public static String registeredList = "media3.common";

    /** Appends the module name to the registered list the first time it is seen. */
    public static synchronized void register(String module) {
        if (registeredNames.add(module)) {
            registeredList = registeredList + ", " + module;
        }
    }
}
