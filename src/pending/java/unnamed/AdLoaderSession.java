package unnamed;

import okhttp3.Request;
import okhttp3.Response;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Pair;

import com.dalralix.dvr.audio.AudioResult;
import com.dalralix.dvr.core.CameraSettings;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzr;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each of the six fields is an untyped slot whose meaning depends on which constructor built the
 * instance. Every method casts the slots to the types its own constructor stored, so calling a
 * method on an instance built by another constructor fails with a ClassCastException or
 * NullPointerException.
 */
public final class AdLoaderSession implements ApiCall {
    public Object context;
    public Object adUnitId;
    public Object pendingCallback;
    public Object requestParams;
    public Object adConfig;
    public Object loaderState;

    public AdLoaderSession(AdParams params) {
        this.context = params.context;
        this.adUnitId = params.configuration;
        this.pendingCallback = params.extras;
        this.requestParams = params.response;
        this.adConfig = params.dependencies;
        this.loaderState = params.signals;
    }

    public AdLoaderSession(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdLoaderSession(Context context, String name, AdRequestOptions options, LoadCallback producer) {
        // initAdLoader reads this factory back from loaderState.
        this.loaderState = new AdapterFactory();
        this.context = context;
        this.pendingCallback = name;
        this.requestParams = options;
        this.adConfig = producer;
    }

    public AdLoaderSession(Object adUnitId, Object validation, Object responseData, Object requestParams, Object adConfig, Object loaderState) {
        this.context = adUnitId;
        this.adUnitId = validation;
        this.pendingCallback = responseData;
        this.requestParams = requestParams;
        this.adConfig = adConfig;
        this.loaderState = loaderState;
    }

    public AdLoaderSession(TaskPipeline adapter, Object targetFetchData, String page, PendingResult fetchResult, List dispatcher, PendingResult newLastResult) {
        // The pipeline must not be null; the other arguments may be.
        Objects.requireNonNull(adapter);
        this.loaderState = adapter;
        this.context = targetFetchData;
        this.adUnitId = page;
        this.pendingCallback = fetchResult;
        this.requestParams = dispatcher;
        this.adConfig = newLastResult;
    }

    /**
     * Null connections or requests count as empty. A null connection pool falls back to
     * ScopeOptions.DEFAULT.
     */
    public AdLoaderSession(Set connections, CompactMap pendingRequests, String hostHeader, String clientVersion, ScopeOptions connectionPool) {
        Map map = pendingRequests;
        Set unmodifiable = connections == null ? Collections.EMPTY_SET : Collections.unmodifiableSet(connections);
        this.context = unmodifiable;
        Map requests = pendingRequests == null ? Collections.EMPTY_MAP : map;
        this.pendingCallback = hostHeader;
        this.requestParams = clientVersion;
        this.adConfig = connectionPool == null ? ScopeOptions.DEFAULT : connectionPool;
        // context keeps a read-only view of the caller's set, which reflects later changes.
        // adUnitId gets an independent copy.
        HashSet capacity = new HashSet<>(unmodifiable);
        Iterator iterator = requests.values().iterator();
        // any entry in the request map is rejected
        if (iterator.hasNext()) {
            throw Failures.unexpected(iterator);
        }
        this.adUnitId = Collections.unmodifiableSet(capacity);
    }

    public AdLoaderSession() {}

    /**
     * The cast to T is erased at runtime, so any Throwable, including a checked one, is rethrown
     * unchanged without being declared. The return type lets callers write throw sneakyThrow(t) so
     * the compiler treats the call as ending the method.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t)
            throws T {
        throw (T) t;
    }

    /**
     * Synchronized with releaseAudio so that decoder, sink and buffer are never swapped out while
     * a frame is being decoded.
     */
    public final synchronized Short decodeTuyaAudio(TuyaAudioFrame frame, AudioOptions request) throws IOException {
        byte b;
        short s;
        // Maps the frame's payload type to an internal codec id: 99 to 0, 97 to 11, 111 to 14, 8
        // to 1 and 0 to 2. Any other type is rejected before any state changes.
        switch (frame.payloadType) {
            default: {
                throw new IOException("Unsupported Tuya audio payload type " + (int) frame.payloadType);
            }
            case 99: {
                s = 0;
                break;
            }
            case 97: {
                s = 11;
                break;
            }
            case 111: {
                s = 14;
                break;
            }
            case 8: {
                s = 1;
                break;
            }
            case 0: {
                s = 2;
                break;
            }
        }
        // Codec 0 is accepted only with 16-bit samples.
        if (s == 0 && (b = frame.bitWidth) != 16) {
            throw new IOException("Unsupported Tuya PCM bit width " + (int) b);
        }
        // Only codec 11 payloads are unpacked before decoding; the others are decoded as received.
        byte[] bs = s == 11 ? AppHelpers.wrapAacAdtsHeader(frame) : frame.payload;
        // codec 11 reports nominal rates that map to the standard 11025/22050/44100 Hz
        int sampleRate = s == 11 ? (frame.sampleRate == 11000 ? 11025 : (frame.sampleRate == 22000 ? 22050 :
                (frame.sampleRate == 44000 ? 44100 : frame.sampleRate))) : (s == 14 ? 48000 : frame.sampleRate);
        AudioFormatKey formatKey = new AudioFormatKey(s, sampleRate, (int) frame.channels);
        // A change of codec, sample rate or channel count tears down the old decoder and sink and
        // builds new ones. Identical consecutive frames reuse the current decoder.
        if (!ObjectUtils.areEqual((AudioFormatKey) this.adConfig, formatKey)) {
            releaseAudio();
            AdpcmDecoder codecDecoder = AudioCodecFactory.create((short) s);
            if (codecDecoder == null) {
                throw new IOException("Unsupported Tuya audio codec " + s);
            }
            this.pendingCallback = codecDecoder;
            codecDecoder.configure(0, sampleRate, (short) frame.channels, s == 11 ? (short) 1 : (short) -99);
            this.adConfig = formatKey;
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("ProtocolTuya");
            LogLevel audioService = LogLevel.INFO;
            Throwable invalidate = new Throwable();
            if (logger.isLoggable(audioService)) {
                String provider = "[Tuya] Audio playback: " + AudioCodecFactory.describe((short) s) + " " + sampleRate + "Hz channels=" + (int) frame.channels;
                Logger2.INSTANCE.log(audioService, provider, (Throwable) null, invalidate);
            }
        }
        AdpcmDecoder codecDecoder = (AdpcmDecoder) this.pendingCallback;
        if (codecDecoder == null) {
            return null;
        }
        // The buffer holds at least 5760 samples per channel even when the decoder asks for less.
        // Stereo, for example, gets at least 11520 shorts. The buffer only grows and is reused
        // across frames.
        int v = Math.max(codecDecoder.getBufferSize(bs.length), frame.channels * 5760);
        // loaderState must already hold a short[] here. releaseAudio resets it to an empty array
        // only when a decoder or sink existed, so the first call relies on the constructor having
        // stored an array.
        if (((short[]) this.loaderState).length < v) {
            this.loaderState = new short[v];
        }
        Short level = null;
        int n = 0;
        // Each decode step consumes sizeRawData bytes. A step that consumes nothing, or claims
        // more than remains, ends the loop so it can neither spin forever nor read past the
        // payload.
        while (n < bs.length) {
            AudioResult currentSample = codecDecoder.decode(n, bs.length - n, bs, (short[]) this.loaderState);
            int notificationPrefs = currentSample.sizeRawData;
            if (notificationPrefs <= 0 || notificationPrefs > bs.length - n) break;
            if (currentSample.sizePcmData > 0) {
                AudioSink notificationInterval = (AudioSink) this.requestParams;
                // The audio sink is created lazily on the first frame that yields PCM output, and
                // then kept until releaseAudio.
                if (notificationInterval == null) {
                    notificationInterval = CameraUtils2.createAudioSink((Context) this.context, (CameraSettings) this.adUnitId, request,
                            codecDecoder.getSampleRate());
                    this.requestParams = notificationInterval;
                }
                short[] samples = (short[]) this.loaderState;
                int i = currentSample.sizePcmData;
                byte channels = frame.channels;
                // multi-channel output is downmixed to mono by averaging the channels
                if (channels != 1) {
                    // The downmix works in place. Frame j is written to index j, which is never
                    // above j * channels, so a frame's inputs are always read before any write can
                    // reach them. For example, 960 stereo samples become 480 mono samples. Integer
                    // division truncates each average.
                    final int frames = i / channels;
                    for (int j = 0; j < frames; ++j) {
                        int sum = 0;
                        for (int k = 0; k < channels; ++k) {
                            sum += samples[j * channels + k];
                        }
                        samples[j] = (short) (sum / channels);
                    }
                    i = frames;
                }
                notificationInterval.write((short[]) this.loaderState, i, System.currentTimeMillis(),
                        AlarmScheduler.getInstance((Context) this.context).active);
                level = notificationInterval.lastLevel;
            }
            n += currentSample.sizeRawData;
        }
        // Returns the level reported after the last write, or null if nothing in this frame
        // produced PCM output.
        return level;
    }




    /**
     * requestParams is not copied; only the other five slots go into the new params.
     */
    public final AdParams copyParams() {
        AdParams params = new AdParams();
        params.context = (Context) this.context;
        params.configuration = (RequestConfiguration) this.adUnitId;
        params.extras = (Bundle) this.pendingCallback;
        params.dependencies = (LoaderDependencies) this.adConfig;
        params.signals = (SignalStore) this.loaderState;
        return params;
    }

    public final void initAdLoader() {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            // The start time is taken before the loader is created, so the recorded start includes
            // creation time.
            final long currentTimeMillis = System.currentTimeMillis();
            final zzr adSize = zzr.l();
            final AdParams api = AdClient.instance.api;
            final Context context = (Context) this.context;
            final String s = (String) this.pendingCallback;
            final AdapterFactory factory = (AdapterFactory) this.loaderState;
            final AdLoaderBinder binder = (AdLoaderBinder) new LoaderCreationTask(api, context, adSize, s, factory).run(context, false);
            this.adUnitId = binder;
            if (binder != null) {
                final AdRequestOptions options = (AdRequestOptions) this.requestParams;
                options.startTime = currentTimeMillis;
                // The callback is attached before loadAd so that no result can arrive without a
                // listener. If creation yields null, nothing is loaded and no callback is invoked.
                binder.setLoadCallback(new LoadCallbackAdapter((LoadCallback) this.adConfig, s));
                ((AdLoaderBinder) this.adUnitId).loadAd(RequestConverter.convert(context, options));
            }
        }
        catch (RemoteException thrown) {
            AdLog.logException("#007 Could not call remote method.", thrown);
        }
    }

    public final boolean loadNativeAd(zzm adRequest, String adUnit, CoreUtils coreUtils, AdLoadListener listener) {
        final LoaderDependencies dependencies = (LoaderDependencies) this.requestParams;
        final AdapterRegistry registry = (AdapterRegistry) dependencies.registry;
        final AdComponentGraph graph = (AdComponentGraph) this.pendingCallback;
        final FlagKey initFlag = AdTrackingScript.clientInitFlag;
        final AdSettings settings = AdSettings.instance;
        if ((Boolean) settings.store.get(initFlag)) {
            AdClient.ensureInitialized();
        }
        final DeviceInfo deviceInfo = AdRuntime.instance.deviceInfo;
        final Context context = (Context) this.context;
        // Both validation failures are reported asynchronously on the graph's executor and return
        // false. The app ID check runs before the ad unit check.
        if (DeviceInfo.isAppIdRequired(context) && adRequest.U0 == null) {
            int level = AdLog.logLevel;
            AdLog.error("Failed to load the ad because app ID is missing.");
            graph.executor().execute(new FailureRunnable(this, (byte) 1));
            return false;
        }
        if (adUnit == null) {
            int level = AdLog.logLevel;
            AdLog.error("Ad unit ID should not be null for NativeAdLoader.");
            graph.executor().execute(new FailureRunnable(this, (byte) 0));
            return false;
        }
        final boolean testRequest = adRequest.H0;
        AdpcmDecoder.applyTestMode(context, testRequest);
        final FlagKey testFlag = AdTrackingScript.testRequestFlag;
        if ((Boolean) settings.store.get(testFlag) && testRequest) {
            ((MetricsSwitch) graph.settingsProvider.get()).setEnabled(true);
        }
        // coreUtils must be a NativeAdRequestOptions and listener a NativeAdCallback; any other
        // type throws a ClassCastException.
        final int formatCode = ((NativeAdRequestOptions) coreUtils).formatCode;
        final Pair[] pairs = new Pair[2];
        // Both timing entries share one timestamp.
        final Long now = System.currentTimeMillis();
        pairs[0] = new Pair<>("api-call", now);
        pairs[1] = new Pair<>("dynamite-enter", now);
        final Bundle timings = BundleUtil.fromPairs(pairs);
        final RequestBuilder builder = (RequestBuilder) this.adUnitId;
        builder.request = adRequest;
        builder.extras = timings;
        builder.formatCode = formatCode;
        final RequestConfiguration configuration = builder.build();
        final RequestTrace trace = RequestTrace.start(context, CameraUtils2.requestKind(configuration), 8, adRequest);
        final AdapterConfig adapterConfig = configuration.adapterConfig;
        if (adapterConfig != null) {
            registry.register(adapterConfig);
        }
        final AdComponentGraph parent = graph.parent;
        final AdParams params = new AdParams();
        params.context = context;
        params.configuration = configuration;
        final AdLoaderSession session = new AdLoaderSession(params);
        final ListenerSet listeners = new ListenerSet();
        listeners.add(registry, graph.executor());
        final ListenerModule listenerModule = new ListenerModule(listeners);
        final AdapterModule adapterModule = new AdapterModule((ConfigStore) dependencies.configStore, registry.snapshot(), (byte) 0);
        final OptionalModule optionalModule = new OptionalModule(null, (byte) 12);
        final EmptyModule emptyModule = new EmptyModule((byte) 18);
        final DefaultModule defaultModule = new DefaultModule((byte) 5);
        final NativeAdComponent component = new NativeAdComponent(parent, optionalModule, adapterModule, emptyModule, listenerModule, session, defaultModule, null, null);
        RequestTracer tracer;
        // A tracer exists only when the tracing flag is on. Otherwise null is passed to the result
        // handler.
        if ((Boolean) FeatureFlags.tracingEnabled.get()) {
            tracer = (RequestTracer) component.tracerProvider.get();
            tracer.setAdFormat(8);
            tracer.setTraceId(adRequest.R0);
            tracer.setTraceLabel(adRequest.O0);
        } else {
            tracer = null;
        }
        ((LoadCounter) graph.metricsProvider.get()).record(1);
        final SerialExecutor executor = AdExecutors.defaultExecutor;
        Guards.checkNotNull(executor);
        final ScheduledExecutorService scheduler = (ScheduledExecutorService) graph.schedulerProvider.get();
        final SignalSource signals = (SignalSource) component.signalProvider.get();
        final PipelineTask task = signals.wrap(signals.collect());
        // The new load operation replaces loaderState, so any earlier operation stored there is no
        // longer referenced.
        final LoadOperation loaderState = (LoadOperation) (this.loaderState = new LoadOperation(executor, scheduler, task));
        final NativeAdCallback callback = (NativeAdCallback) listener;
        final LoadResultHandler handler = new LoadResultHandler(this, callback, tracer, trace, component, (byte) 5, false);
        final CallbackRunnable runnable = new CallbackRunnable((byte) 28, loaderState, handler, false);
        task.addListener(new ListenerRunnable(task, runnable, (byte) 0), executor);
        // true means only that the load was scheduled. The outcome arrives through the listener on
        // the default executor.
        return true;
    }

    /**
     * Returns a new session with a transformed result; this session is left unchanged.
     */
    public final AdLoaderSession withCallback(FutureTransform transform) {
        final TaskPipeline pipeline = (TaskPipeline) this.loaderState;
        final SerialExecutor executor = pipeline.executor;
        final PendingResult result = (PendingResult) this.adConfig;
        return new AdLoaderSession(pipeline, this.context, (String) this.adUnitId, (PendingResult) this.pendingCallback, (List) this.requestParams, Adapters.transform(result, transform, executor));
    }

    public final AdLoaderSession withListener(Transformer transformer) {
        return this.withCallback(new TransformAdapter(transformer, (byte) 13));
    }

    public final AdLoaderSession withTimeout(long time) {
        final TaskPipeline pipeline = (TaskPipeline) this.loaderState;
        final ScheduledExecutorService scheduler = pipeline.scheduler;
        final PendingResult result = (PendingResult) this.adConfig;
        // The timeout is in seconds and is scheduled on the pipeline's scheduler.
        return new AdLoaderSession(pipeline, this.context, (String) this.adUnitId, (PendingResult) this.pendingCallback, (List) this.requestParams, Adapters.withTimeout(result, time, TimeUnit.SECONDS, scheduler));
    }

    public final PipelineTask startFetch() {
        final TaskPipeline pipeline = (TaskPipeline) this.loaderState;
        final Object context = this.context;
        String page = (String) this.adUnitId;
        // Without an explicit page, the task's key name is used.
        if (page == null) {
            page = ((TaskKey) context).name;
        }
        final PendingResult result = (PendingResult) this.adConfig;
        final PipelineTask task = new PipelineTask(result, context, page);
        // The task is posted to the dispatcher before listeners are attached to the pending result
        // and to the task.
        pipeline.dispatcher.post(new Holder(task, (byte) 13));
        final PendingResult pending = (PendingResult) this.pendingCallback;
        final TaskCallback callback = new TaskCallback(this, task, (byte) 26);
        final SerialExecutor executor = AdExecutors.directExecutor;
        pending.addListener(callback, executor);
        final TaskCompletion completion = new TaskCompletion(this, task, false);
        task.addListener(new ListenerRunnable(task, completion, (byte) 0), executor);
        return task;
    }

    /**
     * Returns early when neither a decoder nor a sink exists, which leaves the format key and
     * buffer untouched. Otherwise it also clears the format key, so the next frame always
     * reconfigures.
     */
    public final synchronized void releaseAudio() {
        if (this.pendingCallback == null && this.requestParams == null) {
            return;
        }
        if (this.pendingCallback != null) {
            ((AdpcmDecoder) this.pendingCallback).release();
        }
        this.pendingCallback = null;
        if (this.requestParams != null) {
            ((AudioSink) this.requestParams).close();
        }
        this.requestParams = null;
        this.adConfig = null;
        this.loaderState = new short[0];
    }

    @Override
    public final Object call() {
        try {
            DropboxRequestor requestor = (DropboxRequestor) this.loaderState;
            ArrayList headers = (ArrayList) this.context;
            // The auth headers are appended to the same list that is sent with the request.
            requestor.addAuthHeaders(headers);
            Response response = HttpUtil.post(requestor.config, "api.dropboxapi.com", (String) this.adUnitId, (byte[]) this.pendingCallback, headers);
            try {
                int status = response.statusCode;
                // 200 deserializes the body with requestParams. 409 is turned into an API error by
                // the adConfig serializer. Any other status is an unexpected response.
                if (status != 200) {
                    if (status != 409) {
                        throw HttpUtil.unexpectedResponse(response);
                    }
                    throw ApiErrors.fromResponse((JsonSerializer) this.adConfig, response);
                }
                return ((JsonSerializer) this.requestParams).deserialize((InputStream) response.body());
            } catch (JsonFormatException e) {
                HttpUtil.requestId(response, "X-Dropbox-Request-Id");
                throw new BadResponseException("Bad JSON: ".concat(e.getMessage()), e);
            } catch (IOException e) {
                throw new NetworkIOException(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void flushErrors(Throwable t) {
        final BufferDeque buffer = (BufferDeque) this.loaderState;
        final EventChannel channel = (EventChannel) this.adConfig;
        // Draining happens only when this call is the one that closed the channel. Each element is
        // checked before it is buffered.
        if (channel.close(t, false)) {
            Object k = channel.poll();
            while (!(k instanceof ClosedMarker)) {
                ChannelResults.check(k);
                buffer.addLast(k);
                k = channel.poll();
            }
            if (!buffer.isEmpty()) {
                ((Converter) this.adUnitId).accept(new ArrayList<>(buffer));
                buffer.clear();
            }
        }
    }


}
