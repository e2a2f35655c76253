/*
 * Represents one question of a DNS-style query and gathers the records that answer it into a
 * HashSet. createForType sends some record types to a TypedDnsQuestion with a kind byte; the rest
 * get this class, whose addAnswers adds nothing and whose isSuppressed is always false. The two
 * helpers answer from the registry's local host: addAnswersForName when the question names the
 * host, addAnswersForServiceInfo when it names an announced service.
 */
package unnamed;

import java.util.HashSet;

public class DnsQuestion extends DnsEntry {
    public final LoggerInterface logger = LoggerProvider.getLogger(DnsQuestion.class);

    public DnsQuestion(String name, DnsRecordType type, DnsRecordClass recordClass, boolean unique) {
        super(name, type, recordClass, unique);
    }

    /**
     * The base hook does nothing, leaving answers unchanged for types without their own answer
     * logic.
     */
    public void addAnswers(MdnsService registry, HashSet answers) {
    }

    // Record types with their own answer logic get a TypedDnsQuestion tagged with a kind byte.
    public static DnsQuestion createForType(String loweredName, DnsRecordType type, DnsRecordClass recordClass, boolean unique) {
        // Ordinals 28 and 38 share kind 2; any ordinal not listed falls to the plain class.
        switch (type.ordinal()) {
            case 1:
                return new TypedDnsQuestion(loweredName, type, recordClass, unique, (byte) 1);
            case 12:
                return new TypedDnsQuestion(loweredName, type, recordClass, unique, (byte) 4);
            case 13:
                return new TypedDnsQuestion(loweredName, type, recordClass, unique, (byte) 3);
            case 16:
                return new TypedDnsQuestion(loweredName, type, recordClass, unique, (byte) 6);
            case 28:
            case 38:
                return new TypedDnsQuestion(loweredName, type, recordClass, unique, (byte) 2);
            case 33:
                return new TypedDnsQuestion(loweredName, type, recordClass, unique, (byte) 5);
            case 58:
                return new TypedDnsQuestion(loweredName, type, recordClass, unique, (byte) 0);
            default:
                return new DnsQuestion(loweredName, type, recordClass, unique);
        }
    }

    public final void addAnswersForServiceInfo(MdnsService registry, HashSet answers, MdnsServiceInfo info) {
        // A null or unannounced service adds nothing and logs nothing.
        if (info != null && info.stateHolder.state.isAnnounced()) {
            if (getName().equalsIgnoreCase(info.getQualifiedName())
                    || getName().equalsIgnoreCase(info.getTypeName())
                    || getName().equalsIgnoreCase(info.getSubtypeName())) {
                LocalHost dns = registry.localHost;
                // Address records are always requested as unique here, while the service's own
                // records follow the question's unique flag.
                answers.addAll(dns.createAddressAnswers(getRecordClass(), true, MdnsConstants.TTL_SECONDS));
                answers.addAll(info.createAnswers(getRecordClass(), MdnsConstants.TTL_SECONDS, registry.localHost, isUnique()));
            }
            // Logged for every announced service, matched or not, with the answers collected so
            // far.
            logger.trace("{} DNSQuestion({}).addAnswersForServiceInfo(): info: {}\n{}", registry.instanceName, getName(), info, answers);
        }
    }

    public boolean isSuppressed(MdnsService registry) {
        return false;
    }

    public final boolean addAnswersForName(MdnsService registry, HashSet answers) {
        LocalHost dns = registry.localHost;
        // A non-matching name returns false and leaves answers untouched; a match adds address
        // records and returns true.
        if (!dns.hostName.equalsIgnoreCase(getName())) {
            return false;
        }
        int ttl = MdnsConstants.TTL_SECONDS;
        answers.addAll(dns.createAddressAnswers(getRecordClass(), unique, ttl));
        return true;
    }
}
