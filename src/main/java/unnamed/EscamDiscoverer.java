/*
 * Finds cameras on the local network and hands each one to a DiscoveryListener as a CameraSettings
 * together with a vendor model. connect stores the context and listener and clears the cancel
 * flag, so it has to come before run. interrupt sets the flag that the receive loops check between
 * packets. run picks a path by kind: kind 0 starts a helper thread and waits for it, and any other
 * kind broadcasts a UDP request on port 34569 and passes each reply to handleBroadcastReply.
 * receiveReplies feeds the datagrams from a given socket to handleXmlReply.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Automatic discovery of cameras in the network.
 * The kind selects the discovery protocol.
 */
public final class EscamDiscoverer implements ConnectTask {

    /**
     * Empty pattern passed to the header comparison in handleBroadcastReply.
     */
    public final static byte[] EMPTY_BYTES = new byte[0];

    /**
     * Chooses the path in run: 0 for the helper-thread discovery, any other value for the UDP
     * broadcast.
     */
    public final byte kind;

    /**
     * Volatile so that a write from interrupt on another thread is seen by the receive loops,
     * which read it only between packets.
     */
    public volatile boolean cancelled;
    /**
     * Set by connect and used to reach the cameras and vendors databases when a reply is turned
     * into settings.
     */
    public Context context;
    public DiscoveryListener listener;

    public EscamDiscoverer(byte kind) {
        this.kind = kind;
    }

    /**
     * Reads replies from the socket until cancelled, timed out or ten seconds have passed.
     */
    public void receiveReplies(DatagramSocket socket) {
        // Holds up to 16 KB per datagram; receive truncates anything longer to this size.
        byte[] buffer = new byte[16384];
        try {
            long timestamp = System.currentTimeMillis();
            // The ten-second limit is only checked before each receive. If the socket has a
            // timeout, a SocketTimeoutException ends the loop quietly.
            while (!cancelled && System.currentTimeMillis() - timestamp < 1000 * 10) {
                Arrays.fill(buffer, 0, buffer.length, (byte) 0);
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                // Only the received length is decoded, so stale bytes left in the buffer are never
                // read.
                handleXmlReply(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
            }
        } catch (SocketTimeoutException ignored) {
        } catch (IOException e) {
            // Any other I/O error escapes unchecked through sneakyThrow, although the method
            // declares none.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void connect(Context context, DiscoveryListener listener) {
        // Both branches do the same thing. Clearing cancelled lets an interrupted discoverer be
        // run again.
        switch (kind) {
            case 0: {
                this.context = context;
                this.listener = listener;
                cancelled = false;
                break;
            }
            default: {
                this.context = context;
                this.listener = listener;
                cancelled = false;
                break;
            }
        }
    }

    @Override
    public void interrupt() {
        // Setting the flag does not unblock a receive that is already waiting. The loop stops
        // after the next packet or socket timeout.
        switch (kind) {
            case 0: {
                cancelled = true;
                break;
            }
            default: {
                cancelled = true;
                break;
            }
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                Logger2 log = Logger2.INSTANCE;
                LogLevel level = LogLevel.INFO;
                if (log.isLoggable(level)) {
                    Logger2.INSTANCE.log(level, "[SV3CA] Discovery started", null, new Throwable());
                }
                listener.onProgress(this, 1);
                Thread broadcastThread = new Thread(new BackgroundTask3(this, (byte) 29));
                BitReader2.configureThread(broadcastThread, 0, 1, null, EscamDiscoverer.class.getSimpleName() + " - broadcast");
                broadcastThread.start();
                try {
                    // Waits at least three seconds before joining. Interrupts during the sleep or
                    // the join are swallowed.
                    Thread.sleep(3000);
                } catch (InterruptedException ignored) {
                }
                try {
                    broadcastThread.join();
                } catch (InterruptedException ignored) {
                }
                listener.onProgress(this, 100);
                if (log.isLoggable(level)) {
                    Logger2.INSTANCE.log(level, "[SV3CA] Discovery completed", null, new Throwable());
                }
                break;
            }
            default: {
                listener.onProgress(this, 1);
                // Binds local port 34569, the same port the request goes to. try-with-resources
                // closes the socket on every exit.
                try (DatagramSocket socket = new DatagramSocket(34569)) {
                    socket.setBroadcast(true);
                    // Each receive gives up after two seconds of silence, which ends discovery
                    // even inside the ten-second window.
                    socket.setSoTimeout(2000);

                    byte[] buffer;
                    // A 20-byte request; every byte not set here stays zero.
                    buffer = new byte[20];
                    buffer[0] = (byte) 0xFF;
                    buffer[14] = (byte) 0xFA;
                    buffer[15] = (byte) 0x05;

                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length,
                            InetAddress.getByName(""), 34569);

                    // The same datagram is sent three times, since UDP may drop any one of them.
                    socket.send(packet);
                    socket.send(packet);
                    socket.send(packet);
                    try {
                        long timestamp = System.currentTimeMillis();
                        buffer = new byte[1024];
                        // Example: after a packet handled at 9.9 s the check still passes, so the
                        // next receive can block until about 11.9 s.
                        while (!cancelled && System.currentTimeMillis() - timestamp < 1000 * 10) {
                            java.util.Arrays.fill(buffer, 0, buffer.length, (byte) 0);
                            packet = new DatagramPacket(buffer, buffer.length);
                            socket.receive(packet);
                            InetAddress remoteAddress = packet.getAddress();
                            String address = remoteAddress.getHostAddress();
                            // getData returns the shared buffer, so the handler has to finish with
                            // it before the next pass clears it.
                            handleBroadcastReply(packet.getLength(), address, packet.getData());
                        }
                    } catch (SocketTimeoutException ignored) {
                    }
                } catch (Exception ex) {
                    // A failure such as the port already being in use is only logged.
                    Log.e("", "Could not send ESCAM discovery request", ex);
                } finally {
                    // The listener sees progress reach 100 even when something inside the try
                    // fails.
                    listener.onProgress(this, 100);
                }
                break;
            }
        }
    }

    public void handleBroadcastReply(int length, String address, byte[] data) {
        // Replies of 20 bytes or fewer are ignored. The first 20 bytes are skipped, and the rest
        // is trimmed and parsed as JSON.
        if (length > 20 && AppHelpers.regionMatches(0, EMPTY_BYTES, 0, data, 4)) {
            String strXml = new String(data, 20, length - 20, StandardCharsets.UTF_8);
            strXml = strXml.trim();
            // Reply is JSON: "NetWork.NetCommon" holds HostIP (hex), HostName and HttpPort
            String host;
            try {
                JSONObject jObj = new JSONObject(strXml).getJSONObject("NetWork.NetCommon");
                host = jObj.optString("HostIP");
                String parsedHost;
                // When HostIP has the prefix, its first two characters are dropped and the rest is
                // read as a hexadecimal number.
                if (kotlin.text.StringsKt.startsWith(host, "", true)) {
                    final byte numBytes = 4;
                    final String radixStr = host.substring(2);
                    final int radix = 16;
                    Long maxLen = kotlin.text.StringsKt.toLongOrNull(radixStr, radix);
                    if (maxLen != null) {
                        long maxValNum;
                        // Only a value that fits in 32 bits becomes a dotted address. Otherwise,
                        // or if the hex does not parse, host keeps the raw HostIP text.
                        if (0 <= (maxValNum = maxLen.longValue()) && maxValNum < 4294967296L) {
                            // Join the four parts of the hex value with dots
                            // Little-endian: part i is byte i of the value.
                            final long hostValue = maxValNum;
                            // Example: 0x0101A8C0 gives the parts 192, 168, 1 and 1, which makes
                            // 192.168.1.1.
                            parsedHost = CollectionUtils.joinToString(new kotlin.ranges.IntRange(0, numBytes - 1), ".", null, null, (Converter) i -> String.valueOf((hostValue >> (8 * (Integer) i)) & 0xFF), 30);
                        } else {
                            parsedHost = null;
                        }
                    } else {
                        parsedHost = null;
                    }
                } else {
                    parsedHost = null;
                }
                if (parsedHost != null) {
                    host = parsedHost;
                }
                CameraSettings settings = new CameraSettings();
                // Each handled reply gets a fresh unique id, so a camera that answers twice is
                // reported under two ids.
                settings.cameraId = CamerasDatabase.getInstance(context).generateUniqueId();
                settings.enabled = true;
                settings.name = jObj.optString("HostName");
                settings.host = host;
                settings.httpPort = jObj.optInt("HttpPort");
                settings.serverUrl = jObj.optString("");
                settings.manufacturer = "ESCAM";
                settings.profile = "";
                settings.streamFormat = 3;
                settings.username = "admin";

                // Only report the device when the reply came from the advertised host
                if (kotlin.jvm.internal.Intrinsics.areEqual(address, host)) {
                    // The reply is dropped unless both the vendor and a model for the profile are
                    // found.
                    VendorModelRegistry vendor = VendorsDatabase.get(context)
                            .findVendor(settings.manufacturer);
                    if (vendor != null) {
                        VendorSettings.ModelSettings model = vendor.findModel(settings.profile);
                        if (model != null) {
                            listener.onCameraFound(this, settings, model);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
    }

    public void handleXmlReply(String strData) {
        // Only text that starts with the XML declaration, matched case-sensitively, is handled.
        if (kotlin.text.StringsKt.startsWith(strData, "<?xml", false)) {
            CameraSettings settings = new CameraSettings();
            settings.cameraId = CamerasDatabase.getInstance(context).generateUniqueId();
            settings.enabled = true;
            settings.host = IntParser2.extractBetween(strData, "IPAddress=\"", "\"", 0);
            // 80 and 554 are the fallback values passed to parseIntOrDefault for the HTTP and RTSP
            // ports.
            settings.httpPort = IntParser2.parseIntOrDefault(80, IntParser2.extractBetween(strData, "", "\"", 0));
            settings.rtspPort = IntParser2.parseIntOrDefault(554, IntParser2.extractBetween(strData, "VideoPort=\"", "\"", 0));
            settings.serverUrl = IntParser2.extractBetween(strData, "", "\"", 0);
            settings.manufacturer = "";
            settings.profile = "";
            settings.username = IntParser2.extractBetween(strData, "Username=\"", "\"", 0);
            settings.password = IntParser2.extractBetween(strData, "Password=\"", "\"", 0);
            settings.streamFormat = 3;
            settings.name = Strings.buildName("", settings.host);

            VendorModelRegistry vendor = VendorsDatabase.get(context)
                    .findVendor(settings.manufacturer);
            if (vendor != null) {
                VendorSettings.ModelSettings model = vendor.findModel(settings.profile);
                if (model != null) {
                    listener.onCameraFound(this, settings, model);
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception object is thrown unchanged. The
        // return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
