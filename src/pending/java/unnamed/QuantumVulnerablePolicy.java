/*
 * Checks each crypto service against a three-phase timeline. Before deprecatedAfter the service
 * passes silently, and until disallowedAfter it passes with an INFO log. After that it passes only
 * for ANY, VERIFYING, DECRYPTION or VERIFICATION purposes when allowLegacy is set, and otherwise
 * checkService throws CodecFailure. fromName builds the preset policies, and the constructor
 * rejects missing or inverted dates.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;

/**
 * Represents policy to allow, deprecate, or disallow use of a set of quantum-vulnerable crypto
 * services, indexed by the service name and parameters, after a given date.
 */
public final class QuantumVulnerablePolicy
        extends CryptoPolicy {
    public static final Date NIST_DEPRECATED_AFTER;
    public static final Date NIST_DISALLOWED_AFTER;

    public final Date deprecatedAfter;
    public final Date disallowedAfter;
    public final boolean allowLegacy;
    public final boolean includeDates;

    public static final Date EPOCH = new Date(0);
    public static final Date MAX_DATE = new Date(Long.MAX_VALUE);

    static {
        // clear() zeroes every field before the year, month and day are set, so each limit is
        // exactly midnight UTC; a fresh Calendar is taken for the second limit.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(2031, Calendar.JANUARY, 1);
        NIST_DEPRECATED_AFTER = cal.getTime();
        cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(2036, Calendar.JANUARY, 1);
        NIST_DISALLOWED_AFTER = cal.getTime();
    }

    public QuantumVulnerablePolicy(Date deprecatedAfter, Date disallowedAfter, boolean allowLegacy, boolean includeDates) {
        super();
        
        if (deprecatedAfter == null || disallowedAfter == null) {
            NullErrors.raise("dates cannot be null");
            throw null;
        }
        // Equal dates pass because before is strict; the legacy and reject presets rely on this,
        // setting both limits to EPOCH.
        if (disallowedAfter.before(deprecatedAfter)) {
            ArgumentErrors.raise("disallowedAfter cannot precede deprecatedAfter");
            throw null;
        }
        // Both dates are copied, so later changes to the caller's Date objects do not move this
        // policy's limits.
        this.deprecatedAfter = new Date(deprecatedAfter.getTime());
        this.disallowedAfter = new Date(disallowedAfter.getTime());
        this.allowLegacy = allowLegacy;
        this.includeDates = includeDates;
    }

    public static QuantumVulnerablePolicy fromName(String policyName) {
        // Names are matched after trimming and ASCII lowercasing, so " NIST " selects the nist
        // preset; the error message uses the name as given.
        String name = AsciiStrings.toLowerCase(policyName.trim());
        if (name.equals("nist")) {
            return new QuantumVulnerablePolicy(NIST_DEPRECATED_AFTER, NIST_DISALLOWED_AFTER, true, true);
        }
        if (name.equals("log")) {
            // EPOCH to MAX_DATE keeps every current use in the deprecated phase, so each use is
            // logged and none is refused.
            return new QuantumVulnerablePolicy(EPOCH, MAX_DATE, true, false);
        }
        if (name.equals("legacy")) {
            return new QuantumVulnerablePolicy(EPOCH, EPOCH, true, false);
        }
        if (name.equals("reject")) {
            return new QuantumVulnerablePolicy(EPOCH, EPOCH, false, false);
        }
        if (name.equals("none")) {
            return null;
        }
        ArgumentErrors.raise("unknown quantum-vulnerable policy: ".concat(policyName));
        return null;
    }

    @Override
    public final void checkService(CryptoService service)
            {
        Object params = service.getParams();
        // Services whose params are classical key or algorithm params are always checked. Any
        // other service is checked only when its uppercased algorithm name is in
        // QuantumVulnerableAlgorithms.NAMES, and a null name skips it.
        if (!(params instanceof ClassicalKeyParams) && !(params instanceof ClassicalAlgorithmParams)) {
            String algName = service.getAlgorithm();
            if (algName == null || !QuantumVulnerableAlgorithms.NAMES.contains(AsciiStrings.toUpperCase(algName))) {
                return;
            }
        }
        String serviceName = service.getAlgorithm();
        if (!this.exemptAlgorithms.isEmpty() && this.exemptAlgorithms.contains(AsciiStrings.toUpperCase(serviceName))) {
            return;
        }
        Date now = new Date();

        if (now.before(this.deprecatedAfter)) {
            return;
        }
        if (now.before(this.disallowedAfter)) {
            if (LOGGER.isLoggable(Level.INFO)) {
                LOGGER.info("usage of deprecated quantum-vulnerable service " + service.getAlgorithm() + " for " + service.getPurpose());
            }
            return;
        }
        ServicePurpose intendedUsage = service.getPurpose();
        // Under the legacy preset both limits are EPOCH, so any current call lands here: a
        // VERIFYING service is logged and allowed, while a service for any purpose outside these
        // four throws below.
        if (this.allowLegacy && (intendedUsage == ServicePurpose.ANY || intendedUsage == ServicePurpose.VERIFYING || intendedUsage == ServicePurpose.DECRYPTION || intendedUsage == ServicePurpose.VERIFICATION)) {
            if (LOGGER.isLoggable(Level.INFO)) {
                LOGGER.info("legacy use of disallowed quantum-vulnerable service " + service.getAlgorithm() + " for " + intendedUsage);
            }
            return;
        }
        // includeDates, set only by the nist preset, appends the toString of the disallowedAfter
        // Date to the message.
        throw new CodecFailure(new StringBuilder("quantum-vulnerable service ").append(service.getAlgorithm()).append(" is disallowed for ").append(intendedUsage).append(this.includeDates ? " after " + disallowedAfter : "").toString(), (byte)2);
    }

}
