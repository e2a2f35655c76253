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
    public final int[] knownOuiRanges = CameraUtils2.commonPorts;


    public UnknownHostDetector(Context context, IpRangeScanner ipRangeScanner, String hostAddress, DiscoveryListener discoveryListener) {
        super(context, ipRangeScanner, hostAddress, discoveryListener);
    }

    @Override
    public final void resolveHost() {
        try {
            String str = this.host;
            InetAddress byName = InetAddress.getByName(str);
            int[] ports = this.knownOuiRanges;
            int findOpenPort = CameraUtils2.findOpenPort(ports, byName);
            if (findOpenPort > -1) {
                addVendorCamera(findOpenPort);
            } else {
                addUnknownCamera(80);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addVendorCamera(int i) {
        String str = this.host;
        if (i > 0) {
            VendorModelRegistry vendorModelRegistry = null;
            String lookupMac = ArpLookup.lookupMac(str);
            if (!"".equals(lookupMac) && lookupMac.length() > 8) {
                // The first three MAC octets identify the vendor.
                String substring = lookupMac.substring(0, 8);
                String str2 = substring.toUpperCase(Locale.US).replace(':', '-');
                VendorsDatabase vendorIndex = VendorsDatabase.get(this.context);
                String vendorName = (String) vendorIndex.macVendors.get(str2.toUpperCase(Locale.US));
                if (vendorName != null) {
                    vendorModelRegistry = vendorIndex.findVendor(vendorName);
                }
            }
            if (vendorModelRegistry != null) {
                String resolveModel = vendorModelRegistry.defaultModel;
                CameraSettings settings = createSettings(i, resolveModel);
                settings.name = resolveModel + " (" + str + ")";
                ModelSettings modelSettings = (ModelSettings) vendorModelRegistry.firstModel().getValue();
                this.listener.onCameraFound(this.scanner, settings, modelSettings);
                return;
            }
            addUnknownCamera(i);
            return;
        }
        Preconditions.fail("Check failed.");
    }

    /** port: the web port found open (80 when none answered). */
    public final void addUnknownCamera(int port) {
        String str = this.host;
        Lazy lazy = ArpLookup.strategy;
        String lookupMac = ArpLookup.lookupMac(str);
        if (!"".equals(lookupMac)) {
            Log.d("", "Unknown host " + str + " found [MAC: " + lookupMac + "]");
            CameraSettings cameraSettings = new CameraSettings();
            cameraSettings.cameraId = CamerasDatabase.getInstance(this.context).generateUniqueId();
            cameraSettings.name = str + " [MAC: " + lookupMac + "]";
            cameraSettings.host = str;
            cameraSettings.httpPort = port;
            cameraSettings.enabled = false;
            DiscoveryListener discoveryListener = this.listener;
            DiscoverySession session = (DiscoverySession) discoveryListener.session;
            if (!((ExecutorService) session.tertiary).isShutdown()) {
                session.secondary.onCameraChanged(cameraSettings);
                if (discoveryListener.probeEnabled && discoveryListener.probeReady) {
                    ((MultiRoleHolder) session.items).probeCamera(cameraSettings);
                }
            }
        }
    }
}
