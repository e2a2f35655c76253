// The rest of MultiRoleAdapter: library internals merged into it (Volley-style HTTP stack, ads banner loader and shared instance, CameraX stream configuration map, WebVTT parser, RecyclerView bounds callback, Rx zipper/observables, DI providers, protobuf header source, session config); not built.
// ---- header ----
package unnamed;

import android.content.Context;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import com.dalralix.dvr.R;
import com.google.android.gms.ads.internal.client.hsdp.HsdpDeepLinkServiceWrapper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

/**
 * Which role an instance plays is set by kind. Each method casts payload to the type its role
 * expects, so calling a method from another role fails with ClassCastException.
 */
public class MultiRoleAdapter implements NetworkPerformer, InitialLabelProvider, ProgressLabelFormatter, BaseMarkerInterface, ChildBoundsCallback, SubtitleCueParser, Mapper, ValueFactory, ConfigProvider, BannerAdSource, Resolver {
// ---- MultiRoleAdapter.java, lines 46-46 ----
    public static MultiRoleAdapter sharedInstance;
// ---- MultiRoleAdapter.java, lines 50-53 ----
    public MultiRoleAdapter(CameraNetworkUtils httpStack) {
        this.kind = (byte) 29;
        this.payload = new ActivityToken((byte) 0);
    }
// ---- MultiRoleAdapter.java, lines 55-64 ----
    /**
     * A null instance is reported through ErrorUtils, and null is returned if that call returns.
     */
    public static MultiRoleAdapter wrapNonNull(Object instance) {
        if (instance != null) {
            return new MultiRoleAdapter(instance, (byte) 11);
        }
        ErrorUtils.requireNonNull("instance cannot be null");
        return null;
    }
// ---- MultiRoleAdapter.java, lines 66-77 ----
    /**
     * The pooled background query runs only when both flags are true. Otherwise the query is
     * started directly, without the pool.
     */
    public static void loadAd(Context context, AdRequestHolder adRequestHolder, AdLoadListener adLoadListener) {
        ExperimentFlags.initialize(context);
        if (((Boolean) ConfigFlags.featureFlag.get()).booleanValue() && ((Boolean) AdSettings.settings.flags.get(ExperimentFlags.backgroundQueryFlag)).booleanValue()) {
            ClientExecutors.singlePool.execute(new TaskRunner(context, adRequestHolder, adLoadListener, (byte) 6, false));
        } else {
            new ValueAnimator2(context, adRequestHolder.adRequest, (byte) 0).queryInfo(adLoadListener);
        }
    }
// ---- MultiRoleAdapter.java, lines 79-90 ----
    @Override
    public final ListenableFuture getBannerAd() {
        BannerRequestClient bannerRequestClient = (BannerRequestClient) this.payload;
        try {
            // A NullPointerException while building the request becomes a failed future instead of
            // escaping.
            NotifyingFuture2 notifyingFuture2 = bannerRequestClient.buildRequest(bannerRequestClient.appContext, null, "BANNER", null, null, new Bundle()).result;
            return (ListenableFuture) notifyingFuture2.get();
        } catch (NullPointerException e) {
            return ArgChecks.wrapException(e);
        }
    }
// ---- MultiRoleAdapter.java, lines 97-110 ----
    /**
     * Lazy creation happens under the class lock, the same lock setPaidV2Option holds, so the
     * shared store is never built twice.
     */
    public static final MultiRoleAdapter getInstance(Context context) {
        MultiRoleAdapter multiRoleAdapter;
        synchronized (MultiRoleAdapter.class) {
            if (sharedInstance == null) {
                sharedInstance = new MultiRoleAdapter(context);
            }
            multiRoleAdapter = sharedInstance;
        }
        return multiRoleAdapter;
    }
// ---- MultiRoleAdapter.java, lines 112-124 ----
    /**
     * The process-wide PreferenceStore.instance is reused when present. This constructor takes no
     * lock itself; getInstance calls it under the class lock.
     */
    public MultiRoleAdapter(Context context) {
        this.kind = (byte) 0;
        PreferenceStore preferenceStore = PreferenceStore.instance;
        if (preferenceStore == null) {
            preferenceStore = new PreferenceStore(context);
            PreferenceStore.instance = preferenceStore;
        }
        this.payload = preferenceStore;
    }
// ---- MultiRoleAdapter.java, lines 126-129 ----
    public MultiRoleAdapter(HsdpDeepLinkServiceWrapper hsdpDeepLinkServiceWrapper, WrappedCallback hsdpResultCallback) {
        this.kind = (byte) 26;
        this.payload = hsdpResultCallback;
    }
// ---- MultiRoleAdapter.java, lines 131-134 ----
    public MultiRoleAdapter(Object obj) {
        this.kind = (byte) 23;
        this.payload = new WeakReference(obj);
    }
// ---- MultiRoleAdapter.java, lines 136-148 ----
    /**
     * Each header's values are copied into a list. LinkedHashMap keeps the headers in their
     * original order.
     */
    public MultiRoleAdapter(HeaderSource headerSource) {
        this.kind = (byte) 15;
        Map headers = headerSource.headers;
        Map map = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
            map.put(entry.getKey(), ListUtils.toList((Collection) entry.getValue()));
        }
        this.payload = map;
    }
// ---- MultiRoleAdapter.java, lines 150-159 ----
    /**
     * With zero core threads, an unbounded maximum and a SynchronousQueue, every task that finds
     * no idle thread starts a new one. Idle threads end after 60 seconds.
     */
    public MultiRoleAdapter(WorkerThreadFactory threadFactory) {
        this.kind = (byte) 22;
        SynchronousQueue<Runnable> synchronousQueue = new SynchronousQueue<>();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        this.payload = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, timeUnit, synchronousQueue, threadFactory);
    }
// ---- MultiRoleAdapter.java, lines 161-186 ----
    /**
     * Kind 4 leaves payload null. Any kind not listed gets a DefaultHandler bound to this
     * instance.
     */
    public MultiRoleAdapter(byte b) {
        this.kind = b;
        switch (b) {
            case 3:
                this.payload = new AtomicReference(null);
                return;
            case 4:
                return;
            case 9:
                this.payload = new PoolConfig(5, 1.0f, false, (byte) 0);
                return;
            case 10:
                this.payload = new HashMap();
                return;
            case 28:
                this.payload = new ParsableByteArray();
                return;
            default:
                this.payload = new DefaultHandler(this);
                return;
        }
    }
// ---- MultiRoleAdapter.java, lines 188-190 ----
    public NodeInfoWrapper getCodec(int i) {
        return null;
    }
// ---- MultiRoleAdapter.java, lines 192-194 ----
    public NodeInfoWrapper getAlternateCodec(int i) {
        return null;
    }
// ---- MultiRoleAdapter.java, lines 196-402 ----
    @Override
    public ResponseData create(NetworkRequest2 networkRequest2) throws RecoverableException {
        String str = networkRequest2.url;
        AdpcmEncoder retryPolicy = networkRequest2.retryPolicy;
        Comparator comparator = String.CASE_INSENSITIVE_ORDER;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Each pass sends the request once. The loop ends only by returning a response or by
        // throwing; a caught failure that is allowed a retry falls through to the next pass.
        while (true) {
            AvRingBuffer avRingBuffer = null;
            byte[] byteArray2 = null;
            try {
                CacheEntry cacheEntry = networkRequest2.cacheEntry;
                Map map;
                // Conditional headers are sent only when a cache entry exists. Without one, the
                // request goes out with no extra headers.
                if (cacheEntry == null) {
                    map = Collections.EMPTY_MAP;
                } else {
                    HashMap hashMap = new HashMap();
                    if (cacheEntry.etag != null) {
                        hashMap.put("If-None-Match", cacheEntry.etag);
                    }
                    // A lastModified of zero or less counts as unknown, and no If-Modified-Since
                    // is sent.
                    if (cacheEntry.lastModified > 0) {
                        Locale locale = Locale.US;
                        // An HTTP date needs English day and month names and GMT. The US locale
                        // and the GMT zone below give values like "Mon, 02 Jan 2006 15:04:05 GMT".
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", locale);
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        hashMap.put("If-Modified-Since", simpleDateFormat.format(new Date(cacheEntry.lastModified)));
                    }
                    map = hashMap;
                }
                avRingBuffer = CameraNetworkUtils.performHttpRequest(networkRequest2, map);
                int i = avRingBuffer.statusCode;
                List unmodifiableList = Collections.unmodifiableList((ArrayList) avRingBuffer.headers);
                if (i != 304) {
                    ResponseBodyStream inputStream = (ResponseBodyStream) avRingBuffer.body;
                    if (inputStream == null) {
                        inputStream = null;
                    }
                    if (inputStream != null) {
                        // The buffer draws from the pooled ActivityToken, with its first size
                        // taken from the response's bufferSize.
                        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer((ActivityToken) this.payload, avRingBuffer.bufferSize);
                        byte[] byteArray5 = null;
                        byte[] body;
                        try {
                            // This 1024-byte chunk is borrowed from the pool and must be returned
                            // in the finally block, even when a read fails.
                            byteArray5 = ((ActivityToken) this.payload).getBuffer(1024);
                            while (true) {
                                int read = inputStream.read(byteArray5);
                                if (read == -1) {
                                    break;
                                }
                                byteArrayBuffer.write(byteArray5, 0, read);
                            }
                            body = byteArrayBuffer.toByteArray();
                        } finally {
                            // A failure to close the stream is only logged, so it cannot replace
                            // the exception or result of the read.
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                NetworkLog.info("Error occurred when closing InputStream");
                            }
                            ((ActivityToken) this.payload).returnBuffer(byteArray5);
                            byteArrayBuffer.close();
                        }
                        // The body counts only once the buffers were released without error.
                        byteArray2 = body;
                    } else {
                        byteArray2 = new byte[0];
                    }
                    Long valueOf = Long.valueOf(SystemClock.elapsedRealtime() - elapsedRealtime);
                    // The elapsed time starts before the first pass, so a retried request reports
                    // its total time. The response is logged when verbose or when that total
                    // exceeds 3000 ms.
                    if (NetworkLog.verbose || valueOf.longValue() > 3000) {
                        Object[] objArr2 = new Object[5];
                        objArr2[0] = networkRequest2;
                        objArr2[1] = valueOf;
                        objArr2[2] = byteArray2 != null ? Integer.valueOf(byteArray2.length) : "null";
                        objArr2[3] = Integer.valueOf(i);
                        objArr2[4] = retryPolicy.retryCount;
                        NetworkLog.debug("HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]", objArr2);
                    }
                    // A non-2xx status goes through the IOException path so the status-code
                    // handling in the catch block applies, with the body already read.
                    if (i < 200 || i > 299) {
                        throw new IOException();
                    }
                    SystemClock.elapsedRealtime();
                    return new ResponseData(i, byteArray2, false, unmodifiableList);
                }
                SystemClock.elapsedRealtime();
                CacheEntry cacheEntry2 = networkRequest2.cacheEntry;
                // A 304 with no cache entry returns a null body still flagged as not modified.
                if (cacheEntry2 == null) {
                    return new ResponseData(304, null, true, unmodifiableList);
                }
                // Names are compared case-insensitively, so a cached "etag" is dropped when the
                // 304 carries "ETag". Fresh headers always win over cached ones.
                TreeSet treeSet = new TreeSet(comparator);
                if (!unmodifiableList.isEmpty()) {
                    Iterator it = unmodifiableList.iterator();
                    while (it.hasNext()) {
                        treeSet.add(((HeaderEntry) it.next()).name);
                    }
                }
                ArrayList arrayList2 = new ArrayList(unmodifiableList);
                List cachedHeaders = cacheEntry2.cachedHeaders;
                // The cachedHeaders list takes precedence; headerMap is consulted only when that
                // list is null.
                if (cachedHeaders != null) {
                    if (!cachedHeaders.isEmpty()) {
                        for (HeaderEntry headerEntry : (List<HeaderEntry>) cacheEntry2.cachedHeaders) {
                            if (!treeSet.contains(headerEntry.name)) {
                                arrayList2.add(headerEntry);
                            }
                        }
                    }
                } else if (!cacheEntry2.headerMap.isEmpty()) {
                    for (Map.Entry entry : (Set<Map.Entry>) cacheEntry2.headerMap.entrySet()) {
                        if (!treeSet.contains(entry.getKey())) {
                            arrayList2.add(new HeaderEntry((String) entry.getKey(), (String) entry.getValue()));
                        }
                    }
                }
                return new ResponseData(304, cacheEntry2.data, true, arrayList2);
            } catch (IOException e2) {
                RecoverableException responseError;
                String str2;
                // Timeouts retry as "socket". A malformed URL fails through CrashTransportHelper
                // and never retries. A status plus a read body retries only for 401/403. Other 4xx
                // codes throw ClientRequestError, and the remaining codes throw SocketTimeout at
                // once.
                if (e2 instanceof SocketTimeoutException) {
                    responseError = new SocketTimeout();
                    str2 = "socket";
                } else {
                    if (e2 instanceof MalformedURLException) {
                        CrashTransportHelper.failRuntimeWithCause("Bad URL " + str, e2);
                        return null;
                    }
                    // No response object means no status was received, so the error is wrapped and
                    // thrown without a retry.
                    if (avRingBuffer == null) {
                        throw new WrappedException5(e2);
                    }
                    int statusCode = avRingBuffer.statusCode;
                    Object[] objArr = {Integer.valueOf(statusCode), str};
                    NetworkLog.warn("Unexpected response code %d for %s", objArr);
                    // byteArray2 stays null when the failure came while reading the body; that
                    // case retries as "network".
                    if (byteArray2 != null) {
                        List unmodifiableList2 = Collections.unmodifiableList((ArrayList) avRingBuffer.headers);
                        SystemClock.elapsedRealtime();
                        if (unmodifiableList2 != null) {
                            if (unmodifiableList2.isEmpty()) {
                                Map emptyMap = Collections.EMPTY_MAP;
                            } else {
                                TreeMap headerMap = new TreeMap(comparator);
                                for (HeaderEntry headerEntry : (List<HeaderEntry>) unmodifiableList2) {
                                    headerMap.put(headerEntry.name, headerEntry.value);
                                }
                            }
                        }
                        if (unmodifiableList2 != null) {
                            Collections.unmodifiableList(unmodifiableList2);
                        }
                        if (statusCode != 401 && statusCode != 403) {
                            if (statusCode >= 400 && statusCode <= 499) {
                                throw new ClientRequestError();
                            }
                            throw new SocketTimeout();
                        }
                        responseError = new AuthFailureError();
                        str2 = "auth";
                    } else {
                        responseError = new SocketTimeout();
                        str2 = "network";
                    }
                }
                // One retry at most. The first failure raises retryCount to 1 and loops again; the
                // second raises it to 2 and throws. The timeout doubles each time, so 2500 becomes
                // 5000.
                int i2 = retryPolicy.timeout;
                try {
                    int retryCount = retryPolicy.retryCount + 1;
                    retryPolicy.retryCount = retryCount;
                    retryPolicy.timeout = (int) (float) i2 + i2;
                    if (retryCount > 1) {
                        throw responseError;
                    }
                } catch (RecoverableException e3) {
                    // The marker records the timeout in force before doubling.
                    networkRequest2.addMarker(str2 + "-timeout-giveup [timeout=" + i2 + "]");
                    throw e3;
                }
                networkRequest2.addMarker(str2 + "-retry [timeout=" + i2 + "]");
            }
        }
    }
// ---- MultiRoleAdapter.java, lines 404-429 ----
    /**
     * Returns null when no map is held or when the platform call throws NullPointerException or
     * IllegalArgumentException.
     */
    public Integer[] getOutputFormats() {
        int[] outputFormats;
        try {
            StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) this.payload;
            outputFormats = streamConfigurationMap != null ? streamConfigurationMap.getOutputFormats() : null;
        } catch (NullPointerException e) {
            LogUtil.logError("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e);
            outputFormats = null;
        } catch (IllegalArgumentException e2) {
            LogUtil.logError("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e2);
            outputFormats = null;
        }
        if (outputFormats == null) {
            return null;
        }
        Integer[] numArr = new Integer[outputFormats.length];
        int length = outputFormats.length;
        for (int i = 0; i < length; i++) {
            numArr[i] = Integer.valueOf(outputFormats[i]);
        }
        return numArr;
    }
// ---- MultiRoleAdapter.java, lines 431-443 ----
    /**
     * A null size always throws. A missing map yields a duration of 0.
     */
    public long getMinFrameDuration(int i, Size size) {
        if (size == null) {
            throw new NullPointerException();
        }
        StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) this.payload;
        if (streamConfigurationMap != null) {
            return streamConfigurationMap.getOutputMinFrameDuration(i, size);
        }
        return 0L;
    }
// ---- MultiRoleAdapter.java, lines 445-451 ----
    public Size[] getOutputSizes(int i) {
        StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) this.payload;
        if (streamConfigurationMap != null) {
            return streamConfigurationMap.getOutputSizes(i);
        }
        return null;
    }
// ---- MultiRoleAdapter.java, lines 453-464 ----
    /**
     * Lookup lowercases with Locale.US, matching addHeader, so any casing of a name finds the same
     * entry. A missing name gives the shared default list, not null.
     */
    public final List getHeaderValues(String str) {
        List list = (List) ((HashMap) this.payload).get(str.toLowerCase(Locale.US));
        if (list == null) {
            ListIteratorImpl emptyIterator = EmptyLists.EMPTY_ITERATOR;
            list = Defaults.DEFAULT_VALUE;
        }
        return list;
    }
// ---- MultiRoleAdapter.java, lines 466-488 ----
    /**
     * Non-null values are joined with a bare comma, so ["a", null, "b"] gives "a,b". Returns null
     * if the name is absent, and an empty string if every value is null.
     */
    public final String getHeaderValue(String str) {
        HashMap hashMap = (HashMap) this.payload;
        Locale locale = Locale.US;
        if (!hashMap.containsKey(str.toLowerCase(locale))) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean z = true;
        for (String str2 : (List<String>) hashMap.get(str.toLowerCase(locale))) {
            if (str2 != null) {
                if (!z) {
                    sb.append(",");
                }
                sb.append(str2);
                z = false;
            }
        }
        return sb.toString();
    }
// ---- MultiRoleAdapter.java, lines 501-506 ----
    @Override
    public final int getViewLeft(View view) {
        ChildLayoutParams childLayoutParams = (ChildLayoutParams) view.getLayoutParams();
        // The margin is included, so this edge lies outside the decorated bounds.
        return LayoutManagerHelper.getDecoratedLeft(view) - ((ViewGroup.MarginLayoutParams) childLayoutParams).leftMargin;
    }
// ---- MultiRoleAdapter.java, lines 508-512 ----
    @Override
    public final int getViewRight(View view) {
        ChildLayoutParams childLayoutParams = (ChildLayoutParams) view.getLayoutParams();
        return LayoutManagerHelper.getDecoratedRight(view) + ((ViewGroup.MarginLayoutParams) childLayoutParams).rightMargin;
    }
// ---- MultiRoleAdapter.java, lines 514-517 ----
    @Override
    public final View getChildAt(int i) {
        return ((LayoutManagerHelper) this.payload).getChild(i);
    }
// ---- MultiRoleAdapter.java, lines 519-522 ----
    @Override
    public final int getLayoutOffset() {
        return ((LayoutManagerHelper) this.payload).getOffset();
    }
// ---- MultiRoleAdapter.java, lines 524-529 ----
    @Override
    public final int getRemainingScroll() {
        LayoutManagerHelper layoutManagerHelper = (LayoutManagerHelper) this.payload;
        // Remaining space is the end offset minus the end padding.
        return layoutManagerHelper.endOffset - layoutManagerHelper.getPaddingEnd();
    }
// ---- MultiRoleAdapter.java, lines 536-596 ----
    /**
     * Reads boxes from bArr[i, i + i2). Each box header is 8 bytes: a size that includes the
     * header, then a type. A box of size 24 therefore leaves 16 bytes of children.
     */
    @Override
    public final void parseWebvtt(int i, int i2, Consumer3 consumer3, byte[] bArr) {
        Cue cue;
        ParsableByteArray parsableByteArray = (ParsableByteArray) this.payload;
        parsableByteArray.setData(i2 + i, bArr);
        parsableByteArray.setPosition(i);
        ArrayList arrayList2 = new ArrayList();
        while (parsableByteArray.bytesLeft() > 0) {
            // Fewer than 8 bytes left cannot hold a box header, so parsing stops with an error
            // instead of reading past the data.
            ParserChecks.checkCondition("Incomplete Mp4Webvtt Top Level box header found.", parsableByteArray.bytesLeft() >= 8);
            int readInt = parsableByteArray.readInt() - 8;
            if (parsableByteArray.readInt() == 1987343459) {
                CueDraft cueDraft = null;
                CharSequence charSequence = null;
                while (readInt > 0) {
                    ParserChecks.checkCondition("Incomplete vtt cue box header found.", readInt >= 8);
                    int readInt2 = parsableByteArray.readInt();
                    int readInt3 = parsableByteArray.readInt();
                    readInt -= 8;
                    int i3 = readInt2 - 8;
                    String str = CommonConstants.PLACEHOLDER;
                    String str2 = new String(parsableByteArray.data, parsableByteArray.position, i3, StandardCharsets.UTF_8);
                    // Every child payload is skipped here, whatever its type, so unknown child
                    // boxes are passed over too.
                    parsableByteArray.skipBytes(i3);
                    readInt -= i3;
                    if (readInt3 == 1937011815) {
                        CueBuilder cueBuilder = new CueBuilder();
                        WebvttParser.parseSettings(str2, cueBuilder);
                        cueDraft = cueBuilder.build();
                    } else if (readInt3 == 1885436268) {
                        charSequence = WebvttParser.parseText(null, str2.trim(), Collections.emptyList());
                    }
                }
                // A box with no text child still produces a cue, with empty text.
                if (charSequence == null) {
                    charSequence = "";
                }
                if (cueDraft != null) {
                    cueDraft.text = charSequence;
                    cueDraft.bitmap = null;
                    cue = cueDraft.toCue();
                } else {
                    Pattern pattern = WebvttParser.CUE_PATTERN;
                    CueBuilder cueBuilder2 = new CueBuilder();
                    cueBuilder2.text = charSequence;
                    cue = cueBuilder2.build().toCue();
                }
                arrayList2.add(cue);
                continue;
            }
            // Top-level boxes of any other type are skipped whole.
            parsableByteArray.skipBytes(readInt);
        }
        consumer3.accept(new Range2(-9223372036854775807L, -9223372036854775807L, arrayList2));
    }
// ---- MultiRoleAdapter.java, lines 598-600 ----
    public boolean onExtraEvent(int i, int i2, Bundle bundle) {
        return false;
    }
// ---- MultiRoleAdapter.java, lines 602-610 ----
    /**
     * The key is lowercased with Locale.ROOT, and any earlier Cache-Control values are replaced.
     */
    public final void setCacheControl(String str) {
        Map map = (LinkedHashMap) this.payload;
        String key = "Cache-Control".toLowerCase(Locale.ROOT);
        key.getClass();
        map.put(key, ArrayUtils.asList(new String[]{str}));
    }
// ---- MultiRoleAdapter.java, lines 612-626 ----
    /**
     * Adding a name appends the new value after its earlier values. An empty name fails
     * through CrashTransportHelper.
     */
    public final void addHeader(String str, String str2) {
        HashMap hashMap = (HashMap) this.payload;
        if (!str.isEmpty()) {
            str2.getClass();
            String lowerCase = str.toLowerCase(Locale.US);
            if (!hashMap.containsKey(lowerCase)) {
                hashMap.put(lowerCase, new ArrayList());
            }
            ((List) hashMap.get(lowerCase)).add(str2);
            return;
        }
        CrashTransportHelper.failIllegalArgument();
    }
// ---- MultiRoleAdapter.java, lines 628-643 ----
    /**
     * Turning the option off also removes the stored ids and their creation times. This runs under
     * the class lock.
     */
    public final void setPaidV2Option(boolean z) {
        synchronized (MultiRoleAdapter.class) {
            PreferenceStore preferenceStore = (PreferenceStore) this.payload;
            preferenceStore.putBoolean(z, "paidv2_publisher_option");
            if (!z) {
                preferenceStore.remove("paidv2_creation_time");
                preferenceStore.remove("paidv2_id");
                preferenceStore.remove("vendor_scoped_gpid_v2_id");
                preferenceStore.remove("vendor_scoped_gpid_v2_creation_time");
            }
        }
    }
// ---- MultiRoleAdapter.java, lines 645-691 ----
    /**
     * A result for the current state replaces the pending task. A result for the previous state
     * updates the active record instead.
     */
    public final void onSessionResult(SessionState sessionState, RequestInfo requestInfo, ArrayList arrayList) {
        SessionManager sessionManager = (SessionManager) this.payload;
        if (sessionState == sessionManager.current && requestInfo != null) {
            ConfigHolder configHolder = sessionManager.lastRecord.config;
            String key = requestInfo.getKey();
            String createId = sessionManager.createId(configHolder, key);
            SessionRecord sessionRecord = new SessionRecord(configHolder, key, createId);
            sessionRecord.attachRequest(requestInfo);
            if (sessionManager.active != sessionRecord) {
                SessionState sessionState2 = sessionManager.current;
                SessionRecord sessionRecord2 = sessionManager.lastRecord;
                TaskRunnable taskRunnable = sessionManager.pending;
                if (taskRunnable != null) {
                    ResultHandler resultHandler = taskRunnable.handler;
                    // A pending task that has not finished is marked cancelled and finished with
                    // code 0 before the new task starts.
                    if (!taskRunnable.done && !taskRunnable.cancelled) {
                        taskRunnable.cancelled = true;
                        if (resultHandler != null) {
                            resultHandler.setCode(0);
                            resultHandler.finish();
                        }
                    }
                    sessionManager.pending = null;
                }
                TaskRunnable taskRunnable2 = new TaskRunnable(sessionManager, sessionRecord, sessionState2, 3, sessionRecord2, arrayList);
                sessionManager.pending = taskRunnable2;
                taskRunnable2.execute();
                // Clearing these means a later result for the same state no longer matches
                // current.
                sessionManager.lastRecord = null;
                sessionManager.current = null;
                return;
            }
            return;
        }
        if (sessionState == sessionManager.previous) {
            if (requestInfo != null) {
                sessionManager.updateRecord(sessionManager.active, requestInfo);
            }
            sessionManager.active.setItems(arrayList);
        }
    }
// ---- MultiRoleAdapter.java, lines 693-699 ----
    @Override
    public final Object apply(Object obj) {
        // The value is passed as a one-element array, and a null result is rejected.
        Object apply = ((Mapper) ((ZipperHolder) this.payload).mapper).apply(new Object[]{obj});
        ObjectChecks.requireNonNull(apply, "The zipper returned a null value");
        return apply;
    }
// ---- MultiRoleAdapter.java, lines 701-712 ----
    @Override
    public final Object getValue() {
        switch (this.kind) {
            case 24:
                ServiceModule module = (ServiceModule) this.payload;
                return new ObservableWrapper(new ObservableBuilder(new ModuleAction(module, (byte) 24)));
            default:
                ObservableResult result = ObservableResult.of(((ServiceModule) this.payload).getContext());
                result.getClass();
                return result;
        }
    }
// ---- MultiRoleAdapter.java, lines 714-727 ----
    @Override
    public final Object get() {
        // Kind 11 returns payload unchanged. Kind 8 expects payload to be another MultiRoleAdapter
        // holding a Supplier3.
        switch (this.kind) {
            case 8:
                Supplier3 supplier3 = (Supplier3) ((MultiRoleAdapter) this.payload).payload;
                return new AppQualityReporter(supplier3);
            case 11:
                return this.payload;
            default:
                return new ResultWrapper((ResultValue) ((BaseMarkerInterface) this.payload).get());
        }
    }
// ---- MultiRoleAdapter.java, lines 729-732 ----
    @Override
    public final SessionData getConfig() {
        return (SessionData) this.payload;
    }
// ---- MultiRoleAdapter.java, lines 734-771 ----
    @Override
    public final String toString() {
        switch (this.kind) {
            // Entries are sorted before printing so the output order does not depend on hashing,
            // for example "{a=1, b=2}".
            case 10: {
                ArrayList arrayList = new ArrayList(((HashMap) this.payload).entrySet());
                Collections.sort(arrayList, new ModeComparator((byte) 16));
                StringBuilder sb = new StringBuilder("{");
                String separator = String.valueOf('=');
                separator.getClass();
                Iterator it = arrayList.iterator();
                try {
                    if (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        ((Appendable) sb).append(TextValues.asText(entry.getKey()));
                        ((Appendable) sb).append((CharSequence) separator);
                        ((Appendable) sb).append(TextValues.asText(entry.getValue()));
                        while (it.hasNext()) {
                            ((Appendable) sb).append((CharSequence) ", ");
                            Map.Entry nextEntry = (Map.Entry) it.next();
                            ((Appendable) sb).append(TextValues.asText(nextEntry.getKey()));
                            ((Appendable) sb).append((CharSequence) separator);
                            ((Appendable) sb).append(TextValues.asText(nextEntry.getValue()));
                        }
                    }
                } catch (IOException e) {
                    // StringBuilder does not throw IOException; the catch only satisfies the
                    // Appendable signature.
                    UncheckedFailures.rethrow(e);
                    return null;
                }
                return sb.append('}').toString();
            }
            default:
                return super.toString();
        }
    }
