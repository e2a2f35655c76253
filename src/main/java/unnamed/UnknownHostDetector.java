/*
 * Probes one host address for a camera and reports the result to a discovery listener. resolveHost
 * resolves the address and tries a list of common ports. An open port leads to a vendor lookup by
 * MAC prefix, and a match builds settings from that vendor's default model. No open port, or no
 * vendor match, falls back to a disabled generic entry that is reported only when the host's MAC
 * is known. Any exception raised along this path inside resolveHost is printed and swallowed.
 */
package unnamed;

import kotlin.Lazy;

import android.content.Context;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

public final class UnknownHostDetector extends HostProbeTask {
    /**
     * Candidate ports handed to findOpenPort, taken from the shared common-ports table.
     */
    public final int[] knownOuiRanges = CameraUtils2.commonPorts;


    public UnknownHostDetector(Context context, IpRangeScanner ipRangeScanner, String hostAddress, DiscoveryListener discoveryListener) {
        super(context, ipRangeScanner, hostAddress, discoveryListener);
    }

    @Override
    public final void resolveHost() {
        try {
            String host = this.host;
            InetAddress address = InetAddress.getByName(host);
            int[] ports = this.knownOuiRanges;
            int openPort = CameraUtils2.findOpenPort(ports, address);
            // A result of -1 or below means no port answered; the host is then still offered as an
            // unknown camera on port 80.
            if (openPort > -1) {
                addVendorCamera(openPort);
            } else {
                addUnknownCamera(80);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addVendorCamera(int port) {
        String host = this.host;
        // Only positive ports go on; 0 or a negative port reaches Preconditions.fail.
        if (port > 0) {
            VendorModelRegistry vendorModelRegistry = null;
            String lookupMac = ArpLookup.lookupMac(host);
            // An empty MAC, or one of 8 characters or fewer, skips the vendor lookup and leads to
            // the generic entry.
            if (!"".equals(lookupMac) && lookupMac.length() > 8) {
                // The first three MAC octets identify the vendor.
                String macPrefix = lookupMac.substring(0, 8);
                // For example, aa:bb:cc:11:22:33 gives the prefix aa:bb:cc and the key AA-BB-CC,
                // the form used to index macVendors.
                String ouiKey = macPrefix.toUpperCase(Locale.US).replace(':', '-');
                VendorsDatabase vendorIndex = VendorsDatabase.get(this.context);
                String vendorName = (String) vendorIndex.macVendors.get(ouiKey.toUpperCase(Locale.US));
                if (vendorName != null) {
                    vendorModelRegistry = vendorIndex.findVendor(vendorName);
                }
            }
            if (vendorModelRegistry != null) {
                String vendorModel = vendorModelRegistry.defaultModel;
                CameraSettings settings = createSettings(port, vendorModel);
                settings.name = vendorModel + " (" + host + ")";
                // The model settings come from the vendor's first model entry, while the name and
                // createSettings use defaultModel.
                ModelSettings modelSettings = (ModelSettings) vendorModelRegistry.firstModel().getValue();
                this.listener.onCameraFound(this.scanner, settings, modelSettings);
                return;
            }
            addUnknownCamera(port);
            return;
        }
        Preconditions.fail("Check failed.");
    }

    /** port: the web port found open (80 when none answered). */
    public final void addUnknownCamera(int port) {
        String host = this.host;
        Lazy lazy = ArpLookup.strategy;
        String lookupMac = ArpLookup.lookupMac(host);
        // An empty MAC result drops the host without a report or a log line.
        if (!"".equals(lookupMac)) {
            Log.d("", "Unknown host " + host + " found [MAC: " + lookupMac + "]");
            CameraSettings cameraSettings = new CameraSettings();
            cameraSettings.cameraId = CamerasDatabase.getInstance(this.context).generateUniqueId();
            cameraSettings.name = host + " [MAC: " + lookupMac + "]";
            cameraSettings.host = host;
            cameraSettings.httpPort = port;
            // Generic entries start disabled, with only an id, a name, the host and the HTTP port
            // set.
            cameraSettings.enabled = false;
            DiscoveryListener discoveryListener = this.listener;
            DiscoverySession session = (DiscoverySession) discoveryListener.session;
            // After the session's executor has shut down, the camera is no longer reported.
            // Otherwise it is reported as a change, and a probe starts only when both probe flags
            // are set.
            if (!((ExecutorService) session.tertiary).isShutdown()) {
                session.secondary.onCameraChanged(cameraSettings);
                if (discoveryListener.probeEnabled && discoveryListener.probeReady) {
                    ((MultiRoleHolder) session.items).probeCamera(cameraSettings);
                }
            }
        }
    }
}
