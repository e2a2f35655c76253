/*
 * Holds one boolean flag, created once at class load through FlagRegistry.factory with a default
 * of false.
 */
package unnamed;

public final class MeasurementFlags {
    public static final BooleanFlag removeConflictingFirstPartyApisFlag = FlagRegistry.factory.createBoolean("measurement.remove_conflicting_first_party_apis.dev", false);

}
