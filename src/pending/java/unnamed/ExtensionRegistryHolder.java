/*
 * Supplies a process-wide registry, resolved on first use with double-checked locking on the
 * volatile instance field. The first call tries getEmptyRegistry reflectively on
 * ExtensionRegistryHolder2.registryClass and falls back to the EMPTY_REGISTRY built in the static
 * initializer. The outcome is cached, so the reflective lookup runs at most once.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class ExtensionRegistryHolder {
    public static volatile ExtensionRegistryHolder instance;
    public static final ExtensionRegistryHolder EMPTY_REGISTRY;

    static {
        ExtensionRegistryHolder registry = new ExtensionRegistryHolder();
        Map emptyMap = Collections.EMPTY_MAP;
        EMPTY_REGISTRY = registry;
    }

    public static ExtensionRegistryHolder getInstance() {
        Class probeClass = PlatformClasses.probeClass;
        ExtensionRegistryHolder current = instance;
        if (current == null) {
            ExtensionRegistryHolder result;
            synchronized (ExtensionRegistryHolder.class) {
                result = instance;
                if (result == null) {
                    // Prefer the registry provided by the full runtime when it is present.
                    Class registryClass = ExtensionRegistryHolder2.registryClass;
                    result = null;
                    if (registryClass != null) {
                        try {
                            // Any failure is swallowed and leads to the fallback, including a
                            // result of another type, since the cast is inside the try.
                            result = (ExtensionRegistryHolder) registryClass.getDeclaredMethod("getEmptyRegistry", new Class[0]).invoke(null, new Object[0]);
                        } catch (Exception e) {
                        }
                    }

                    if (result == null) {
                        result = EMPTY_REGISTRY;
                    }

                    instance = result;
                }
            }
            return result;
        }
        return current;
    }
}
