// The rest of CameraNetworkUtils: library internals merged into it (okio Path factories; media3 FLAC extractor loader, CameraX camera-pipe retry and resolution rules, ads service loader, Dropbox header list, jmDNS unique names, flag, clock and filter roles); not built.
// ---- header ----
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
// ---- CameraNetworkUtils.java, lines 112-117 ----
    public static Path fromString(String path) {
        ByteString slash = PathUtils.SLASH;
        Buffer buffer = new Buffer();
        buffer.writeUtf8(path);
        return PathUtils.resolve(buffer, false);
    }
// ---- CameraNetworkUtils.java, lines 119-122 ----
    public static Path fromFile(File file) {
        String separator = Path.DIRECTORY_SEPARATOR;
        return fromString(file.toString());
    }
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
    public static ResolutionConfig create(Priority quality, SizeTier size, Scope flags) {
        return new ResolutionConfig(quality, size, flags);
    }
    public static ResolutionConfig createDefault(Priority quality, SizeTier size) {
        return create(quality, size, ResolutionConfig.DEFAULT_SCOPE);
    }
    @Override
    public final Object createExecutor() {
        ExecutorService service = Executors.newSingleThreadExecutor(new NamedThreadFactory((byte) 3));
        Checks.checkNotNull(service);
        return service;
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
}
