/*
 * Creates two named feature flags through the shared flag factory at class load, each with true as
 * its second argument.
 */
package unnamed;

public final class ServiceFlags {
    public static final FeatureFlag storeNullSafelistFlag;
    public static final FeatureFlag storeSafelistFlag;

    static {
        FlagFactory factory = FlagRegistry.FACTORY;
        storeNullSafelistFlag = factory.createFlag("measurement.service.store_null_safelist", true);
        storeSafelistFlag = factory.createFlag("measurement.service.store_safelist", true);
    }
}
