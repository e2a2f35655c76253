/*
 * Scans for cameras that answer a broadcast and reports each one to a DiscoveryListener. connect
 * stores the context and listener and must come before run, which otherwise throws for the missing
 * listener. run reports progress 1 and starts two ScannerTask threads, built with bytes 0 and 1
 * and named broadcast and receiver. It then sleeps three seconds, raises stopRequested, joins both
 * threads and reports progress 100. handleReply turns one reply string into a CameraSettings,
 * looks up its vendor model and passes both to the listener.
 */
package unnamed;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.dalralix.dvr.database.CamerasDatabase;

public final class CameraBroadcastScanner implements ConnectTask {
    /**
     * Volatile so that a write from run or interrupt on one thread is seen by other threads that
     * read it; connect clears it so the scanner can be run again.
     */
    public volatile boolean stopRequested;
    public Context context;
    public DiscoveryListener listener;
    /**
     * Numbers the replies that carry no device name; nothing here resets it, so the numbering
     * continues across runs.
     */
    public int deviceCounter;

    @Override
    public final void connect(Context context, DiscoveryListener listener) {

        this.context = context;
        this.listener = listener;
        stopRequested = false;
    }

    @Override
    public final void interrupt() {
        stopRequested = true;
    }

    /**
     * Any string without the case-sensitive marker IPCamReply is ignored; each field is read with
     * extractValue using its label and a carriage return as the end marker.
     */
    public final void handleReply(String str) {
        if (StringsKt.contains(str, "IPCamReply", false)) {
            String extractValue = IntParser2.extractValue(str, "DevName:", "\r", 0);
            // An empty name is handled like a missing one, so both get a name built from the next
            // counter value, which is 1 for the first nameless reply.
            if (extractValue == null || extractValue.length() == 0) {
                extractValue = null;
            }
            if (extractValue == null) {
                int i = deviceCounter + 1;
                deviceCounter = i;
                extractValue = MessageBuilder2.withIndex(i, "Maygion ");
            }
            // The Port: text goes through parseIntOrDefault, with 80 passed as the default
            // argument.
            int parseIntOrDefault = IntParser2.parseIntOrDefault(80, IntParser2.extractValue(str, "Port:", "\r", 0));
            CameraSettings cameraSettings = new CameraSettings();
            Context context = this.context;
            if (context != null) {
                // Lazily load the shared cameras database
                CamerasDatabase database = CamerasDatabase.instance;
                // Double-checked creation: the unlocked read skips the lock once the instance
                // exists, and the second read inside the lock stops two threads from each creating
                // and loading a database.
                if (database == null) {
                    synchronized (CamerasDatabase.lock) {
                        database = CamerasDatabase.instance;
                        if (database == null) {
                            database = new CamerasDatabase();
                            CamerasDatabase.instance = database;
                            database.load(context);
                            Log.i("DB", "Loaded cameras database");
                        }
                    }
                }
                // The id comes from the shared database, which is why a context is needed before
                // any settings are filled; manufacturer, profile, user name and stream format are
                // fixed values.
                cameraSettings.cameraId = database.generateUniqueId();
                cameraSettings.enabled = true;
                cameraSettings.name = extractValue;
                cameraSettings.host = IntParser2.extractValue(str, "WiFiIP:", "\r", 0);
                cameraSettings.serverUrl = IntParser2.extractValue(str, "P2P_TutkUID:", "\r", 0);
                cameraSettings.manufacturer = "Maygion";
                cameraSettings.profile = "IP V3";
                cameraSettings.httpPort = parseIntOrDefault;
                cameraSettings.username = "admin";
                cameraSettings.streamFormat = 1;
                Context context2 = this.context;
                if (context2 != null) {
                    // If the vendor or its model is missing from VendorsDatabase, the reply is
                    // dropped without any callback; only a full match reaches the listener.
                    VendorModelRegistry findBrand = VendorsDatabase.get(context2).findVendor(cameraSettings.manufacturer);
                    if (findBrand != null) {
                        ModelSettings findModel = findBrand.findModel(cameraSettings.profile);
                        if (findModel != null) {
                            DiscoveryListener discoveryListener = this.listener;
                            if (discoveryListener != null) {
                                discoveryListener.onCameraFound(this, cameraSettings, findModel);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("listener");
                                throw null;
                            }
                        }
                        return;
                    }
                    return;
                }
                // throwUninitializedPropertyAccessException always throws, so the throw null after
                // it is never reached; the same pattern guards the listener.
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
    }

    @Override
    public final void run() {
        DiscoveryListener discoveryListener = listener;
        if (discoveryListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listener");
            throw null;
        }
        discoveryListener.onProgress(this, 1);
        Thread thread = new Thread(new ScannerTask(this, (byte) 0));
        BitReader2.configureThread(thread, 0, 1, null, CameraBroadcastScanner.class.getSimpleName().concat(" - broadcast"));
        thread.start();
        Thread thread2 = new Thread(new ScannerTask(this, (byte) 1));
        BitReader2.configureThread(thread2, 0, 1, null, CameraBroadcastScanner.class.getSimpleName().concat(" - receiver"));
        thread2.start();
        // An interrupt during the three-second wait only shortens the scan, because the flag is
        // still raised and both threads are still joined before completion is reported.
        try {
            Thread.sleep(3000L);
        } catch (InterruptedException unused) {
        }
        // Raised before the joins; the joins make progress 100 arrive only after both threads have
        // ended.
        stopRequested = true;
        try {
            thread.join();
        } catch (InterruptedException unused2) {
        }
        try {
            thread2.join();
        } catch (InterruptedException unused3) {
        }
        DiscoveryListener discoveryListener2 = listener;
        if (discoveryListener2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listener");
            throw null;
        }
        discoveryListener2.onProgress(this, 100);
    }

}
