/*
 * A static initializer collects a single registry entry and copies the primary and secondary maps
 * of the result into two local HashMaps.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;

public abstract class CodecTables {

    public static final int FLAG = 0;

    static {
        BiometricPromptInfoBuilder message = ChannelBuffer.collect(Collections.singleton(RegistryEntry.INSTANCE));
        HashMap map1 = new HashMap();
        HashMap map2 = new HashMap();
        map1.putAll((HashMap) message.primaryMap);
        map2.putAll((HashMap) message.secondaryMap);
    }
}
