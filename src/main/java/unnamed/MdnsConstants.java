/*
 * Holds the mDNS multicast groups, port and record TTL, each of which can be overridden by a
 * system property. The half-TTL is in milliseconds, so the default 3600 seconds becomes 1,800,000.
 */
package unnamed;

public abstract class MdnsConstants {
    public static final String IPV4_GROUP = System.getProperty("net.mdns.ipv4", "224.0.0.251");
    public static final String IPV6_GROUP = System.getProperty("net.mdns.ipv6", "FF02::FB");
    public static final int PORT = Integer.getInteger("net.mdns.port", 5353);
    public static final int TTL_SECONDS = Integer.getInteger("net.dns.ttl", 3600);
    public static final int HALF_TTL_MILLIS = TTL_SECONDS * 500;
}
