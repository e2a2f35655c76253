/*
 * Declares one long flag by name, read through the shared flag source, with 203600 as its default.
 */
package unnamed;

public final class StorageConsentFlags {

    public static final LongFlag storageConsentFlag;

    static {

        String name = "measurement.service.storage_consent_support_version";

        FlagSource source = (FlagSource) FlagSourceHolder.instance.source;
        storageConsentFlag = new LongFlag(name, source, 203600L);

    }

}
