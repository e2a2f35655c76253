/*
 * Resolves an IPv4 address to a MAC address string, either by scanning the kernel ARP table file
 * or by running the arp command and matching its output. Which route is used is decided once, on
 * first use, from whether that file is readable or that command exists. Every failure, empty or
 * null input, or NONE mode yields the all-zero MAC string instead of throwing.
 */
package unnamed;

import kotlin.LazyKt;

import kotlin.Lazy;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ArpLookup {
    /** How this device can look up MACs: the kernel table if readable, else the arp command if present. */
    public enum LookupMode { PROC_ARP, ARP_COMMAND, NONE }

    /**
     * Computed on the first getValue call and cached after that. A readable table file wins over
     * the command, even when both are present.
     */
    public static final Lazy strategy = LazyKt.lazy(() -> new java.io.File("/proc/net/arp").canRead() ? LookupMode.PROC_ARP
            : new java.io.File("/usr/bin/arp").exists() ? LookupMode.ARP_COMMAND : LookupMode.NONE);

    public static String lookupMacFromProcArp(String ip) throws IOException {
        Pattern pattern = Pattern.compile("^" + ip.replace(".", "\\.") + "\\s+0x1\\s+0x2\\s+([:0-9a-fA-F]+).*");
        BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"), 8192);
        // Returned unchanged when no line matches.
        String mac = "00:00:00:00:00:00";
        try {
            Iterator iterator = kotlin.io.TextStreamsKt.lineSequence(reader).iterator();
            while (iterator.hasNext()) {
                String line = (String) iterator.next();
                Matcher matcher = pattern.matcher(line);
                if (matcher.matches()) {
                    mac = matcher.group(1);
                    break;
                }
            }
        } catch (Throwable th) {
            // Closes the reader with the original throwable attached as context, then lets that
            // throwable propagate.
            try {
                throw th;
            } finally {
                kotlin.io.CloseableKt.closeFinally(reader, th);
            }
        }
        reader.close();
        return mac;
    }

    public static String lookupMac(String ip) {
        String mac = "00:00:00:00:00:00";
        if (ip != null && ip.length() != 0) {
            try {
                // Ordinals follow the enum order: 0 is PROC_ARP, 1 is ARP_COMMAND and 2 is NONE.
                int ordinal = ((LookupMode) strategy.getValue()).ordinal();
                if (ordinal == 0) {
                    return lookupMacFromProcArp(ip);
                }
                if (ordinal == 1) {
                    String result = AppHelpers3.runCommandMatch("/usr/bin/arp", " -a",
                            "^.+\\(" + ip.replace(".", "\\.") + "\\)\\s+at\\s+([:0-9a-fA-F]+)\\s+on\\s+.+$");
                    return result != null ? result : mac;
                }
                // NONE falls through to the zero MAC.
                if (ordinal != 2) {
                    throw new IllegalStateException("ARP lookup mode " + ordinal);
                }
            } catch (Exception ex) {
                // IO and parsing errors are only printed. The caller still gets the zero MAC.
                ex.printStackTrace();
            }
        }
        return "00:00:00:00:00:00";
    }
}
