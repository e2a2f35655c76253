/*
 * Helpers for talking to a network camera: AES-CFB and XOR byte scrambling, big-endian field
 * reads, a bare HTTP GET over a raw socket, XML tag extraction, MD5 digests and STUN response
 * parsing. openCameraStream is the main entry point. It either finds the camera by UDP broadcast
 * on the LAN, falling back to the P2P client's connect, or opens a plain TCP socket. Either way,
 * the resulting streams are wrapped in a ReolinkClient. Checked exceptions from these helpers
 * leave through sneakyThrow as if unchecked.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CameraNetworkUtils {
    public static final CameraNetworkUtils SOURCE_25;
    public static final CameraNetworkUtils SOURCE_27;
    public static final CameraNetworkUtils SOURCE_29;
    public static CameraNetworkUtils lastInstance;
    public static volatile CameraNetworkUtils instance;
    /**
     * Tag byte set at construction; the three shared instances use 25, 27 and 29.
     */
    public final byte type;

    static {
        SOURCE_25 = new CameraNetworkUtils((byte) 25);
        SOURCE_27 = new CameraNetworkUtils((byte) 27);
        SOURCE_29 = new CameraNetworkUtils((byte) 29);
    }

    public CameraNetworkUtils(byte b) {
        this.type = b;
    }

    /**
     * Runs AES in CFB mode with no padding, so the output is exactly as long as data. cipherMode
     * is a Cipher mode constant such as Cipher.ENCRYPT_MODE. The IV is the fixed array
     * ReolinkStreamSession.HEX_DIGITS, so equal key and input always give equal output. The key
     * must be a valid AES length (16, 24 or 32 bytes) or init fails and the exception is rethrown
     * unchecked.
     */
    public static byte[] aesCfbCrypt(byte[] key, byte[] data, int cipherMode) {
        try {
            javax.crypto.Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(ReolinkStreamSession.HEX_DIGITS);
            cipher.init(cipherMode, keySpec, ivSpec);
            return cipher.doFinal(data);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Each output byte is the input byte XORed with key byte (index + seed) % 8 of
     * ReolinkStreamSession.DELAY_STEPS and then with the low byte of seed. For example, seed 3 at
     * index 6 uses key byte 1. Since XOR undoes itself, passing the result through again with the
     * same seed restores data.
     */
    public static byte[] xorWithKey(int seed, byte[] data) {
        byte[] result = new byte[data.length];
        int index = 0;
        for (byte value : data) {
            byte[] key = ReolinkStreamSession.DELAY_STEPS;
            result[index] = (byte) ((key[(index + seed) % 8] ^ value) ^ seed);
            index++;
        }
        return result;
    }

    /**
     * Big-endian: data[offset] is the high byte, so bytes 0x01, 0x02 give 258. Masking with 255
     * stops bytes above 127 from sign-extending into the result.
     */
    public static int readUint16(int offset, byte[] data) {
        return (data[offset + 1] & 255) | ((data[offset] & 255) << 8);
    }

    /**
     * Sends one HTTP/1.1 GET and returns null when the status is anything but 200; otherwise the
     * body comes from SocketUtils.readBody with maxBytes passed on. extraHeaders is inserted
     * verbatim, so each header in it must end with CRLF. Connection: close lets the server end the
     * body by closing the stream. The socket is closed on every path, and errors from closing it
     * are swallowed.
     */
    public static String httpGet(int port, int maxBytes, String host, String path, String extraHeaders) throws IOException {
        Socket socket = null;
        try {
            socket = SocketUtils.connect(port, 2000, host);
            writeRequest(socket, "GET " + path + " HTTP/1.1\r\n" + extraHeaders + "Connection: close\r\n\r\n");
            if (SocketUtils.readStatusCode(SocketUtils.readHeaders(socket.getInputStream())) != 200) {
                return null;
            }
            return SocketUtils.readBody(socket.getInputStream(), maxBytes);
        } finally {
            try {
                SocketUtils.close(socket);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns the trimmed text between the first <tag> and the first </tag> after it, or null if
     * either is missing. For "<a> 5 </a>" with tag a, the value starts at 0 + 1 + 2 = 3 and the
     * result is 5. Matching is case-sensitive, and an opening tag that carries attributes is not
     * found.
     */
    public static String extractXmlTag(String xml, String tag) {
        int valueEnd;
        int valueStart = kotlin.text.StringsKt.indexOf(xml, "<" + tag + ">", 0, false);
        if (valueStart < 0) {
            return null;
        }
        valueEnd = kotlin.text.StringsKt.indexOf(xml, Strings.concat3("</", tag, ">"), valueStart, false);
        if (valueEnd < 0) {
            return null;
        }
        // The extra 2 skips the '<' and '>' around the tag name.
        return kotlin.text.StringsKt.trim((CharSequence) xml.substring(valueStart + tag.length() + 2, valueEnd)).toString();
    }

    /**
     * Copies length bytes from offset and joins them with no separator; the text for each byte
     * comes from the CrashContext instance passed as the element transform.
     */
    public static String bytesToString(int offset, int length, byte[] data) {
        return ArrayUtils.joinToString(ArrayUtils.copyOfRange(
                offset, offset + length, data),
                "",
                new CrashContext((byte) 13),
                30
        );
    }

    /**
     * Digests the UTF-8 bytes of input with MD5 and joins the 16 digest bytes with no separator,
     * each formatted by the ProtocolHandler instance. MD5 is required on every Java platform, so
     * the catch is not expected to run for a missing algorithm.
     */
    public static String md5Hex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            String joined = ArrayUtils.joinToString(
                    digest.digest(input.getBytes(kotlin.text.Charsets.UTF_8)),
                    "",
                    new ProtocolHandler((byte) 16),
                    30
            );
            return joined;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Opens the byte streams for one camera session. With supportsP2p, settings.serverUrl is read
     * as the camera UID, and connectionListener receives the ReolinkP2pClient before discovery
     * starts. Otherwise connectionListener receives the connected Socket. Returns null only when
     * the UID is null or blank; every other failure propagates as an unchecked exception.
     */
    public static ReolinkClient openCameraStream(
            Context context,
            CameraSettings settings,
            boolean supportsP2p,
            Converter progressListener,
            Converter connectionListener
    ) {
        try {
            InputStream input;
            OutputStream output;

            if (supportsP2p) {
                String uid = settings.serverUrl;
                if (uid == null || kotlin.text.StringsKt.isBlank(uid)) {
                    ErrorLog.log("Reolink UID is not specified");
                    return null;
                }
                ReolinkP2pClient p2pClient = new ReolinkP2pClient(uid, progressListener);
                connectionListener.convert(p2pClient);

                // The client's lock is held through the whole discovery, so remoteAddress,
                // deviceId and tid are set together. A client that already has a remoteAddress is
                // rejected.
                synchronized (p2pClient) {
                    if (p2pClient.remoteAddress != null) {
                        throw new IllegalStateException("Already connected");
                    }
                    if (kotlin.text.StringsKt.isBlank(uid)) {
                        throw new IllegalArgumentException("Reolink UID is empty");
                    }
                    p2pClient.socket.setBroadcast(true);
                    // Transaction id in 1..255. It is sent with every request, passed to the
                    // response filter and stored on the client once a LAN reply arrives.
                    int tid = p2pClient.rng.nextInt(255) + 1;
                    // Registration message carrying the escaped UID, the local UDP port that
                    // replies should reach, the client id and an MTU of 1350.
                    String payload = "<C2D_C><uid>" + ReolinkP2pClient.escapeXml(uid) +
                            "</uid><cli><port>" + p2pClient.socket.getLocalPort() +
                            "</port></cli><cid>" + p2pClient.clientId +
                            "</cid><mtu>1350</mtu><debug>false</debug><p>MAC</p></C2D_C>";
                    Iterable ports = ArrayUtils.asList(new Integer[]{2015, 2018});

                    ArrayList broadcasts = ArrayUtils.toList(
                            new InetAddress[]{InetAddress.getByName("255.255.255.255")}
                    );
                    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                    while (interfaces != null && interfaces.hasMoreElements()) {
                        NetworkInterface networkInterface = interfaces.nextElement();
                        for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                            InetAddress broadcast = interfaceAddress.getBroadcast();
                            if (broadcast instanceof Inet4Address) {
                                broadcasts.add(broadcast);
                            }
                        }
                    }
                    // Removes duplicate addresses, then pairs every broadcast address with both
                    // ports; two distinct broadcasts give four targets.
                    Iterable uniqueBroadcasts = CollectionUtils.toDistinct(CollectionUtils.toSet(broadcasts));
                    ArrayList targetAddresses = new ArrayList<>();
                    Iterator uniqueIterator = uniqueBroadcasts.iterator();
                    while (uniqueIterator.hasNext()) {
                        InetAddress broadcast = (InetAddress) uniqueIterator.next();
                        ArrayList scoped = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(ports, 10));
                        Iterator portIterator = ports.iterator();
                        while (portIterator.hasNext()) {
                            int port = ((Number) portIterator.next()).intValue();
                            scoped.add(new InetSocketAddress(broadcast, port));
                        }
                        CollectionUtils.addAllTo(scoped, targetAddresses);
                    }
                    p2pClient.handler.convert(0);

                    String logText = CollectionUtils.joinToString(
                            CollectionUtils.toDistinct(CollectionUtils.toSet(broadcasts)),
                            null, null, null, new ProtocolHandler((byte) 12), 31);
                    ReolinkP2pClient.log("LAN discovery via " + logText + ", local port " + p2pClient.socket.getLocalPort());
                    Discovery device = null;

                    // Broadcast discovery requests on the LAN for 2.5 seconds before falling back to P2P servers
                    long deadline = System.currentTimeMillis() + 2500L;
                    // Each round sends the payload to every target and then waits up to 350 ms for
                    // a matching reply, so about seven rounds fit in the window. An IOException on
                    // one target is dropped so the remaining targets are still tried; any other
                    // exception propagates.
                    while (System.currentTimeMillis() < deadline) {
                        Iterator targetIterator = targetAddresses.iterator();
                        while (targetIterator.hasNext()) {
                            InetSocketAddress targetAddress = (InetSocketAddress) targetIterator.next();
                            try {
                                p2pClient.sendRaw(tid, payload, targetAddress);
                            } catch (Exception ignored) {
                                if (!(ignored instanceof IOException)) throw ignored;
                            }
                        }
                        device = p2pClient.awaitResponse(350L, new ImagingSettingsTask(tid, p2pClient));
                        if (device != null) {
                            break;
                        }
                    }
                    // On a LAN reply, the peer address, its did field and the tid are stored,
                    // progress goes to 100 and a heartbeat is sent straight away. Without a reply,
                    // progress 30 is reported and connect() takes over.
                    if (device != null) {
                        ReolinkP2pClient.log("Camera found on LAN at " + device.address);
                        p2pClient.handler.convert(100);
                        InetSocketAddress address = device.address;
                        int did = device.parseIntField("did");
                        p2pClient.remoteAddress = address;
                        p2pClient.deviceId = did;
                        p2pClient.tid = tid;
                        p2pClient.sendHeartbeat();
                    } else {
                        ReolinkP2pClient.log("Camera not found on LAN. Trying Reolink P2P servers.");
                        p2pClient.handler.convert(30);
                        p2pClient.connect();
                    }
                }
                input = p2pClient.receiver;
                output = p2pClient.sender;
            } else {
                String host = CameraSettings.getHost(context, settings);
                int port = CameraSettings.getRtspPort(context, settings);
                // An unset port (0 or below) or 554 becomes 9000; any other port is kept, so 8000
                // stays 8000.
                int requestedPort = port <= 0 || port == 554 ? 9000 : port;
                progressListener.convert(0);
                // Progress 0 is reported before connecting and 100 after it, and only then does
                // connectionListener see the socket.
                Socket socket = SocketUtils.connect(requestedPort, 15000, host);
                progressListener.convert(100);
                connectionListener.convert(socket);
                input = socket.getInputStream();
                output = socket.getOutputStream();
            }
            // Quality is lowered by one and floored at 0, so settings quality 0 and 1 both give 0.
            return new ReolinkClient(
                    new DataInputStream(input),
                    output,
                    Math.max(settings.quality - 1, 0),
                    DefaultSettings.getInstance(context).isActive()
            );
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Reads an address attribute of the given type from a STUN binding response
    public static InetSocketAddress parseStunResponse(
            byte[] data,
            byte[] expectedTransactionId,
            int attributeType
    ) throws UnknownHostException {
        // The 20-byte header must be present, and bytes 4 to 19 (magic cookie plus transaction id)
        // must equal expectedTransactionId; callers therefore pass all 16 of those bytes. Type 257
        // (0x0101) is a Binding success response.
        if (data.length < 20
                || expectedTransactionId.length != 16
                || !Arrays.equals(ArrayUtils.copyOfRange(4, 20, data), expectedTransactionId)) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        int messageType = buffer.getShort() & 65535;
        if (messageType != 257) {
            return null;
        }
        int messageLength = buffer.getShort() & 65535;
        // A declared length beyond the received bytes marks a truncated packet, which is rejected.
        if (messageLength > data.length - 20) {
            return null;
        }
        int offset = 20;
        // Walks type/length/value attributes, each with a 4-byte header. A value that runs past
        // the message ends parsing with null.
        while (offset + 4 <= 20 + messageLength) {
            int currentType = buffer.getShort(offset) & 65535;
            int valueLength = buffer.getShort(offset + 2) & 65535;
            if (valueLength > 20 + messageLength - offset - 4) {
                return null;
            }
            // Only an 8-byte value whose family byte at offset + 5 is 1 (IPv4) matches. Port and
            // address are read without XOR unmasking, and a port of 0 returns null instead of
            // trying later attributes.
            if (currentType == attributeType && valueLength == 8 && data[offset + 5] == 1) {
                int port = buffer.getShort(offset + 6) & 65535;
                if (port == 0) {
                    return null;
                }
                byte[] addressBytes = ArrayUtils.copyOfRange(offset + 8, offset + 12, data);
                return new InetSocketAddress(InetAddress.getByAddress(addressBytes), port);
            }
            // Values are padded to 4-byte boundaries, so a 5-byte value advances offset by 4 + 8 =
            // 12.
            offset = offset + 4 + ((valueLength + 3) & -4);
        }
        return null;
    }

    /**
     * Writes the request as UTF-8 and flushes at once, so it leaves before the caller waits on the
     * reply.
     */
    public static void writeRequest(Socket socket, String request) throws IOException {
        socket.getOutputStream().write(request.getBytes(kotlin.text.Charsets.UTF_8));
        socket.getOutputStream().flush();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast does nothing at run time and thrown propagates unchanged even
        // when checked. The RuntimeException return type is never produced; it only lets callers
        // write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
