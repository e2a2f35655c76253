/*
 * Provides a lazily created shared instance through double-checked locking, alongside an instance
 * built eagerly when the class loads.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class LazySingleton {

    public static LazySingleton getInstance() {
        LazySingleton lazySingleton = instance;
        if (lazySingleton != null) {
            return lazySingleton;
        }
        synchronized (LazySingleton.class) {
            // The second check inside the lock lets only the first thread to take it create the
            // instance.
            LazySingleton lazySingleton2 = instance;
            if (lazySingleton2 != null) {
                return lazySingleton2;
            }
            int unused = SdkInfo.version;
            instance = AdpcmDecoder.createDefault();
            return instance;
        }
    }

    /**
     * Volatile so a thread that skips the lock still sees a fully published instance.
     */
    public volatile static LazySingleton instance;

    public final static LazySingleton eagerInstance;

    static {
        LazySingleton lazySingleton = new LazySingleton();
        Map map = Collections.EMPTY_MAP;
        eagerInstance = lazySingleton;
    }
}
