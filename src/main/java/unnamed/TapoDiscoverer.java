/*
 * Finds network cameras of one vendor by UDP broadcast and turns each reply into a camera entry
 * for a listener. connect stores the context and listener, and must come before run, which
 * otherwise throws on the uninitialized listener. run clears the per-scan set of seen senders,
 * broadcasts the probe datagrams, then hands each received datagram to handleResponse until a
 * receive times out. handleResponse parses the JSON after a 16-byte header, builds CameraSettings
 * for camera device types and, when the vendors database holds matching model settings, passes
 * them to the listener. Progress is reported as 1 at the start and 100 at the end.
 */
package unnamed;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

import android.content.Context;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class TapoDiscoverer implements ConnectTask {
    /**
     * Fixed 16-byte datagram, sent as-is after the probe in each broadcast round of run.
     */
    public static final byte[] discoveryPacket = {
        (byte) 2, (byte) 0, (byte) 0, (byte) 1,
        (byte) 0, (byte) 0, (byte) 0, (byte) 0,
        (byte) 0, (byte) 0, (byte) 0, (byte) 0,
        (byte) 70, (byte) 60, (byte) -75, (byte) -45
    };

    /** A reported device name for display: trimmed, without control characters. */
    public static String cleanName(String name) {
        // Drops every ISO control character before trimming, so " Porch\n" becomes "Porch" and an
        // all-control name becomes an empty string; a null name throws here.
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isISOControl(c)) {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }

    /**
     * The probe sent with discoveryPacket. Its content is not in the code, so building it fails
     * plainly; run logs the failed scan.
     */
    public static byte[] createProbePacket() throws java.io.IOException {
        throw new java.io.IOException("The Tapo probe packet is not in the code");
    }

    /**
     * Both stay null until connect; the methods below throw an uninitialized-property error when
     * they find either unset.
     */
    public Context context;
    public DiscoveryListener listener;
    /**
     * Sender addresses already handled in the current scan; run clears it so a new scan reports
     * the same cameras again.
     */
    public final HashSet<String> seenAddresses = new HashSet<>();

    public final void handleResponse(int length, String senderAddress, byte[] data) {
        // length counts the valid bytes of data; a datagram of 16 bytes or fewer has no payload
        // after the header and is dropped.
        if (length <= 16) return;
        // add returns false for an address already seen, so each sender is processed once per
        // scan; a null address skips this check and is processed every time.
        if (senderAddress == null || seenAddresses.add(senderAddress)) {
            Logger2 logger = Logger2.INSTANCE;
            logger.getClass();
            LogLevel level = LogLevel.INFO;
            Throwable callSite = new Throwable();
            if (logger.isLoggable(level)) {
                String message = Strings.concat("[Tapo] Discovery response from IP '", senderAddress, "'");
                Logger2.INSTANCE.log(level, message, null, callSite);
            }
            try {
                // The first 16 bytes are the packet header, the JSON payload follows
                String jsonString = new String(data, 16, length - 16, Charsets.UTF_8);
                // Malformed JSON throws here and ends in the warning below.
                JSONObject json = new JSONObject(jsonString);
                JSONObject result = json.optJSONObject("result");
                if (result != null) {
                    String deviceType = result.optString("device_type");
                    deviceType.getClass();
                    // The match is case-sensitive, and any other device type is ignored without
                    // logging.
                    if (StringsKt.contains(deviceType, "IPCAMERA", false)) {
                        CameraSettings camera = new CameraSettings();
                        Context context = this.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        // Lazily creates the shared cameras database with double-checked locking
                        // on CamerasDatabase.lock, loading it from the context once, so
                        // generateUniqueId below always has a loaded instance.
                        CamerasDatabase instance = CamerasDatabase.instance;
                        if (instance == null) {
                            synchronized (CamerasDatabase.lock) {
                                instance = CamerasDatabase.instance;
                                if (instance == null) {
                                    instance = new CamerasDatabase();
                                    CamerasDatabase.instance = instance;
                                    instance.load(context);
                                    android.util.Log.i("DB", "Loaded cameras database");
                                }
                            }
                        }
                        camera.cameraId = instance.generateUniqueId();
                        camera.enabled = true;
                        String ip = result.optString("ip");
                        // Prefers the IP the device reports; when that is empty it falls back to
                        // the datagram's sender, or to an empty host if the sender is unknown.
                        camera.host = ip.length() == 0 ? (senderAddress == null ? "" : senderAddress) : ip;
                        camera.serverUrl = result.optString("device_id");
                        camera.manufacturer = "Tapo";
                        camera.profile = "Camera";
                        camera.streamFormat = 4;
                        camera.username = "";
                        camera.password = "";
                        String model = result.optString("device_model");
                        model.getClass();
                        // Keeps the text before the first '(', so "ABC(X)" gives "ABC" and a model
                        // without '(' stays whole.
                        String modelName = StringsKt.substringBefore(model, '(', model);
                        SecureRandom random = TapoClient.random;
                        String deviceName = result.optString("device_name");
                        deviceName.getClass();
                        String name = cleanName(deviceName);
                        if (name.length() <= 0) {
                            // With no usable device name, the fallback is the vendor prefix plus
                            // the model, or the prefix alone when the model is empty.
                            name = modelName.length() > 0 ? "Tapo " + modelName : "Tapo";
                        }
                        camera.name = name;
                        Throwable foundCallSite = new Throwable();
                        if (logger.isLoggable(level)) {
                            logger.log(level, "[Tapo] Found '" + camera.name + "' at '" + camera.host + "', encrypt_type=" + result.optJSONArray("encrypt_type"), null, foundCallSite);
                        }
                        Context appContext = this.context;
                        if (appContext == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        // The camera reaches the listener only if the vendors database has a
                        // vendor for the manufacturer and a model for the profile set above;
                        // otherwise it is dropped silently.
                        VendorsDatabase database = VendorsDatabase.get(appContext);
                        VendorModelRegistry vendor = database.findVendor(camera.manufacturer);
                        if (vendor != null) {
                            ModelSettings modelSettings = vendor.findModel(camera.profile);
                            if (modelSettings != null) {
                                camera.rtspPort = modelSettings.rtspPort;
                                DiscoveryListener listener = this.listener;
                                if (listener == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                                    throw null;
                                }
                                listener.onCameraFound(this, camera, modelSettings);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception lands here, including a missing context or listener, and is logged
                // as a parse warning; the sender stays in seenAddresses, so later replies from it
                // in this scan are ignored.
                Logger2 warnLogger = Logger2.INSTANCE;
                warnLogger.getClass();
                LogLevel warnLevel = LogLevel.WARN;
                Throwable warnCallSite = new Throwable();
                if (warnLogger.isLoggable(warnLevel)) {
                    String message = Strings.concat("[Tapo] Failed to parse discovery response: ", e.getMessage());
                    Logger2.INSTANCE.log(warnLevel, message, null, warnCallSite);
                }
            }
        }
    }

    @Override
    public final void connect(Context context, DiscoveryListener listener) {
        // Rejects a null context by throwing; listener is stored as given.
        context.getClass();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void interrupt() {
    }

    @Override
    public final void run() {
        DiscoveryListener listener = this.listener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listener");
            throw null;
        }
        // Progress 1 marks the start; the matching 100 below is sent after the finally block, so
        // it follows a failed scan as well.
        listener.onProgress(this, 1);
        this.seenAddresses.clear();
        Logger2 logger = Logger2.INSTANCE;
        Throwable startCallSite = ProtocolUtils.newThrowable(logger);
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            String message = "[Tapo] Discovery started";
            Logger2.INSTANCE.log(level, message, null, startCallSite);
        }

        try {
            DatagramSocket socket = new DatagramSocket();
            try {
                socket.setBroadcast(true);
                // Each receive waits at most 3000 ms, so the scan ends about three seconds after
                // the last reply.
                socket.setSoTimeout(3_000);
                InetAddress broadcastAddress = InetAddress.getByName("255.255.255.255");
                // The probe goes first, then discoveryPacket, in each round.
                List packets = ArrayUtils.listOf(new byte[][]{createProbePacket(), discoveryPacket});

                // Two rounds, each packet to ports 20002 and 20004: 2 × 2 × 2 = 8 datagrams.
                for (int attempt = 0; attempt < 2; ++attempt) {
                    Iterator iterator = packets.iterator();

                    while (iterator.hasNext()) {
                        byte[] packetData = (byte[]) iterator.next();
                        socket.send(new DatagramPacket(packetData, packetData.length, broadcastAddress, 20002));
                        socket.send(new DatagramPacket(packetData, packetData.length, broadcastAddress, 20004));
                    }
                }

                // Responses are read until the socket times out
                byte[] buffer = new byte[16384];
                while (true) {
                    // The buffer is reused for every datagram; handleResponse reads it
                    // synchronously before the next receive overwrites it, and a reply longer than
                    // 16384 bytes is cut short.
                    DatagramPacket responsePacket = new DatagramPacket(buffer, 16384);
                    socket.receive(responsePacket);
                    byte[] responseData = responsePacket.getData();
                    responseData.getClass();
                    int responseLength = responsePacket.getLength();
                    InetAddress senderAddress = responsePacket.getAddress();
                    this.handleResponse(responseLength, senderAddress != null ? senderAddress.getHostAddress() : null, responseData);
                }
            } catch (Throwable error) {
                // The loop above only exits by throwing, so this is the path that closes the
                // socket; the close error, if any, is attached to the original one before
                // rethrowing.
                CameraCodecBase.closeWithSuppressed(socket, error);
                throw error;
            }
        } catch (SocketTimeoutException timeout) {
            // No more responses: the scan is over
        } catch (Exception e) {
            Logger2 scanLogger = Logger2.INSTANCE;
            scanLogger.getClass();
            LogLevel warnLevel = LogLevel.WARN;
            Throwable warnCallSite = new Throwable();
            if (scanLogger.isLoggable(warnLevel)) {
                String message = "[Tapo] Scan failed: " + e.getMessage();
                Logger2.INSTANCE.log(warnLevel, message, null, warnCallSite);
            }
        } finally {
            Logger2 completionLogger = Logger2.INSTANCE;
            Throwable completionCallSite = ProtocolUtils.newThrowable(completionLogger);
            if (completionLogger.isLoggable(level)) {
                String message = "[Tapo] Discovery completed";
                Logger2.INSTANCE.log(level, message, null, completionCallSite);
            }
        }

        DiscoveryListener finishedListener = this.listener;
        if (finishedListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listener");
            throw null;
        } else {
            finishedListener.onProgress(this, 100);
        }
    }

}
