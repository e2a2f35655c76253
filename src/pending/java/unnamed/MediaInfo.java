/*
 * Collects module names process-wide in a comma-joined string that starts with media3.common; a
 * name already registered is not appended again.
 */
package unnamed;

import java.util.HashSet;

public abstract class MediaInfo {
    public static final HashSet<String> registeredModules = new HashSet<>();
    public static String moduleNames = "media3.common";

    public static synchronized void registerModule(String name) {
        if (registeredModules.add(name)) {
            moduleNames = moduleNames + ", " + name;
        }
    }
}
