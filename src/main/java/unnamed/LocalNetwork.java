package unnamed;

/**
 * The local IPv4 network IpRangeScanner scans: the interface, its address and prefix length
 * (-1 until known).
 */
public final class LocalNetwork {
    public String interfaceName;
    public String ipAddress;
    public int prefixLength;
}
