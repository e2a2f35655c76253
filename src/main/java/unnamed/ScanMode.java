package unnamed;

/**
 * What the LAN scanner runs: every discovery task over the local network, or the single task that
 * probes one host name (DiscoverySession.setScanMode).
 */
public enum ScanMode {
    SCANNER_LAN,
    SCANNER_HOSTNAME
}
