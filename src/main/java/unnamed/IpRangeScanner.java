/*
 * Finds the device's IPv4 address and subnet prefix on a Wi-Fi or Ethernet interface, turns them
 * into an inclusive range of host addresses, and probes every address in that range on a thread
 * pool. The constructor does the discovery and then calls computeAddressRange. connect must supply
 * the context, the listener and a 25-thread executor before run, which queues one
 * UnknownHostDetector per address and reports progress 1 and 100 around the scan. interrupt can
 * stop the same executor from another thread while run is waiting on it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

//noinspection SpellCheckingInspection
public final class IpRangeScanner implements ConnectTask {
    /**
     * run writes this value into state at the start of every scan.
     */
    public static final int DEFAULT_STATE = 0;
    public final LocalNetwork network;
    public Context context;
    public ExecutorService executor;
    public DiscoveryListener listener;
    /**
     * Inclusive first and last host addresses, held as unsigned 32-bit values in longs;
     * computeAddressRange fills them and run walks them.
     */
    public long startAddress;
    public long endAddress;
    public int state;

    public IpRangeScanner() {
        LocalNetwork network = new LocalNetwork();
        // These defaults stay when no interface qualifies, and the prefix of -1 makes the prefix
        // search below run.
        network.ipAddress = "0.0.0.0";
        network.prefixLength = -1;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                // Skips loopback, virtual, down and point-to-point interfaces; the name test that
                // follows is case-sensitive.
                if (networkInterface.isLoopback() || networkInterface.isVirtual() || !networkInterface.isUp()
                        || networkInterface.isPointToPoint()) {
                    continue;
                }
                // Only Wi-Fi and Ethernet interfaces
                if (!kotlin.text.StringsKt.startsWith(networkInterface.getName(), "wlan", false)
                        && !kotlin.text.StringsKt.startsWith(networkInterface.getName(), "eth", false)) {
                    continue;
                }
                // The outer loop has no break, so when several interfaces qualify, the last one
                // scanned leaves its name and address in network.
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Only non-loopback IPv4 addresses reach the assignment below.
                    if (address.isLoopbackAddress() || address instanceof Inet6Address) {
                        continue;
                    }
                    network.interfaceName = networkInterface.getName();
                    // First non-loopback IPv4 address of the interface
                    String hostAddress = "0.0.0.0";
                    Enumeration<InetAddress> candidates = networkInterface.getInetAddresses();
                    while (candidates.hasMoreElements()) {
                        InetAddress candidate = candidates.nextElement();
                        if (!candidate.isLoopbackAddress() && !(candidate instanceof Inet6Address)) {
                            String candidateHost = candidate.getHostAddress();
                            if (candidateHost != null) {
                                hostAddress = candidateHost;
                            }
                            break;
                        }
                    }
                    network.ipAddress = hostAddress;
                    // A real address ends the search over this interface's addresses.
                    if (!"0.0.0.0".equals(hostAddress)) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while enumerating is only logged, and whatever was set so far is kept.
            Log.e("ir2", String.valueOf(e.getMessage()));
        }
        // Each successful attempt breaks out of this labeled block and skips the /24 fallback at
        // its end; if every attempt returns null or a number fails to parse, the prefix becomes
        // 24.
        detectPrefix:
        {
            if (network.prefixLength <= 0) {
                try {
                    String ifName = network.interfaceName;
                    // Each attempt passes a command, its arguments and a pattern whose one group
                    // captures the mask, and the first non-null result wins. The first and fourth
                    // attempts read a dotted mask, the second and third read a /N prefix length,
                    // and the last reads a hex netmask.
                    String match = AppHelpers3.runCommandMatch("ifconfig", " " + ifName,
                            String.format(Locale.US, "^%s: ip [0-9\\.]+ mask ([0-9\\.]+) flags.*", ifName));
                    if (match != null) {
                        network.prefixLength = AppHelpers3.wildcardToPrefixLength(match);
                        break detectPrefix;
                    }
                    match = AppHelpers3.runCommandMatch("/system/xbin/ip",
                            String.format(Locale.US, " -f inet addr show %s", ifName),
                            String.format(Locale.US, "\\s*inet [0-9\\.]+\\/([0-9]+) brd [0-9\\.]+ scope global %s$", ifName));
                    if (match != null) {
                        network.prefixLength = Integer.parseInt(match);
                        break detectPrefix;
                    }
                    match = AppHelpers3.runCommandMatch("/system/xbin/ip",
                            String.format(Locale.US, " -f inet addr show %s", ifName),
                            String.format(Locale.US, "\\s*inet [0-9\\.]+ peer [0-9\\.]+\\/([0-9]+) scope global %s$", ifName));
                    if (match != null) {
                        network.prefixLength = Integer.parseInt(match);
                        break detectPrefix;
                    }
                    match = AppHelpers3.runCommandMatch("/system/bin/ifconfig", " " + ifName,
                            String.format(Locale.US, "^%s: ip [0-9\\.]+ mask ([0-9\\.]+) flags.*", ifName));
                    if (match != null) {
                        network.prefixLength = AppHelpers3.wildcardToPrefixLength(match);
                        break detectPrefix;
                    }
                    match = AppHelpers3.runCommandMatch("/sbin/ifconfig", " " + ifName,
                            ".*inet [0-9\\.]+ netmask 0x([0-9a-fA-F]+).*");
                    // The hex netmask is parsed to a number and formatted as dotted IPv4 before
                    // the same conversion, e.g. ffffff00 becomes 255.255.255.0.
                    if (match != null) {
                        network.prefixLength = AppHelpers3.wildcardToPrefixLength(
                                AppHelpers3.formatIpv4(Long.parseLong(match, 16)));
                        break detectPrefix;
                    }
                } catch (NumberFormatException e) {
                }
            }
            network.prefixLength = 24;
        }
        this.network = network;
        // The range is derived from network, so it can only be computed after the field is
        // assigned.
        computeAddressRange();
    }

    public final void computeAddressRange() {
        int offset = 32 - network.prefixLength; // Not IPv6 compatible
        long ipAddress = AppHelpers3.ipv4ToLong(this.network.ipAddress);
        int mask = network.prefixLength;

        // Keep only first `mask` bits of the address. e.g. 192.168.195.124 & 255.255.255.0
        // yields 192.168.195.0
        long netAddress = ipAddress >> offset << offset;
        if (mask < 31) { // Skip network and broadcast addresses
            startAddress = netAddress + 1L;
            // ORing in all host bits gives the broadcast address, and subtracting one steps back
            // from it.
            endAddress = (startAddress | (1L << offset) - 1L) - 1L;
        } else {
            startAddress = netAddress;
            endAddress = netAddress | (1L << offset) - 1L;
        }
    }

    @Override
    public final void connect(Context context, DiscoveryListener listener) {
        this.context = context;
        this.listener = listener;
        // Each call builds a new 25-thread pool that replaces any earlier one; run throws if this
        // method has not been called.
        executor = Executors.newFixedThreadPool(25);
    }

    @Override
    public final String toString() {
        return AppHelpers3.formatIpv4(startAddress) + " - " + AppHelpers3.formatIpv4(endAddress);
    }

    @Override
    public final void interrupt() {
        if (executor != null) {
            // shutdownNow interrupts running detectors and refuses new ones, so run logs any
            // addresses it has not yet queued as rejected.
            executor.shutdownNow();
        }
    }

    @Override
    public final void run() {
        listener.onProgress(this, 1);
        state = DEFAULT_STATE;

        if (executor == null) {
            throw new IllegalStateException("Required value was null.");
        }

        // The loop is inclusive, so a /24 queues 254 detectors, and all of them share this
        // scanner, the context and the listener.
        for (long hostNumber = startAddress; hostNumber <= endAddress; hostNumber++) {
            try {
                executor.execute(new UnknownHostDetector(context, this, AppHelpers3.formatIpv4(hostNumber), listener));
            } catch (RejectedExecutionException e) {
                Log.w("pv6", "Rejected ARP scanner for ".concat(AppHelpers3.formatIpv4(hostNumber)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // After this no new tasks are accepted, but queued detectors still run.
        executor.shutdown();

        try {
            // Waits up to ten minutes, then forces a stop and waits up to one more minute. An
            // interrupt during the wait also forces a stop, and progress 100 is reported in every
            // case.
            boolean finished = executor.awaitTermination(10, TimeUnit.MINUTES);
            if (!finished) {
                executor.shutdownNow();
                executor.awaitTermination(60, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
        }

        listener.onProgress(this, 100);
    }
}
