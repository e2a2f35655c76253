// The rest of ServiceHub: library internals merged into it (Firebase datatransport uploader/scheduler hub, gms ads consent/CSI reporting, gRPC-like name resolver session, Dagger component factories); not built.
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.view.View;
import android.webkit.WebSettings;

import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

// Shared holder class; "kind" selects which role an instance plays and what its slots contain.
public final class ServiceHub implements FrameCallback2, MotionListener, ArloErrorHandler, ObjectProvider {
    public static ServiceHub sInstance;
    public ServiceHub(ParentComponent parent, HevcParams params) {
        kind = 10;
        host = parent;
        store = params;
    }
    public ServiceHub(byte kind) {
        this.kind = kind;
    }
    public ServiceHub(Object hostValue, Object storeValue, Object cacheValue, Object handlerValue, Object timestampsValue,
            Object lastSeenValue, Object cameraSettingsValue, Object tickerValue, Object frameTaskValue, byte kind) {
        this.kind = kind;
        host = hostValue;
        store = storeValue;
        cache = cacheValue;
        handler = handlerValue;
        timestamps = timestampsValue;
        lastSeen = lastSeenValue;
        cameraSettings = cameraSettingsValue;
        ticker = tickerValue;
        frameTask = frameTaskValue;
    }
    public ServiceHub() {
        kind = 7;
        // A fixed capacity of 100.
        host = new ArrayBlockingQueue<>(100);
        store = new LinkedHashMap<>();
        cache = new HashMap<>();
        cameraSettings = new HashSet<>(Arrays.asList(new String[]{"noop", "activeViewPingSent", "viewabilityChanged",
                "visibilityChanged"}));
    }
    @Override
    public final Object create() {
        Object inner;
        // Kind 5 builds the SDK component, and every other kind builds the credentials object.
        // Each slot holds an ObservableBuilder whose get() is called once per create.
        switch (kind) {
            default:
                Credentials baseCred = (Credentials) ((ObservableBuilder) host).get();
                SourceData source = (SourceData) store;
                CallbackBuilder cb = new CallbackBuilder(source, (byte)24);
                ObservableBuilder threadBuilder = new ObservableBuilder(cb);
                Tracker factory = (Tracker) ((ObservableBuilder) cache).get();
                Reader executor = (Reader) ((ObservableBuilder) handler).get();
                Encoder channel = (Encoder) ((ObservableBuilder) timestamps).get();
                Sender dispatcher = (Sender) ((ObservableBuilder) lastSeen).get();
                Scheduler device = (Scheduler) ((ObservableBuilder) cameraSettings).get();
                Cache2 cacheValue = (Cache2) ((ObservableBuilder) ticker).get();
                Config2 config = (Config2) ((ObservableBuilder) frameTask).get();
                inner = new Credentials2(baseCred, threadBuilder, factory, executor, channel, dispatcher, device, cacheValue, config);
                break;
            case 5:
                Context mediaCtx = ((SourceData) host).getContext();
                Credentials mediaCred = (Credentials) ((ObservableBuilder) store).get();
                Credentials2 mediaFactory = (Credentials2) ((ObservableBuilder) cache).get();
                SourceData mediaSource = (SourceData) handler;
                CallbackBuilder mediaCb = new CallbackBuilder(mediaSource, (byte)24);
                ObservableBuilder mediaThreadBuilder = new ObservableBuilder(mediaCb);
                DoubleMap mediaHandler = (DoubleMap) ((ObservableBuilder) timestamps).get();
                Logger mediaChannel = (Logger) ((ObservableBuilder) lastSeen).get();
                ObservableBuilder camSource = (ObservableBuilder) cameraSettings;
                CallbackBuilder camCb = new CallbackBuilder(camSource, (byte)24);
                ObservableBuilder camThreadBuilder = new ObservableBuilder(camCb);
                ObservableBuilder frameSource = (ObservableBuilder) ticker;
                CallbackBuilder frameCb = new CallbackBuilder(frameSource, (byte)24);
                ObservableBuilder frameThreadBuilder = new ObservableBuilder(frameCb);
                Settings2 mediaConfig = (Settings2) ((ObservableBuilder) frameTask).get();
                inner = new SdkComponent(mediaCtx, mediaCred, mediaFactory, mediaThreadBuilder, mediaHandler, mediaChannel, camThreadBuilder, frameThreadBuilder, mediaConfig);
                break;
        }
        return inner;
    }
    /**
     * Double creation is prevented by the class lock. The application context is stored so that
     * the singleton never holds an Activity.
     */
    public static ServiceHub getInstance(Context context) {
        ServiceHub h;
        synchronized (ServiceHub.class) {
            h = sInstance;
            if (h == null) {
                Context app = context.getApplicationContext();
                Objects.requireNonNull(app);
                h = new ServiceHub((android.app.Application) app);
                sInstance = h;
            }
        }
        return h;
    }
    /**
     * Kind 0 wiring. Each lazy provider takes ones built before it, so the order of these steps
     * must stay as it is.
     */
    public ServiceHub(Application application) {
        kind = 0;
        host = this;
        ActionWrapper appAction = new ActionWrapper(application, (byte)22);
        this.store = appAction;
        Lazy appState = Lazy.of(new DelegateHolder(appAction));
        this.cache = appState;
        Lazy appFlags = Lazy.of(NoopProvider.INSTANCE);
        this.handler = appFlags;
        PolymorphicHolder ph = new PolymorphicHolder(this, (byte)25);
        Lazy repoLazy = Lazy.of(new SupplierWrapper(ph, (byte)7));
        this.timestamps = repoLazy;
        Factory3 factoryA = new Factory3(appAction, appState);
        Lazy packaging = Lazy.of(new SeiSample((byte)22));
        this.lastSeen = packaging;
        Lazy userContext = Lazy.of(new ActionWrapper(appAction, (byte)0));
        Lazy authHelper = Lazy.of(new ScopedFactory(appAction, userContext));
        TaggedHolder holderA = new TaggedHolder(appAction, appState, authHelper, (byte)22);
        this.frameTask = holderA;
        Lazy onboardingFlow = Lazy.of(new Builder2(appAction, (byte)0));
        Lazy activationFlow = Lazy.of(new MultiRoleHelper(appFlags, appAction, onboardingFlow, (byte)24));
        this.cameraSettings = activationFlow;
        AdRequestOptions requestOptions = new AdRequestOptions(packaging, holderA, appState, activationFlow, (byte)2);
        CameraRecorderController recorderCtrl = new CameraRecorderController(appAction, appFlags, appState, repoLazy, factoryA, requestOptions, packaging, activationFlow);
        this.ticker = Lazy.of(new HevcParams(appState, recorderCtrl, repoLazy, activationFlow, (byte)11));
    }
    /**
     * Kind 9. The callback is registered with the host dispatcher as soon as the hub is
     * constructed.
     */
    public ServiceHub(HostContext ctx, Transport t) {
        kind = 9;
        host = ctx;
        cache = t;
        handler = new SampleCursor();
        HandlerCallback cb = new HandlerCallback(this, (byte)2);
        ConfigBuffer task = new ConfigBuffer(new Handler(ctx.looper, cb));
        timestamps = task;
        lastSeen = new SessionListener(this);
        cameraSettings = new StateListener(this);
        ticker = new ViewabilityTracker(this);
        frameTask = new ReadyListener(this);
        ServiceCallback callback = new ServiceCallback(this);
        store = callback;
        ctx.dispatcher.addListener(callback);
    }
    public static ServiceHub copyWith(ServiceHub hub, ConfigSource config, List tasks) {
        // Reuses the resolver, context holder, fallback and version held by the given hub, so that
        // hub must be a kind-2 hub.
        return hub.rebuild(config, tasks, (NameResolver) hub.store, (ContextHolder2) hub.handler, (FallbackHolder) hub.timestamps, (BinaryVersion) hub.lastSeen);
    }
    public final ServiceHub rebuild(Resolvable nextRes, List nextProgram, NameResolver nameResolver, ContextHolder2 newContextHolder, FallbackHolder fallback, BinaryVersion version) {
        Objects.requireNonNull(nextProgram);
        Objects.requireNonNull(nameResolver);
        Objects.requireNonNull(version);
        Session prevSession = (Session) host;

        FallbackHolder chosenFallback;
        // Worked cases: version 1.4 or 2.0 takes the supplied fallback, while version 1.3 or 0.9
        // keeps this hub's own fallback from the timestamps slot.
        if ((version.major == 1 && version.minor >= 4) || version.major > 1) {
            chosenFallback = fallback;
        } else {
            chosenFallback = (FallbackHolder) timestamps;
        }

        return new ServiceHub(prevSession, nameResolver, nextRes, newContextHolder, chosenFallback, version, (Container) cameraSettings, (DeserializerFactory) ticker, nextProgram);
    }
    /**
     * Kind 2. The resolver, version and program must be non-null, while the session, context
     * holder, fallback and container may be null. A null container only changes the deserializer's
     * description text.
     */
    public ServiceHub(Session session, NameResolver nameResolver, Resolvable resolver, ContextHolder2 contextHolder2, FallbackHolder fallbackHolder, BinaryVersion binaryVersion, Container container, DeserializerFactory deserializerFactory, List program) {
        kind = 2;
        Objects.requireNonNull(nameResolver);
        Objects.requireNonNull(resolver);
        Objects.requireNonNull(binaryVersion);
        Objects.requireNonNull(program);
        host = session;
        store = nameResolver;
        cache = resolver;
        handler = contextHolder2;
        timestamps = fallbackHolder;
        lastSeen = binaryVersion;
        cameraSettings = container;
        ticker = new DeserializerFactory(this, deserializerFactory, program, "Deserializer for \"" + resolver.getName() + "\"",
                container != null ? container.describe() : "[container not found]");
        frameTask = new ProtoFunctionLoader(this);
    }
    /**
     * Drains the pending events for one transport context in batches until none remain or a
     * transient failure occurs. Result codes as used here: 1 success, 2 retry later, 3 give up on
     * the batch, 4 the backend rejected the request. Only code 2 leaves the loop early and
     * schedules attempt + 1; the other paths end in the mark-sent step below.
     */
    public final void upload(TransportContext context, int attempt) {
        TransportContext resource = context;
        byte[] payload = context.bytes;
        TaggedHolder scheduler = (TaggedHolder) handler;
        DatabaseHelper database = (DatabaseHelper) lastSeen;
        BackendRegistry registry = (BackendRegistry) store;
        String backendName = resource.backendName;
        Backend backend = registry.get(backendName);
        long limitMs;
        while (true) {
            QueryAction countAction = new QueryAction(this, resource, (byte)0);
            Boolean hasMore;
            hasMore = (Boolean) database.runInTransaction(countAction);
            if (!hasMore) {
                limitMs = 0L;
                break;
            }

            QueryAction queryAction = new QueryAction(this, resource, (byte)1);
            Iterable events = (Iterable) database.runInTransaction(queryAction);
            ArrayList<PersistedEvent> batch = new ArrayList<>();
            // The count query can report pending events while the fetch returns none. In that case
            // the method returns without marking or rescheduling.
            if (!events.iterator().hasNext()) {
                return;
            }

            UploadResult result;
            if (backend == null) {
                TransportLog.logDebug("Uploader", "Unknown backend for %s, deleting event batch for it...", resource);
                for (Object ev : events) {
                    batch.add((PersistedEvent) ev);
                }
                result = new UploadResult(3, null, -1L);
            } else {
                ArrayList<EventEntry> eventEntries = new ArrayList<>();
                Iterator iterator = events.iterator();
                PersistedEvent firstPersisted = (PersistedEvent) iterator.next();
                EventEntry firstEvent = firstPersisted.event;
                String pseudonym = firstEvent.pseudonymousId;
                String providerClass = firstEvent.pseudonymousIdProvider;

                // only events sharing the first event's pseudonymous id and provider go into this batch
                iterator = events.iterator();
                while (iterator.hasNext()) {
                    PersistedEvent cur = (PersistedEvent) iterator.next();
                    EventEntry curEvent = cur.event;

                    boolean ok = Objects.equals(pseudonym, curEvent.pseudonymousId);
                    if (ok) {
                        ok = Objects.equals(providerClass, curEvent.pseudonymousIdProvider);
                        if (ok) {
                            eventEntries.add(curEvent);
                            batch.add(cur);
                            continue;
                        }
                    }
                }
                // With a backend payload present, a synthetic client-metrics event is added to
                // this request. It takes its times from the two clocks in the cameraSettings and
                // ticker slots.
                if (payload != null) {
                    DatabaseHelper metricsStore = (DatabaseHelper) frameTask;
                    Objects.requireNonNull(metricsStore);
                    EventStoreTask2 metricsTask = new EventStoreTask2(metricsStore, (byte)0);
                    ClientMetrics metrics = (ClientMetrics) database.runInTransaction(metricsTask);
                    EventBuilder builder = new EventBuilder(0);
                    builder.metadata = new HashMap();
                    Clock clock = (Clock) cameraSettings;
                    builder.eventTimeMs = clock.millis();
                    Clock uptime = (Clock) ticker;
                    builder.uptimeMs = uptime.millis();
                    builder.logSource = "GDT_CLIENT_METRICS";
                    builder.pseudonymId = pseudonym;

                    EncodingName proto = new EncodingName("proto");
                    metrics.getClass();
                    ProtoWriter writer = ProtoEncoders.ENCODER;
                    writer.getClass();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    try {
                        writer.encode(metrics, baos);
                    } catch (IOException ignored) {
                        // encoding failures are ignored; whatever was written is used
                    }
                    byte[] bytes = baos.toByteArray();

                    builder.encodedPayload = new EncodedPayload(proto, bytes);
                    EventEntry synthetic = builder.build();
                    EventEntry metricsEntry = ((UploadBackend) backend).send(synthetic);
                    eventEntries.add(metricsEntry);
                }

                UploadBackend uploadBackend = (UploadBackend) backend;
                // Events are grouped by log source in a HashMap, so the order of groups in the
                // request is not defined. The first event of each group supplies the device fields
                // for the whole group.
                HashMap grouped = new HashMap<>();
                for (EventEntry ee : eventEntries) {
                    String key = ee.logSource;
                    boolean has = grouped.containsKey(key);
                    if (!has) {
                        ArrayList<EventEntry> list = new ArrayList<>();
                        list.add(ee);
                        grouped.put(key, list);
                    } else {
                        List<EventEntry> list = (List<EventEntry>) grouped.get(key);
                        list.add(ee);
                    }
                }
                ArrayList<LogRequestEntry> requestEntries = new ArrayList<>();
                Iterator it = grouped.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    Object groupValue = entry.getValue();
                    List gList = (List) groupValue;
                    EventEntry first = (EventEntry) gList.get(0);
                    Priority priority = Priority.DEFAULT;
                    Clock uptimeClock = uploadBackend.uptimeClock;
                    long uptimeMs = uptimeClock.millis();
                    Clock wallClock = uploadBackend.wallClock;
                    long wallMs = wallClock.millis();
                    Integer sdkInt = first.getInteger("sdk-version");
                    String model = first.getString("model");
                    String hardware = first.getString("hardware");
                    String device = first.getString("device");
                    String product = first.getString("product");
                    String osBuild = first.getString("os-uild");
                    String manufacturer = first.getString("manufacturer");
                    String fingerprint = first.getString("fingerprint");
                    String country = first.getString("country");
                    String locale = first.getString("locale");
                    String mcc_mnc = first.getString("mcc_mnc");
                    String appBuild = first.getString("application_build");

                    DeviceInfo deviceInfo = new DeviceInfo(sdkInt, model, hardware, device, product, osBuild, manufacturer, fingerprint, locale, country, mcc_mnc, appBuild);
                    ClientInfo clientInfo = new ClientInfo(deviceInfo);
                    Object key = entry.getKey();
                    Integer numValue = null;
                    String strValue = null;
                    // A log source made only of digits is sent as a number, and anything else as a
                    // string. For example, "1234" sets numValue 1234 and leaves strValue null,
                    // while "abc" leaves numValue null.
                    try {
                        String s = (String) key;
                        numValue = Integer.parseInt(s);
                    } catch (NumberFormatException ex) {
                        strValue = (String) entry.getKey();
                    }

                    ArrayList<EventRecord> records = new ArrayList<>();
                    Iterator inner = ((List) entry.getValue()).iterator();
                    while (inner.hasNext()) {
                        EventEntry ee = (EventEntry) inner.next();
                        EncodedPayload encoded = ee.encodedPayload;
                        ArrayList other = ee.blobList;
                        byte[] extra = ee.blob;
                        EncodingName name = encoded.encoding;
                        byte[] bytes = encoded.bytes;

                        ServiceHub eBuilder;
                        // A kind-1 hub is used here as a record builder. host holds event time,
                        // handler uptime, cameraSettings timezone offset, timestamps proto bytes,
                        // lastSeen JSON text, ticker network info, store code, cache compliance
                        // data and frameTask extras. Exactly one of timestamps and lastSeen is
                        // filled.
                        boolean isProto = name.equals(new EncodingName("proto"));
                        if (isProto) {
                            eBuilder = new ServiceHub((byte)1);
                            eBuilder.timestamps = bytes;
                        } else {
                            boolean isJson = name.equals(new EncodingName("json"));
                            if (isJson) {
                                Charset charset = Charset.forName("UTF-8");
                                String jsonStr = new String(bytes, charset);
                                eBuilder = new ServiceHub((byte)1);
                                eBuilder.lastSeen = jsonStr;
                            } else {
                                // Events in any encoding other than proto or json are dropped from
                                // the request, but they stay in the batch that is later handed on.
                                TransportLog.logWarning("CctTransportBackend", "Received event of unsupported encoding %s. Skipping...", name);
                                continue;
                            }
                        }
                        Long eventMillis = ee.eventMillis;
                        eBuilder.host = eventMillis;
                        Long uptimeMillis = ee.uptimeMillis;
                        eBuilder.handler = uptimeMillis;
                        String tzOffset = (String) ee.metadata.get("tz-offset");
                        // A missing tz-offset entry counts as 0 seconds.
                        long tz = (tzOffset == null) ? 0L : Long.valueOf(tzOffset).longValue();
                        eBuilder.cameraSettings = tz;

                        int netTypeVal = ee.getInteger("net-type");
                        NetworkType nt = (NetworkType) NetworkType.LOOKUP.get(netTypeVal);
                        int mobSubtypeVal = ee.getInteger("mobile-subtype");
                        MobileSubtype mst = (MobileSubtype) MobileSubtype.LOOKUP.get(mobSubtypeVal);
                        NetworkConnectionInfo netConn = new NetworkConnectionInfo(nt, mst);
                        eBuilder.ticker = netConn;

                        Integer specialCode = ee.code;
                        if (specialCode != null) {
                            eBuilder.store = specialCode;
                        }

                        Integer compOffset = ee.productId;
                        if (compOffset != null) {
                            OffsetHolder oh = new OffsetHolder(compOffset);
                            OffsetWrapper ow = new OffsetWrapper(oh);
                            OverrideType type = OverrideType.EVENT_OVERRIDE;
                            ComplianceData cd = new ComplianceData(ow);
                            eBuilder.cache = cd;
                        }

                        byte[] rawExtras = ee.rawExtras;
                        if (rawExtras != null || extra != null || other != null) {
                            if (rawExtras == null) {
                                rawExtras = null;
                            }
                            ArrayList combined = new ArrayList<>();

                            if (other != null) {
                                int size = other.size();
                                ArrayList encodedOthers = new ArrayList<>(size);
                                Iterator it2 = other.iterator();
                                while (it2.hasNext()) {
                                    byte[] ob = (byte[]) it2.next();
                                    // Flag 2 is Base64.NO_WRAP, so each encoded blob is a single
                                    // line with no line breaks.
                                    String enc2 = Base64.encodeToString(ob, 2);
                                    encodedOthers.add(enc2);
                                }
                                combined.addAll(encodedOthers);
                            }
                            if (extra != null) {
                                String e1 = Base64.encodeToString(extra, 2);
                                combined.add(e1);
                            }
                            // An empty list becomes null so that the extras field carries no empty
                            // array.
                            if (combined.isEmpty()) {
                                combined = null;
                            }
                            PayloadWrapper pw = new PayloadWrapper(rawExtras, combined);
                            eBuilder.frameTask = pw;
                        }

                        String errorMsgStr = "";
                        Object eventTime = eBuilder.host;
                        if (eventTime == null) {
                            errorMsgStr = errorMsgStr.concat(" eventTimeMs");
                        }
                        Object upt = eBuilder.handler;
                        if (upt == null) {
                            errorMsgStr = errorMsgStr.concat(" eventUptimeMs");
                        }
                        Object tzVal = eBuilder.cameraSettings;
                        if (tzVal == null) {
                            errorMsgStr = errorMsgStr.concat(" timezoneOffsetSeconds");
                        }
                        // If a required time field is missing, the failure helper is called and
                        // the whole upload returns. No mark-sent step or reschedule happens for
                        // this context.
                        if (!errorMsgStr.isEmpty()) {
                            String missing = "Missing required properties:".concat(errorMsgStr);
                            StateChecks.fail(missing);
                            return;
                        }

                        long etVal = (Long) eBuilder.host;
                        Integer evCode = (Integer) eBuilder.store;
                        ComplianceData comp = (ComplianceData) eBuilder.cache;
                        long upVal = (Long) eBuilder.handler;
                        byte[] extArr = (byte[]) eBuilder.timestamps;
                        String strLog = (String) eBuilder.lastSeen;
                        long tzFinal = (Long) eBuilder.cameraSettings;
                        NetworkConnectionInfo ncInfo = (NetworkConnectionInfo) eBuilder.ticker;
                        PayloadWrapper pwFinal = (PayloadWrapper) eBuilder.frameTask;

                        EventRecord record = new EventRecord(etVal, evCode, comp, upVal, extArr, strLog, tzFinal, ncInfo, pwFinal);
                        records.add(record);
                    }
                    LogRequestEntry reqEntry = new LogRequestEntry(uptimeMs, wallMs, clientInfo, numValue, strValue, records);
                    requestEntries.add(reqEntry);
                }
                LogRequest logRequest = new LogRequest(requestEntries);

                URL url = uploadBackend.endpoint;
                send: {
                    String apiKey;
                    if (payload != null) {
                        try {
                            BackendHeaders bh = BackendHeaders.parse(payload);
                            String token = bh.apiKey;
                            apiKey = token != null ? token : null;
                            String remoteUrl = bh.url;
                            if (remoteUrl != null) {
                                url = UploadBackend.parseUrl(remoteUrl);
                            }
                        } catch (IllegalArgumentException ex) {
                            result = new UploadResult(3, null, -1L);
                            break send;
                        }
                    } else {
                        apiKey = null;
                    }

                    // A pseudonymous id is sent only when every entry in the request carries the
                    // same one. Any mismatch clears it to null for the whole request.
                    String pseudoId = null;
                    Iterator iterPseudo = eventEntries.iterator();
                    if (iterPseudo.hasNext()) {
                        EventEntry firstEntry = (EventEntry) iterPseudo.next();
                        pseudoId = firstEntry.pseudonymousId;
                        Iterator others = eventEntries.iterator();
                        while (others.hasNext()) {
                            EventEntry e2 = (EventEntry) others.next();
                            String p2 = e2.pseudonymousId;
                            boolean eq = Objects.equals(pseudoId, p2);
                            if (!eq) {
                                TransportLog.logWarning("CctTransportBackend", "Invalid pseudonymous id event found: %s", p2);
                                pseudoId = null;
                                break;
                            }
                        }
                    }
                    try {
                        WyzeSessionManager request = new WyzeSessionManager(url, logRequest, apiKey, pseudoId);
                        int retries = 5;
                        Redirector uploader = new Redirector(uploadBackend, (byte)5);
                        BackendResponse response = null;
                        WyzeSessionManager workingReq = request;
                        // follow redirects, at most five requests in total
                        do {
                            response = uploader.send(workingReq);
                            URL redirect = response.redirectUrl;
                            if (redirect != null) {
                                TransportLog.logDebug("CctTransportBackend", "Following redirect to: %s", redirect);
                                LogRequest reqCopy = (LogRequest) workingReq.secondary;
                                String dsCopy = (String) workingReq.dataSource;
                                String credCopy = (String) workingReq.loginData;
                                WyzeSessionManager newReq = new WyzeSessionManager(redirect, reqCopy, dsCopy, credCopy);
                                workingReq = newReq;
                            } else {
                                workingReq = null;
                            }
                        } while (workingReq != null && --retries >= 1);
                        int status = response.statusCode;
                        // Status mapping: 200 gives code 1 with the body and retry-after value.
                        // 400 gives 4. 404 or any status of 500 and above gives 2, so the batch is
                        // retried later. Every other status gives 3; for example, 429 and 403 both
                        // give 3.
                        if (status != 200) {
                            if (status < 500 && status != 404) {
                                if (status != 400) {
                                    UploadResult failed = new UploadResult(3, null, -1L);
                                    result = failed;
                                } else {
                                    UploadResult badReq = new UploadResult(4, null, -1L);
                                    result = badReq;
                                }
                            } else {
                                UploadResult serverErr = new UploadResult(2, null, -1L);
                                result = serverErr;
                            }
                        } else {
                            long retryAfter = response.retryAfterMs;
                            String respBody = (String) response.body;
                            UploadResult okRes = new UploadResult(1, respBody, retryAfter);
                            result = okRes;
                        }
                    } catch (IOException ex) {
                        TransportLog.logError("CctTransportBackend", "Could not make request to the backend", ex);
                        UploadResult errRes = new UploadResult(2, null, -1L);
                        result = errRes;
                    }
                }

                if (providerClass != null && result.pseudonymId != null) {
                    try {
                        Class<PseudonymProvider> superClass = PseudonymProvider.class;
                        Class<?> target = Class.forName(providerClass);
                        boolean ok = superClass.isAssignableFrom(target);
                        if (ok) {
                            Constructor<?> ctor = target.getConstructor(Context.class);
                            Object constructed = ctor.newInstance((Context) host);
                            if (constructed != null) {
                                throw new ClassCastException();
                            }
                        }
                    } catch (Exception e3) {
                        // Failures while handling the provider class are only logged and never
                        // change the upload result.
                        TransportLog.logError("Uploader", "Could not update pseudonymous id via ".concat(providerClass), e3);
                    }
                }
            }

            int resultCode = result.resultCode;
            // Transient failure: the batch goes to the byte-14 store task, and the same context is
            // rescheduled with attempt + 1. This return skips the mark-sent step and the
            // more-pending check at the end.
            if (resultCode == 2) {
                EventStoreTask storeTask = new EventStoreTask(this, batch, resource, (byte)14);
                database.runInTransaction(storeTask);
                int nextAttempt = attempt + 1;
                scheduler.scheduleJob(resource, nextAttempt, true);
                return;
            }
            // Runs for every result other than 2, including success, so a batch is handled exactly
            // once before the loop decides what comes next.
            ActionDispatcher dispatcher = new ActionDispatcher(this, batch, (byte)21);
            database.runInTransaction(dispatcher);
            if (resultCode != 1) {
                // For code 4 the rejected events are counted per log source; for example, three
                // events from source "a" and one from "b" give {a=3, b=1}. The counts go to the
                // byte-22 dispatcher, and the loop then continues with the next batch.
                if (resultCode == 4) {
                    HashMap counters = new HashMap();
                    Iterator evIter = batch.iterator();
                    while (evIter.hasNext()) {
                        PersistedEvent ev = (PersistedEvent) evIter.next();
                        String key = ev.event.logSource;
                        boolean has = counters.containsKey(key);
                        if (!has) {
                            Integer one = Integer.valueOf(1);
                            counters.put(key, one);
                        } else {
                            Integer cur = (Integer) counters.get(key);
                            Integer inc = cur + 1;
                            counters.put(key, inc);
                        }
                    }
                    ActionDispatcher dispatcher2 = new ActionDispatcher(this, counters, (byte)22);
                    database.runInTransaction(dispatcher2);
                }
                continue;
            }
            // otherwise 1: success

            long nextTime = result.nextRequestMs;
            // A negative next-request time is clamped, so -1 becomes 0 before it is handed to the
            // mark-sent step.
            long limit = Math.max(0L, nextTime);
            limitMs = limit;
            if (payload != null) {
                RegistrationRequest req = new RegistrationRequest(this, (byte)25);
                database.runInTransaction(req);
            }
            break;
        }

        // Reached after a success or when the count query reports nothing pending. In the second
        // case limitMs is 0.
        MarkSentAction markAction = new MarkSentAction(limitMs, this, resource);
        database.runInTransaction(markAction);
        DatabaseHelper helper = (DatabaseHelper) cache;
        helper.getClass();
        ComputeAction computeAction = new ComputeAction(helper, resource, (byte)0);
        Boolean moreAfter = (Boolean) helper.computeBoolean(computeAction);
        // If more events arrived while this upload ran, the same attempt number is scheduled again
        // rather than attempt + 1.
        if (moreAfter) {
            scheduler.scheduleJob(resource, attempt, true);
        }
    }
    public final CompositeRequest build() {
        // cache, cameraSettings, ticker and frameTask must be set before building, while the other
        // slots are passed through even when null.
        ComponentChecks.requireSet((Context) cache, Context.class);
        ComponentChecks.requireSet((HashMap) cameraSettings, Map.class);
        ComponentChecks.requireSet((BuilderConfig) ticker, BuilderConfig.class);
        ComponentChecks.requireSet((BuilderDelegate) frameTask, BuilderDelegate.class);
        return new CompositeRequest((ParentComponent) host, (HevcParams) store, (Context) cache, (View) handler,
                (Activity) timestamps, (String) lastSeen, (HashMap) cameraSettings, (BuilderConfig) ticker,
                (BuilderDelegate) frameTask);
    }
    public final LinkedHashMap mergeMaps(LinkedHashMap headers, LinkedHashMap params) {
        LinkedHashMap merged;
        // Only the copy of headers is taken under its lock. params is read unlocked and must not
        // be changed concurrently.
        synchronized (headers) {
            merged = new LinkedHashMap<>(headers);
        }

        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // Null when the key is absent from headers, so every merger must accept a null
            // existing value.
            String existingValue = (String) merged.get(key);

            ValueMerger merger = (ValueMerger) ((HashMap) cache).get(key);
            if (merger == null) {
                merger = ValueMerger.DEFAULT_MERGER;
            }
            String mergedValue = merger.merge(existingValue, value);

            // Keys from headers keep their order, and keys found only in params are appended in
            // params order.
            merged.put(key, mergedValue);
        }

        return merged;
    }
    public final ConsentResponse fetchConsent(ServiceHub requestBuilder) {
        try {
            try {
                URL url = new URL("https://fundingchoicesmessages.google.com/a/consent");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent((Application) host));
                // Connect timeout is 10 s and read timeout is 30 s, and either one surfaces as the
                // code-4 TransportException.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");

                try (OutputStreamWriter outputStream = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
                        JsonWriter jsonWriter = new JsonWriter(outputStream)) {
                    // begin top-level JSON object
                    jsonWriter.beginObject();

                    // admob_app_id (if present)
                    String admobAppId = (String) requestBuilder.host;
                    if (admobAppId != null) {
                        jsonWriter.name("admob_app_id");
                        jsonWriter.value(admobAppId);
                    }

                    // device_info (if present)
                    ConsentDeviceInfo deviceInfo = (ConsentDeviceInfo) requestBuilder.store;
                    if (deviceInfo != null) {
                        jsonWriter.name("device_info");
                        jsonWriter.beginObject();
                        // Phase 1 omits os_type entirely, phase 2 writes UNKNOWN and phase 3
                        // writes ANDROID.
                        int platform = deviceInfo.phase;
                        if (platform != 1) {
                            jsonWriter.name("os_type");
                            int index = platform - 2;
                            if (index == 0) {
                                jsonWriter.value("UNKNOWN");
                            } else if (index == 1) {
                                jsonWriter.value("ANDROID");
                            }
                        }
                        String model = (String) deviceInfo.store;
                        if (model != null) {
                            jsonWriter.name("model");
                            jsonWriter.value(model);
                        }
                        Integer apiLevel = (Integer) deviceInfo.payload;
                        if (apiLevel != null) {
                            jsonWriter.name("android_api_level");
                            jsonWriter.value(apiLevel);
                        }
                        jsonWriter.endObject();
                    }

                    // language_code (if present)
                    String languageCode = (String) requestBuilder.cache;
                    if (languageCode != null) {
                        jsonWriter.name("language_code");
                        jsonWriter.value(languageCode);
                    }

                    // tag_for_under_age_of_consent (if present)
                    Boolean underAge = (Boolean) requestBuilder.handler;
                    if (underAge != null) {
                        jsonWriter.name("tag_for_under_age_of_consent");
                        jsonWriter.value(underAge.booleanValue());
                    }

                    // stored_infos_map (if not empty)
                    Map storedInfos = (Map) requestBuilder.timestamps;
                    // The stored-infos map, the insets list and the debug-params list are
                    // dereferenced without null checks, so the request hub must hold non-null
                    // collections in those slots. Empty collections simply omit their key.
                    if (!storedInfos.isEmpty()) {
                        jsonWriter.name("stored_infos_map");
                        jsonWriter.beginObject();
                        for (Map.Entry entry : (Set<Map.Entry>) storedInfos.entrySet()) {
                            jsonWriter.name((String) entry.getKey());
                            jsonWriter.value((String) entry.getValue());
                        }
                        jsonWriter.endObject();
                    }

                    // screen_info (if present)
                    AdRequestOptions screenInfo = (AdRequestOptions) requestBuilder.lastSeen;
                    if (screenInfo != null) {
                        jsonWriter.name("screen_info");
                        jsonWriter.beginObject();
                        Integer width = (Integer) screenInfo.store;
                        if (width != null) {
                            jsonWriter.name("width");
                            jsonWriter.value(width);
                        }
                        Integer height = (Integer) screenInfo.cache;
                        if (height != null) {
                            jsonWriter.name("height");
                            jsonWriter.value(height);
                        }
                        Double density = (Double) screenInfo.host;
                        if (density != null) {
                            jsonWriter.name("density");
                            jsonWriter.value(density);
                        }
                        List insets = (List) screenInfo.handler;
                        if (!insets.isEmpty()) {
                            jsonWriter.name("screen_insets");
                            jsonWriter.beginArray();
                            for (Inset inset : (List<Inset>) insets) {
                                jsonWriter.beginObject();
                                Integer top = inset.top;
                                if (top != null) {
                                    jsonWriter.name("top");
                                    jsonWriter.value(top);
                                }
                                Integer left = inset.left;
                                if (left != null) {
                                    jsonWriter.name("left");
                                    jsonWriter.value(left);
                                }
                                Integer right = inset.right;
                                if (right != null) {
                                    jsonWriter.name("right");
                                    jsonWriter.value(right);
                                }
                                Integer bottom = inset.bottom;
                                if (bottom != null) {
                                    jsonWriter.name("bottom");
                                    jsonWriter.value(bottom);
                                }
                                jsonWriter.endObject();
                            }
                            jsonWriter.endArray();
                        }
                        jsonWriter.endObject();
                    }

                    // app_info (if present)
                    AppInfo appInfo = (AppInfo) requestBuilder.cameraSettings;
                    if (appInfo != null) {
                        jsonWriter.name("app_info");
                        jsonWriter.beginObject();
                        String packageName = (String) appInfo.host;
                        if (packageName != null) {
                            jsonWriter.name("package_name");
                            jsonWriter.value(packageName);
                        }
                        String pubDisplayName = (String) appInfo.store;
                        if (pubDisplayName != null) {
                            jsonWriter.name("publisher_display_name");
                            jsonWriter.value(pubDisplayName);
                        }
                        String version = (String) appInfo.cache;
                        if (version != null) {
                            jsonWriter.name("version");
                            jsonWriter.value(version);
                        }
                        jsonWriter.endObject();
                    }

                    // sdk_info (fixed version string)
                    if ((SdkInfoHolder) requestBuilder.ticker != null) {
                        jsonWriter.name("sdk_info");
                        jsonWriter.beginObject();
                        jsonWriter.name("version");
                        jsonWriter.value("4.0.0");
                        jsonWriter.endObject();
                    }

                    // debug_params (if not empty)
                    List debugParams = (List) requestBuilder.frameTask;
                    if (!debugParams.isEmpty()) {
                        jsonWriter.name("debug_params");
                        jsonWriter.beginArray();
                        for (DebugParam param : (List<DebugParam>) debugParams) {
                            // Strings are chosen by enum ordinal, so reordering the DebugParam
                            // constants changes what is sent.
                            switch (param.ordinal()) {
                                case 0:
                                    jsonWriter.value("DEBUG_PARAM_UNKNOWN");
                                    break;
                                case 1:
                                    jsonWriter.value("ALWAYS_SHOW");
                                    break;
                                case 2:
                                    jsonWriter.value("GEO_OVERRIDE_EEA");
                                    break;
                                case 3:
                                    jsonWriter.value("GEO_OVERRIDE_REGULATED_US_STATE");
                                    break;
                                case 4:
                                    jsonWriter.value("GEO_OVERRIDE_OTHER");
                                    break;
                                case 5:
                                    jsonWriter.value("GEO_OVERRIDE_NON_EEA");
                                    break;
                                case 6:
                                    jsonWriter.value("PREVIEWING_DEBUG_MESSAGES");
                                    break;
                                case 7:
                                    jsonWriter.value("GEO_OVERRIDE_USFL");
                                    break;
                            }
                        }
                        jsonWriter.endArray();
                    }

                    // end top-level object
                    jsonWriter.endObject();
                }

                int responseCode = connection.getResponseCode();
                if (responseCode != 200) {
                    // The "\A" delimiter makes next() read the whole error stream as one token,
                    // and that text is put in the exception message.
                    String errorMsg;
                    try (Scanner errorScanner = new Scanner(connection.getErrorStream())) {
                        errorMsg = errorScanner.useDelimiter("\\A").next();
                    } finally {
                        connection.disconnect();
                    }
                    throw new IOException("Http error code - " + responseCode + ".\n" + errorMsg);
                }

                // When this header is present, the consent data is parsed from the header value
                // and the raw response body is attached as-is. Otherwise the body itself is parsed
                // as JSON.
                String headerJson = connection.getHeaderField("x-ump-using-header");
                if (headerJson != null) {
                    JsonReader headerReader = new JsonReader(new StringReader(headerJson));
                    ConsentResponse consent = ConsentResponse.parse(headerReader);
                    String body;
                    try (Scanner bodyScanner = new Scanner(connection.getInputStream())) {
                        body = bodyScanner.useDelimiter("\\A").next();
                    } finally {
                        connection.disconnect();
                    }
                    consent.body = body;
                    return consent;
                }

                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                    // the first line of the body is skipped before parsing
                    reader.readLine();
                    try (JsonReader responseReader = new JsonReader(reader)) {
                        ConsentResponse parsed = ConsentResponse.parse(responseReader);
                        return parsed;
                    }
                }
            } catch (SocketTimeoutException timeout) {
                throw new TransportException(4, timeout, "The server timed out.");
            } catch (IOException ioException) {
                throw new TransportException(2, ioException, "Error making request.");
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }
    public final void writeCsiReport(LinkedHashMap queryParams, LogEvent event) {
        // The handler slot holds the base report URL. Query parameters added through Uri.Builder
        // are percent-encoded.
        Uri.Builder builder = Uri.parse((String) this.handler).buildUpon();
        for (Map.Entry param : (Set<Map.Entry>) queryParams.entrySet()) {
            String key = (String) param.getKey();
            String value = (String) param.getValue();
            builder.appendQueryParameter(key, value);
        }
        String report = builder.build().toString();

        if (event != null) {
            String it = event.itParam;
            String blat = event.blatParam;
            StringBuilder sb = new StringBuilder(report);
            // These two values are appended without encoding, after the encoded query.
            if (!TextUtils.isEmpty(it)) {
                sb.append("&it=");
                sb.append(it);
            }
            if (!TextUtils.isEmpty(blat)) {
                sb.append("&blat=");
                sb.append(blat);
            }
            report = sb.toString();
        }

        // When the flag is set, reports are appended to the file instead of being sent. Each
        // report becomes one line, and byte 10 is the newline.
        boolean isDebug = ((AtomicBoolean) ticker).get();
        if (isDebug) {
            File buffer = (File) frameTask;
            if (buffer != null) {
                FileOutputStream stream = null;
                try {
                    // Opened in append mode so earlier reports in the file are kept.
                    stream = new FileOutputStream(buffer, true);
                    byte[] reportBytes = report.getBytes();
                    stream.write(reportBytes);
                    stream.write(10);
                } catch (IOException e) {
                    int tag = AdLog.verbosity;
                    AdLog.logError("CsiReporter: Cannot write to file: sdk_csi_data.txt.", e);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            int tag = AdLog.verbosity;
                            AdLog.logError("CsiReporter: Cannot close file: sdk_csi_data.txt.", e);
                        }
                    }
                }
            } else {
                int tag = AdLog.verbosity;
                AdLog.logInfo("CsiReporter: File doesn't exist. Cannot write CSI data to file.");
            }
        } else {
            // Otherwise the context in the timestamps slot and the header string in the lastSeen
            // slot are used to send the report.
            ForegroundChecker fg = ServiceConstants.app.foreground;
            Context ctx = (Context) timestamps;
            String headers = (String) lastSeen;
            CsiRequest request = new CsiRequest(ctx, headers, report, null);
            request.send();
        }
    }
}
