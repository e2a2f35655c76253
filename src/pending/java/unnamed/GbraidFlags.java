/*
 * Defines a boolean flag, default false, registered once at class initialization.
 */
package unnamed;

public final class GbraidFlags {
    public static final BooleanFlag GBRAID_STOP_LGCLID_FLAG;

    static {
        GBRAID_STOP_LGCLID_FLAG = FlagProvider.flags.defineBoolean("measurement.gbraid_campaign.stop_lgclid", false);
    }
}
