package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.google.android.gms.internal.ads.zzbic;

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

public final class CameraNetworkUtils implements PacketFilter, Mapper, Availability, WallClock, FlagProvider, ExtensionLoader, LazyFactory {
    public static final CameraNetworkUtils SOURCE_25;
    public static final CameraNetworkUtils SOURCE_27;
    public static final CameraNetworkUtils SOURCE_29;
    public static CameraNetworkUtils lastInstance;
    public static volatile CameraNetworkUtils instance;
    public final byte type;

    @Override
    public final Constructor getFlacConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int[] extractorOrder = ExtractorRegistry.EXTRACTOR_ORDER;
        Object available = Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                .getMethod("isAvailable", (Class<?>[]) null)
                .invoke(null, (Object[]) null);
        if (!Boolean.TRUE.equals(available)) {
            return null;
        }
        return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(new Class[]{Integer.TYPE});
    }

    static {
        SOURCE_25 = new CameraNetworkUtils((byte) 25);
        SOURCE_27 = new CameraNetworkUtils((byte) 27);
        SOURCE_29 = new CameraNetworkUtils((byte) 29);
    }

    public CameraNetworkUtils(byte b) {
        this.type = b;
    }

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

    public static int readUint16(int offset, byte[] data) {
        return (data[offset + 1] & 255) | ((data[offset] & 255) << 8);
    }

    public static ResolutionConfig create(Priority quality, SizeTier size, Scope flags) {
        return new ResolutionConfig(quality, size, flags);
    }

    public static ResolutionConfig createDefault(Priority quality, SizeTier size) {
        return create(quality, size, ResolutionConfig.DEFAULT_SCOPE);
    }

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

    public static String extractXmlTag(String xml, String tag) {
        int valueEnd;
        int valueStart = StringUtils.indexOf(xml, "<" + tag + ">", 0, false, 6);
        if (valueStart < 0) {
            return null;
        }
        valueEnd = StringUtils.indexOf(xml, Strings.concat3("</", tag, ">"), valueStart, false, 4);
        if (valueEnd < 0) {
            return null;
        }
        return StringUtils.trim(xml.substring(valueStart + tag.length() + 2, valueEnd)).toString();
    }

    public static String bytesToString(int offset, int length, byte[] data) {
        return ByteArrays.joinToString(ByteArrays.copyOfRange(
                offset, offset + length, data),
                "",
                new CrashContext((byte) 13),
                30
        );
    }

    public static String md5Hex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            String joined = ByteArrays.joinToString(
                    digest.digest(input.getBytes(Charsets.UTF_8)),
                    "",
                    new ProtocolHandler((byte) 16),
                    30
            );
            return joined;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final Object createExecutor() {
        ExecutorService service = Executors.newSingleThreadExecutor(new NamedThreadFactory((byte) 3));
        Checks.checkNotNull(service);
        return service;
    }

    public static TrackRequestHolder openCameraStream(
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
                if (uid == null || StringUtils.isBlank(uid)) {
                    ErrorLog.log("Reolink UID is not specified");
                    return null;
                }
                ReolinkP2pClient p2pClient = new ReolinkP2pClient(uid, progressListener);
                connectionListener.convert(p2pClient);

                synchronized (p2pClient) {
                    if (p2pClient.remoteAddress != null) {
                        throw new IllegalStateException("Already connected");
                    }
                    if (StringUtils.isBlank(uid)) {
                        throw new IllegalArgumentException("Reolink UID is empty");
                    }
                    p2pClient.socket.setBroadcast(true);
                    int tid = p2pClient.random.nextInt(255) + 1;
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
                    Iterable uniqueBroadcasts = CollectionUtils.toDistinct(CollectionUtils.toSet(broadcasts));
                    ArrayList targetAddresses = new ArrayList<>();
                    Iterator uniqueIterator = uniqueBroadcasts.iterator();
                    while (uniqueIterator.hasNext()) {
                        InetAddress broadcast = (InetAddress) uniqueIterator.next();
                        ArrayList scoped = new ArrayList<>(CollectionSizes.sizeOf(ports, 10));
                        Iterator portIterator = ports.iterator();
                        while (portIterator.hasNext()) {
                            int port = ((Number) portIterator.next()).intValue();
                            scoped.add(new InetSocketAddress(broadcast, port));
                        }
                        MutableCollections.addAll(targetAddresses, scoped);
                    }
                    p2pClient.handler.convert(0);

                    String logText = CollectionUtils.joinToString(
                            CollectionUtils.toDistinct(CollectionUtils.toSet(broadcasts)),
                            null, null, null, new ProtocolHandler((byte) 12), 31);
                    ReolinkP2pClient.log("LAN discovery via " + logText + ", local port " + p2pClient.socket.getLocalPort());
                    Discovery device = null;

                    // Broadcast discovery requests on the LAN for 2.5 seconds before falling back to P2P servers
                    long deadline = System.currentTimeMillis() + 2500L;
                    while (System.currentTimeMillis() < deadline) {
                        Iterator targetIterator = targetAddresses.iterator();
                        while (targetIterator.hasNext()) {
                            InetSocketAddress targetAddress = (InetSocketAddress) targetIterator.next();
                            try {
                                p2pClient.sendRaw(tid, payload, targetAddress);
                            } catch (IOException ignored) {
                            }
                        }
                        device = p2pClient.awaitResponse(350L, new ImagingSettingsTask(tid, p2pClient));
                        if (device != null) {
                            break;
                        }
                    }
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
                int requestedPort = port <= 0 || port == 554 ? 9000 : port;
                progressListener.convert(0);
                Socket socket = SocketUtils.connect(requestedPort, 15000, host);
                progressListener.convert(100);
                connectionListener.convert(socket);
                input = socket.getInputStream();
                output = socket.getOutputStream();
            }
            return new TrackRequestHolder(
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
        if (data.length < 20
                || expectedTransactionId.length != 16
                || !Arrays.equals(ByteArrays.copyOfRange(4, 20, data), expectedTransactionId)) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        int messageType = buffer.getShort() & 65535;
        if (messageType != 257) {
            return null;
        }
        int messageLength = buffer.getShort() & 65535;
        if (messageLength > data.length - 20) {
            return null;
        }
        int offset = 20;
        while (offset + 4 <= 20 + messageLength) {
            int currentType = buffer.getShort(offset) & 65535;
            int valueLength = buffer.getShort(offset + 2) & 65535;
            if (valueLength > 20 + messageLength - offset - 4) {
                return null;
            }
            if (currentType == attributeType && valueLength == 8 && data[offset + 5] == 1) {
                int port = buffer.getShort(offset + 6) & 65535;
                if (port == 0) {
                    return null;
                }
                byte[] addressBytes = ByteArrays.copyOfRange(offset + 8, offset + 12, data);
                return new InetSocketAddress(InetAddress.getByAddress(addressBytes), port);
            }
            offset = offset + 4 + ((valueLength + 3) & -4);
        }
        return null;
    }

    public static void writeRequest(Socket socket, String request) throws IOException {
        socket.getOutputStream().write(request.getBytes(Charsets.UTF_8));
        socket.getOutputStream().flush();
    }

    public static boolean isActiveResumeMode(int errorMask, boolean supportsActiveResume) {
        if (!supportsActiveResume) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 29 || Build.VERSION.SDK_INT >= 33) {
            return false;
        }
        return errorMask == 1 || errorMask == 2 || errorMask == 6;
    }

    public static boolean shouldRetry(int error, int retryCount, long elapsed,
                                      boolean autoResume, boolean activeResumeEnabled,
                                      Setting lifecycleSettings) {
        long limit;
        if (isActiveResumeMode(error, activeResumeEnabled)) {
            Log.d("CXCP", "shouldRetry: Active resume mode is activated");
            limit = RetryLimits.ACTIVE_RESUME_LIMIT;
        } else {
            limit = RetryLimits.DEFAULT_LIMIT;
        }
        // The configured limit applies only when it is not longer than the default one
        if (lifecycleSettings != null && Setting.compare(limit, lifecycleSettings.value) >= 0) {
            limit = lifecycleSettings.value;
        }
        if (Setting.compare(elapsed, limit) > 0) {
            return false;
        }

        switch (error) {
            case 0:
            case 8:
            case 11:
                return retryCount <= 1;
            case 1:
                return Build.VERSION.SDK_INT >= 29 || retryCount <= 1;
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
            case 3:
                return !(autoResume && retryCount > 1);
            case 10:
            case 12:
            case 13:
                return false;
            default:
                Log.e("CXCP", "Unexpected CameraError: " + CameraErrorState.current);
                return false;
        }
    }

    public static ResolutionConfig resolveResolution(
            int format,
            Size targetSize,
            SizeSet supportedSizes,
            int lifecycleMode,
            SessionTableKind sessionTableKind,
            Scope scope
    ) {
        LinkedHashMap maximumSizes = supportedSizes.maximumSizes;
        Priority quality = (Priority) ResolutionConfig.TYPES_BY_FORMAT.get(format);
        if (quality == null) {
            quality = Priority.PRIV;
        }
        SizeTier size = SizeTier.NOT_SUPPORT;
        Size referenceSize = SizeUtils.REFERENCE_SIZE;
        int area = targetSize.getHeight() * targetSize.getWidth();
        if (lifecycleMode == 1) {
            if (area <= SizeUtils.area((Size) supportedSizes.s720pSizes.get(format))) {
                size = SizeTier.S720P_16_9;
            } else if (area <= SizeUtils.area((Size) supportedSizes.s1440pSizes.get(format))) {
                size = SizeTier.S1440P_4_3;
            }
        } else if (sessionTableKind == SessionTableKind.FEATURE_COMBINATION_TABLE) {
            Size maximumSize = (Size) maximumSizes.get(format);
            for (SizeTier tier : ResolutionConfig.FEATURE_COMBINATION_SIZES) {
                if (targetSize.equals(tier.size)) {
                    size = tier;
                    break;
                }
            }
            if (size == SizeTier.NOT_SUPPORT && targetSize.equals(maximumSize)) {
                size = SizeTier.MAXIMUM;
            }
        } else {
            Size vgaSize = supportedSizes.vgaSize;
            Size previewSize = supportedSizes.previewSize;
            Size recordSize = supportedSizes.recordSize;
            if (area <= vgaSize.getHeight() * vgaSize.getWidth()) {
                size = SizeTier.VGA;
            } else if (area <= previewSize.getHeight() * previewSize.getWidth()) {
                size = SizeTier.PREVIEW;
            } else if (area <= recordSize.getHeight() * recordSize.getWidth()) {
                size = SizeTier.RECORD;
            } else {
                Size maximumSize = (Size) maximumSizes.get(format);
                Size ultraMaximumSize = (Size) supportedSizes.ultraMaximumSizes.get(format);
                if ((maximumSize == null || area <= maximumSize.getHeight() * maximumSize.getWidth())
                        && lifecycleMode != 2) {
                    return create(quality, SizeTier.MAXIMUM, scope);
                }
                if (ultraMaximumSize != null && area <= ultraMaximumSize.getHeight() * ultraMaximumSize.getWidth()) {
                    size = SizeTier.ULTRA_MAXIMUM;
                }
            }
        }
        return create(quality, size, scope);
    }

    public static AvRingBuffer performHttpRequest(
            AdNetworkRequest request,
            Map requestHeaders
    ) throws IOException {
        String httpUrl = request.url;
        Map cachedRequestHeaders = new HashMap();
        cachedRequestHeaders.putAll(requestHeaders);
        cachedRequestHeaders.putAll(request.getHeaders());
        URL url = new URL(httpUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        int timeout = request.retryPolicy.timeoutMs;
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        url.getProtocol();

        boolean shouldDisconnectOnError = true;

        try {
            Iterator requestHeadersKeys = cachedRequestHeaders.keySet().iterator();
            while (requestHeadersKeys != null && requestHeadersKeys.hasNext()) {
                String headerName = (String) requestHeadersKeys.next();
                connection.setRequestProperty(headerName, (String) cachedRequestHeaders.get(headerName));
            }

            boolean hasBody = false;
            if (request.usePost) {
                connection.setRequestMethod("POST");
                byte[] methodBody = request.getBody();
                if (methodBody != null) {
                    hasBody = true;
                }
                if (hasBody) {
                    connection.setDoOutput(true);
                    if (!connection.getRequestProperties().containsKey("Content-Type")) {
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    }
                    DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                    outputStream.write(methodBody);
                    outputStream.close();
                }
            } else {
                connection.setRequestMethod("GET");
            }

            int statusCode = connection.getResponseCode();
            if (statusCode != -1) {
                boolean hasResponseBody = false;
                if ((statusCode < 100 || statusCode >= 200) && statusCode != 204 && statusCode != 304) {
                    hasResponseBody = true;
                }
                if (hasResponseBody) {
                    List<HeaderEntry> response2 = toHeaderList(connection.getHeaderFields());
                    int contentLength = connection.getContentLength();
                    AvRingBuffer buffer2 = new AvRingBuffer(statusCode, response2, contentLength, new ResponseBody(connection));
                    // The body stream keeps the connection open
                    shouldDisconnectOnError = false;
                    return buffer2;
                }
                List<HeaderEntry> response2 = toHeaderList(connection.getHeaderFields());
                return new AvRingBuffer(statusCode, response2, -1, null);
            }
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        } finally {
            if (shouldDisconnectOnError) {
                connection.disconnect();
            }
        }
    }

    public static final CacheCallback createLoader(
            Context context,
            zzbic adRequest
    ) {
        ObserverWithFlag observer = new ObserverWithFlag(context, (byte) 14);
        CacheCallback callback = new CacheCallback(observer);
        MultiPurposeHolder retryHandler = new MultiPurposeHolder(observer, adRequest, callback, (byte) 23, false);
        TaggedCallback policyHolder = new TaggedCallback((byte) 21, observer, callback, false);
        synchronized (observer.lock) {
            ServiceClient client = new AdServiceClient(context, AppContext.INSTANCE.threads.getLooper(), retryHandler, policyHolder, (byte) 0);
            observer.client = client;
            client.connect();
        }
        return callback;
    }

    public static ArrayList toHeaderList(Map map) {
        ArrayList<HeaderEntry> result = new ArrayList<HeaderEntry>(map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (entry.getKey() != null) {
                List<String> values = (List<String>) entry.getValue();
                for (String value : values) {
                    result.add(new HeaderEntry((String) entry.getKey(), value));
                }
            }
        }
        return result;
    }

    @Override
    public final boolean accepts(CameraController packetHeader) {
        return false;
    }

    @Override
    public final Object getFlagValue() {
        switch (this.type) {
            case 27: {
                DefaultTags tagProvider = (DefaultTags) StateProvider.instance.state.state;
                return new Boolean(((Boolean) DefaultTags.DEFAULT_TAG.get()).booleanValue());
            }
            default: {
                FlagsLoader.SUPPLIER.get();
                return new Boolean(((Boolean) FlagFactory.INSTANCE.createBoolean(2, "45817640", false).get()).booleanValue());
            }
        }
    }

    @Override
    public final Object apply(Object input) {
        Object[] values = (Object[]) input;
        if (values.length != 5) {
            throw new IllegalArgumentException("Array of size 5 expected but got " + values.length);
        }
        Object first = values[0];
        Object second = values[1];
        Object third = values[2];
        Object fourth = values[3];
        Object fifth = values[4];
        throw null;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final Timestamp now() {
        Timestamp min = Timestamp.MIN;
        long currentTimeMillis = System.currentTimeMillis();
        // Floor division and floor modulo of the current time by 1000
        long seconds = currentTimeMillis / 1000L;
        if ((currentTimeMillis ^ 0x3e8L) < 0L && seconds * 1000L != currentTimeMillis) {
            seconds += -1L;
        }
        long millis = currentTimeMillis % 1000L;
        int nanos = (int) ((millis + (((millis ^ 0x3e8L) & (-millis | millis)) >> 63 & 0x3e8L)) * 1000000L);
        if (seconds < -31557014167219200L) {
            return Timestamp.MIN;
        }
        if (seconds > 31556889864403199L) {
            return Timestamp.MAX;
        }
        return Timestamps.of(nanos, seconds);
    }

    public final String nextUniqueName(int i, String defaultName) {
        switch (MessageTypes.ordinalOf(i)) {
            case 1:
                boolean hasParens;
                StringBuilder result = new StringBuilder(defaultName.length() + 5);
                int openIndex = defaultName.lastIndexOf(40);
                int closeIndex = defaultName.lastIndexOf(41);
                hasParens = openIndex >= 0 && openIndex < closeIndex;

                if (hasParens) {
                    try {
                        result.append(defaultName, 0, openIndex);
                        result.append('(');
                        result.append(Integer.parseInt(defaultName.substring(openIndex + 1, closeIndex)) + 1);
                        result.append(')');
                        return result.toString();
                    } catch (NumberFormatException e) {
                        result.setLength(0);
                    }
                }

                result.append(defaultName);
                result.append(" (2)");
                return result.toString();
            case 0:
                return nextUniqueServiceName(defaultName);
            default:
                return defaultName;
        }
    }

    private static String nextUniqueServiceName(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 5);
        int localIndex = s.indexOf(".local.");
        int hyphenIndex = s.lastIndexOf(45);
        int nextNumber = 1;
        if (hyphenIndex < 0) {
            sb.append(s, 0, localIndex);
        } else {
            try {
                nextNumber = Integer.parseInt(s.substring(hyphenIndex + 1, localIndex)) + 1;
                sb.append(s, 0, hyphenIndex);
            } catch (Exception e) {
                sb.append(s, 0, localIndex);
            }
        }
        sb.append('-');
        sb.append(nextNumber);
        sb.append(".local.");
        return sb.toString();

    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 7:
                return "REMOVE_FROZEN";
            default:
                return super.toString();
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
