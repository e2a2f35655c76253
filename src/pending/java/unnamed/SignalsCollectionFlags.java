/*
 * Holds a single boolean flag, created once on class load from its key string with true as the
 * second argument.
 */
package unnamed;

public abstract class SignalsCollectionFlags {

    public static final SwitchingProvider3 SIGNALS_COLLECTION_ON_SERVICE_FLAG;

    static {
        SIGNALS_COLLECTION_ON_SERVICE_FLAG = SwitchingProvider3.ofBoolean("gads:signals_collection_on_service:enabled", true);
    }
}
