// The rest of MultiPurposeHolder: library internals merged into it (gms ads loaders/listeners, CameraX image capture/surface processor, media3 extractor sink, tink cipher registry, protobuf map-entry descriptor, WorkManager foreground updates, Firebase/gms service connectors, kotlin-reflect outer type info); not built.
package unnamed;

import okhttp3.Request;
import okhttp3.HttpUrl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.work.impl.foreground.SystemForegroundService;

import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.zzbic;
import com.google.android.gms.internal.ads.zzcch;
import com.google.android.gms.internal.ads.zzfof;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Holder whose fields are used differently depending on {@link #kind}.
 */
public final class MultiPurposeHolder implements 
  ServiceProperties, BaseMarkerInterface, ControllerApi, NativeAdProvider, CompositeFactory,
  ListenerInvocation, ConnectionCallbacks, BannerAdCallback, InterstitialAdCallback, NativeAdCallback,
  ResultCallback3, CacheKeySource, ExecutorSupplier {
   public static MultiPurposeHolder sInstance;
   public static MultiPurposeHolder sSecondaryInstance;
   public static final ThreadChecks THREAD_CHECKS = new ThreadChecks();
   /**
    * Both retry actions carry the unset marker in place of a delay.
    */
   public static final RetryAction DONT_RETRY = new RetryAction(2, -9223372036854775807L);
   public static final RetryAction DONT_RETRY_FATAL = new RetryAction(3, -9223372036854775807L);
   /**
    * The eligibility checker gets the same cached consent bridge object that is stored in
    * secondaryValue, so both share one bridge. The clock provider is also shared between them.
    */
   public MultiPurposeHolder(Context context, TaskExecutor taskExecutor, AdIdentifierSource adIdentifierProvider) {
      this.kind = 0;
      InstanceProvider contextProvider = InstanceProvider.of(context);
      InstanceProvider executorProvider = InstanceProvider.of(taskExecutor);

      this.primaryValue = CachedProvider.wrap(
              new ClientProviderFactory(contextProvider, executorProvider, (byte) 0));

      InstanceProvider stateRepoProvider = InstanceProvider.of(DefaultClock.INSTANCE);
      InstanceProvider identifierProvider = InstanceProvider.of(adIdentifierProvider);
      CachedProvider consentBridgeProvider = CachedProvider.wrap(
              new ConsentBridgeFactory(stateRepoProvider, executorProvider, identifierProvider, (byte) 0));
      this.secondaryValue = consentBridgeProvider;

      EligibilityCheckerFactory eligibilityChecker = new EligibilityCheckerFactory(stateRepoProvider, consentBridgeProvider, (byte) 0);

      this.tertiaryValue = CachedProvider.wrap(
              new AdFlowInitializerFactory(contextProvider, eligibilityChecker, (byte) 0));
   }
   public MultiPurposeHolder(Object first, Object second, Object third, byte type) {
      this.kind = type;
      this.primaryValue = first;
      this.secondaryValue = second;
      this.tertiaryValue = third;
   }
   /**
    * The arguments come in the order third, first, second. The boolean only selects this overload
    * and is never read.
    */
   public MultiPurposeHolder(Object third, Object first, Object second, byte type, boolean reordered) {
      this.kind = type;
      this.primaryValue = first;
      this.secondaryValue = second;
      this.tertiaryValue = third;
   }
   public MultiPurposeHolder(String value, byte type) {
      this.kind = type;
      switch (type) {
          case 22: {
              TrackFormatBuilder builder = new TrackFormatBuilder();
              builder.setContainerMimeType("video/mp2t");
              builder.setSampleMimeType(value);
              this.primaryValue = new TrackFormat(builder);
              return;
          }
          // Any type other than 22 is replaced by kind 6, so the byte passed here is not kept.
          default:
              // Same as MultiPurposeHolder(value, null, ServicePurpose.ANY).
              this.kind = 6;
              this.primaryValue = value;
              this.secondaryValue = null;
              this.tertiaryValue = ServicePurpose.ANY;
              return;
      }
   }
   public MultiPurposeHolder(String serviceName, Object params, ServicePurpose purpose) {
      this.kind = 6;
      this.primaryValue = serviceName;
      this.secondaryValue = params;
      // A ServicePurpose passed as params is rejected. The following throw null stops construction
      // even if the helper returns.
      if (params instanceof ServicePurpose) {
         CallbackAdapter.throwIllegalArgument("params should not be CryptoServicePurpose");
         throw null;
      }
      this.tertiaryValue = purpose;
   }
   public MultiPurposeHolder(AdListenerBinder listener) {
      this.kind = 24;
      this.primaryValue = listener;
   }
   /**
    * Type 7 gets three ten-slot int arrays. Type 19 gets the empty list. Type 21 gets two empty
    * entries at time 0. Every other type, including ones not listed, starts a single-thread loader
    * executor.
    */
   public MultiPurposeHolder(byte type) {
      this.kind = type;
      switch (type) {
          case 7:
              this.primaryValue = new int[10];
              this.secondaryValue = new int[10];
              this.tertiaryValue = new int[10];
              return;
          case 19:
              // Both fields point at the same immutable empty list.
              this.secondaryValue = this.primaryValue = Collections.EMPTY_LIST;
              return;
          case 21:
              this.primaryValue = new TimedEntry("", 0L, null);
              this.secondaryValue = new TimedEntry("", 0L, null);
              this.tertiaryValue = new ArrayList<>();
              return;
          default: {
              String buildInfo = PlatformUtil.BUILD_INFO;
              ExecutorService service = Executors.newSingleThreadExecutor(new NamedThreadFactory("ExoPlayer:Loader:ProgressiveMediaPeriod",
                      (byte) 2));
              LoaderExecutor executor = new LoaderExecutor(service);
              this.primaryValue = executor;
              return;
          }
      }
   }
   public MultiPurposeHolder(CacheKeyClient client, BackgroundExecutor executor) {
      this.kind = 28;
      this.tertiaryValue = new KeyedStore((byte) 23);
      this.primaryValue = client;
      this.secondaryValue = executor;
   }
   public MultiPurposeHolder(TimedEntry entry) {
      this.kind = 21;
      this.primaryValue = entry;
      // The secondary entry is a separate clone, so changes to the primary entry do not reach it.
      this.secondaryValue = entry.clone();
      this.tertiaryValue = new ArrayList<>();
   }
   public MultiPurposeHolder(SystemForegroundService service) {
      this.kind = 16;
      this.primaryValue = new ForegroundNotifier(service);
      this.secondaryValue = new Handler(Looper.getMainLooper());
   }
   /**
    * The first two workers share the background executor but serialize their own tasks
    * independently. Only the tertiary worker runs on the blocking executor. getClass() throws on a
    * null executor before any worker is built.
    */
   public MultiPurposeHolder(ExecutorService backgroundExecutor, ExecutorService blockingExecutor) {
      this.kind = 1;
      backgroundExecutor.getClass();
      blockingExecutor.getClass();
      this.primaryValue = new SerialWorker(backgroundExecutor);
      this.secondaryValue = new SerialWorker(backgroundExecutor);
      ArgChecks.verify(null);
      this.tertiaryValue = new SerialWorker(blockingExecutor);
   }
   public MultiPurposeHolder(PipelineStage stage, List list, MultiPurposeHolder next) {
      this.kind = 13;
      stage.getClass();
      list.getClass();
      this.primaryValue = stage;
      this.secondaryValue = list;
      this.tertiaryValue = next;
   }
   public MultiPurposeHolder(Context context, LocationManager manager) {
      this.kind = 18;
      this.tertiaryValue = new LocationCache();
      this.primaryValue = context;
      this.secondaryValue = manager;
   }
   public MultiPurposeHolder(TransitionSource source, LinkHandle handle, NativeAdProvider provider) {
      this.kind = 15;
      provider.getClass();
      this.primaryValue = source;
      this.secondaryValue = handle;
      this.tertiaryValue = provider;
   }
   public MultiPurposeHolder(CameraRef camera, SurfaceProcessorRef processor) {
      this.kind = 17;
      this.secondaryValue = camera;
      this.primaryValue = processor;
   }
   /**
    * All three value fields are left null.
    */
   public MultiPurposeHolder(byte type, boolean unused) {
      this.kind = type;
   }
   public MultiPurposeHolder(ControllerApi controllerApi, ParserSettings callbackAdapter) {
      this.kind = 12;
      this.secondaryValue = controllerApi;
      this.tertiaryValue = callbackAdapter;
      // Primary and secondary both hold the same controller. Tracks go to one and seek maps to the
      // other.
      this.primaryValue = controllerApi;
   }
   /**
    * Must run on the main thread. The config must supply an unpacker, and it must not set a reader
    * provider; either case throws.
    */
   public MultiPurposeHolder(ImageCaptureConfig config, Size size, CameraCharacteristics characteristics, boolean useAlternateReader) {
      this.kind = 9;
      CameraThreads.checkMainThread();
      this.primaryValue = config;
      CaptureUnpacker unpacker = (CaptureUnpacker) config.retrieveOption(UseCaseOptions.CAPTURE_UNPACKER, null);
      if (unpacker == null) {
         String fallbackName = config.toString();
         CameraErrors.missingUnpacker((String) config.retrieveOption(TargetOptions.TARGET_NAME, fallbackName), "Implementation is missing option unpacker for ");
         throw null;
      }
      CaptureConfigBuilder builder = new CaptureConfigBuilder((byte) 2);
      unpacker.unpack(config, builder);
      builder.build();
      CaptureState captureState = new CaptureState((byte) 4);
      this.secondaryValue = captureState;
      Executor defaultExecutor = CameraExecutors.ioExecutor();
      Executor executor = (Executor) config.retrieveOption(IoOptions.IO_EXECUTOR, defaultExecutor);
      Objects.requireNonNull(executor);
      SharedState quirkState = new SharedState(executor, characteristics);
      ArrayList list = new ArrayList<>();
      // A nonzero raw mode always yields two outputs, [32, 256]. Otherwise an explicit buffer
      // format wins. After that, a requested output format is honoured only if it is 4101 or 32.
      // Any other value keeps 256. For example, a requested 35 still gives [256].
      int rawMode = (Integer) config.retrieveOption(CaptureFormatOptions.RAW_OUTPUT_MODE, 0);
      int format = 256;
      if (rawMode != 0) {
         list.add(Integer.valueOf(32));
         list.add(Integer.valueOf(256));
      } else {
         Integer bufferFormat = (Integer) config.retrieveOption(ImageCaptureConfig.BUFFER_FORMAT, null);
         if (bufferFormat != null) {
            format = bufferFormat;
         } else {
            Integer requestedFormat = (Integer) config.retrieveOption(CaptureFormatOptions.OUTPUT_FORMAT, null);
            if (requestedFormat != null) {
               if (requestedFormat.intValue() == 4101) {
                  format = 4101;
               } else if (requestedFormat.intValue() == 32) {
                  format = 32;
               }
            }
         }
         list.add(Integer.valueOf(format));
      }
      int inputFormat = config.getInputFormat();
      if (config.retrieveOption(ImageCaptureConfig.READER_PROVIDER, null) != null) {
         CameraErrors.unsupported();
         throw null;
      }
      EdgeConsumer primaryEdge = new EdgeConsumer();
      EdgeConsumer auxiliaryEdge = new EdgeConsumer();
      CaptureInput input = new CaptureInput(size, inputFormat, list, useAlternateReader, primaryEdge, auxiliaryEdge);
      this.tertiaryValue = input;
      // A capture state can be wired to an input only once.
      CameraChecks.checkState("CaptureNode does not support recreation yet.", (CaptureInput) captureState.input == null && (ReaderProxy) captureState.primaryReader == null);
      captureState.input = input;
      SurfaceCallbacks callbacks = new SurfaceCallbacks();
      int hasSecondary;
      // The secondary reader exists only with two output formats, and its format is list entry 1.
      // For example, raw mode gives a secondary reader in format 256.
      if (list.size() > 1) {
         hasSecondary = 1;
      } else {
         hasSecondary = 0;
      }
      ReaderSource mainReader;
      ReaderWrapper secondaryReader;
      ImageConsumer consumer;
      // The main reader always uses the config's input format rather than list entry 0. Each
      // reader holds up to 4 images.
      if (!useAlternateReader) {
         if (hasSecondary != 0) {
            int width = size.getWidth();
            int height = size.getHeight();
            ReaderWrapper reader = new ReaderWrapper(width, height, inputFormat, 4);
            mainReader = reader;
            CallbackLists.add(callbacks, reader.captureCallback);
            int secondaryFormat = (Integer) list.get(1);
            int secondaryWidth = size.getWidth();
            int secondaryHeight = size.getHeight();
            secondaryReader = new ReaderWrapper(secondaryWidth, secondaryHeight, secondaryFormat, 4);
            CallbackLists.add(callbacks, secondaryReader.captureCallback);
         } else {
            int width = size.getWidth();
            int height = size.getHeight();
            ReaderWrapper reader = new ReaderWrapper(width, height, inputFormat, 4);
            CallbackLists.add(callbacks, reader.captureCallback);
            secondaryReader = null;
            mainReader = reader;
         }
         consumer = new ImageConsumer(captureState, (byte) 0);
      } else {
         // The alternate reader path never builds a secondary reader, even when two formats were
         // listed. The secondary wiring below is then skipped.
         mainReader = new ProxyReader(ImageReaders.create(size.getWidth(), size.getHeight(), inputFormat, 0L, 4), (byte) 18);
         consumer = new ImageConsumer(captureState, (byte) 1);
         secondaryReader = null;
      }
      Surface surface = mainReader.getSurface();
      Objects.requireNonNull(surface);
      CameraChecks.checkState("The surface is already set.", input.surface == null);
      input.surface = new CaptureSurface(surface, size, inputFormat);
      captureState.primaryReader = new ReaderProxy(mainReader);
      // Image callbacks are delivered on the main thread, matching the main-thread checks on this
      // node.
      mainReader.setOnImageAvailableListener(new CallbackAdapter(captureState), CameraChecks.mainThreadExecutor());
      if (hasSecondary != 0 && secondaryReader != null) {
         int secondaryFormat = (Integer) list.get(1);
         Surface secondarySurface = secondaryReader.getSurface();
         CameraChecks.checkState("The secondary surface is already set.", input.secondarySurface == null);
         input.secondarySurface = new CaptureSurface(secondarySurface, size, secondaryFormat);
         captureState.secondaryReader = new ReaderProxy(secondaryReader);
         secondaryReader.setOnImageAvailableListener(new CallbackAdapter(captureState), CameraChecks.mainThreadExecutor());
      }
      primaryEdge.consumer = consumer;
      auxiliaryEdge.consumer = new ImageConsumer(captureState, (byte) 2);
      IncorrectJpegMetadataQuirk quirk = (IncorrectJpegMetadataQuirk) ((QuirkSet) quirkState.extra)
              .get(IncorrectJpegMetadataQuirk.class);
   }
   /**
    * Synchronized, so only the first caller builds the instance. Later callers get it unchanged,
    * and the context argument is then ignored.
    */
   public static synchronized MultiPurposeHolder getInstance(Context context) {
      MultiPurposeHolder instance = sInstance;
      if (instance != null) {
         return instance;
      }
      // Only the application context is kept, so the singleton does not hold on to the caller's
      // context.
      Context applicationContext = context.getApplicationContext();
      AdFlags.initialize(applicationContext);
      AdServices services = AdServices.INSTANCE;
      TaskExecutor taskExecutor = services.executorRegistry.getTaskExecutor();
      taskExecutor.attach(applicationContext);
      applicationContext.getClass();
      AdIdentifierSource identifierSource = services.identifierSource;
      // sInstance is assigned before the rest of setup, because the lines below read its fields
      // through sInstance.
      ConsentPreferenceListener listener = (ConsentPreferenceListener) ((CachedProvider) (sInstance = new MultiPurposeHolder(applicationContext, taskExecutor, identifierSource)).primaryValue).obtain();
      SharedPreferences preferences = listener.preferences;
      preferences.registerOnSharedPreferenceChangeListener(listener);
      // Registration reports only later changes. These direct calls load the current stored values
      // once.
      listener.onSharedPreferenceChanged(preferences, "gad_has_consent_for_cookies");
      AdFlag tcStringFlag = AdFlags.USE_TC_STRING;
      FlagStore flagStore = FlagStore.INSTANCE;
      // Only one of the two consent keys is loaded, chosen by the flag.
      if ((Boolean) flagStore.values.get(tcStringFlag)) {
         listener.onSharedPreferenceChanged(preferences, "IABTCF_TCString");
      } else {
         listener.onSharedPreferenceChanged(preferences, "IABTCF_PurposeConsents");
      }
      ConsentKeyRegistry registry = (ConsentKeyRegistry) ((CachedProvider) sInstance.tertiaryValue).obtain();
      AdFlag preloadFlag = AdFlags.PRELOAD_CONSENT_KEYS;
      if ((Boolean) flagStore.values.get(preloadFlag)) {
         AdFlag keysFlag = AdFlags.CONSENT_KEYS;
         HashMap map = AdUtils.parseKeyValueMap((String) flagStore.values.get(keysFlag));
         // Every key in the parsed map is registered before the listener is attached. The listener
         // is added under the registry's own lock.
         for (String key : (Set<String>) map.keySet()) {
            registry.register(key);
         }
         ConsentKeyListener keyListener = new ConsentKeyListener(registry, map);
         synchronized (registry) {
            registry.listeners.add(keyListener);
         }
      }
      return sInstance;
   }
   /**
    * A wrong thread is only logged at debug level when loggable. The call carries on and nothing
    * is thrown.
    */
   public static final void checkBackgroundThread() {
      if (!(Boolean) new BooleanFunctionRef(0, THREAD_CHECKS, ThreadChecks.class, "isBackgroundThread", "isBackgroundThread()Z", 0, (byte) 1).invoke()) {
         String message = "Must be called on a background thread, was called on " + Thread.currentThread().getName() + ".";
         if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
         }
      }
   }
   public static final void checkBlockingThread() {
      if (!(Boolean) new BooleanFunctionRef(0, THREAD_CHECKS, ThreadChecks.class, "isBlockingThread", "isBlockingThread()Z", 0, (byte) 2).invoke()) {
         String message = "Must be called on a blocking thread, was called on " + Thread.currentThread().getName() + ".";
         if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
         }
      }
   }
   @Override
   public final TrackWriter track(int id, int type) {
      TrackWriter writer = ((ControllerApi) primaryValue).track(id, type);
      // A null writer from the delegate throws here instead of reaching the caller.
      writer.getClass();
      return writer;
   }
   @Override
   public final void seekMap(SeekMapping seekMap) {
      // The argument is only null-checked. The forwarded mapping is built from the parser
      // settings' source.
      seekMap.getClass();
      ((ControllerApi) secondaryValue).seekMap(new WrappedSeekMapping(((ParserSettings) tertiaryValue).source));
   }
   public final void onAdFailedToLoad(AdErrorInfo error) {
      // Must be called on the main thread.
      AdThreads.checkMainThread("#008 Must be called on the main UI thread.");
      int code = error.code;
      String message = (String) error.message;
      String domain = (String) error.domain;
      int length = String.valueOf(code).length();
      int length1 = String.valueOf(message).length();
      int length2 = String.valueOf(domain).length();
      // The capacity is only a size hint. For example, code 3, message "No fill" and domain "x"
      // give 1 + 71 + 7 + 15 + 1 = 95. A null message or domain counts as the four characters of
      // "null".
      StringBuilder builder = new StringBuilder(length + 71 + length1 + 15 + length2);
      StringBuilders.appendPair(builder, "Adapter called onAdFailedToLoad with error. ErrorCode: ", code, ". ErrorMessage: ", message);
      AdLog.debug(builder.append(". ErrorDomain: ").append(domain).toString());
      try {
         if (false) {
            throw (RemoteException) null;
         }
         ((AdListenerBinder) primaryValue).onAdFailedToLoadWithError(error.toParcel());
         return;
      } catch (RemoteException e) {
         AdLog.warn("#007 Could not call remote method.", e);
         return;
      }
   }
   public final void postUpdate(ForegroundUpdate update) {
      // A still-pending update is run inline first, so it is applied before the newer one is
      // queued.
      NotificationUpdateTask pending = (NotificationUpdateTask) tertiaryValue;
      if (pending != null) {
         pending.run();
      }
      NotificationUpdateTask task = new NotificationUpdateTask((ForegroundNotifier) primaryValue, update);
      tertiaryValue = task;
      ((Handler) secondaryValue).postAtFrontOfQueue(task);
   }
   public final ChainableFuture loadFromCache(AdRequestInfo requestInfo) {
      CacheKeyClient client;
      BackgroundExecutor executor;
      CacheLookup lookup = new CacheLookup(client = (CacheKeyClient) primaryValue, requestInfo, executor = (BackgroundExecutor) secondaryValue);
      CacheResult cached = (CacheResult) lookup.cachedResult;
      FutureValue result;
      // A result already held by the lookup is returned without new work.
      if (cached == null) {
         FutureValue lookupResult;
         // With the cache-key flag off, a result is built locally and stored in the lookup. No
         // task chain runs.
         if (!(Boolean) CacheFlags.USE_CACHE_KEY.value()) {
            lookupResult = FutureUtils.immediate(lookup.cachedResult = new CacheResult(null, lookup.buildResult()));
         } else {
            RequestConfig config = requestInfo.getConfig();
            zzfof adsClient = (zzfof) client.adsClient;
            SignalSource signals = config.signals;
            TaskChain chain = config.taskChain;
            TaskType taskType = TaskType.GET_CACHE_KEY;
            ChainedTask task = chain.begin(signals.snapshot(), taskType).then(new RequestFunction(config, adsClient, (byte) 4)).build();
            TaskCompletionLogger logger = new TaskCompletionLogger(config, (byte) 1);
            BackgroundExecutor configExecutor = config.executor;
            task.addListener(new FutureCallbackRunner(task, logger, (byte) 0), configExecutor);
            // An AdLoadException from the cache-key task is turned into a result by the fallback
            // function, not propagated.
            lookupResult = FutureUtils.catching(FutureUtils.transform(ChainableFuture.from(task), new CacheLookupFunction(lookup, (byte) 1), executor), AdLoadException.class, new CacheLookupFunction(lookup, (byte) 0), executor);
         }
         result = FutureUtils.transform(lookupResult, RequestFunctions.UNWRAP, executor);
      } else {
         result = FutureUtils.immediate(cached);
      }
      // Every later stage runs on the secondary executor. Any remaining exception is mapped by the
      // final handler instead of failing the future.
      return FutureUtils.catching(FutureUtils.transformAsync(ChainableFuture.from(result), new RequestFunction(this, requestInfo, (byte) 14), executor), Exception.class, new RequestFunctions((byte) 21), executor);
   }
   @Override
   public final void onStateChanged(int state) {}
   public final void trackWindowFocus(View view) {
      // The listener is installed at most once per holder.
      if ((WindowFocusListener) secondaryValue == null) {
         secondaryValue = new WindowFocusListener();
         view.getViewTreeObserver().addOnWindowFocusChangeListener((WindowFocusListener) secondaryValue);
         // A window that already has focus sends no change event, so the state is updated here.
         if (view.hasWindowFocus()) {
            FocusTracking.ensureStarted();
            FocusState state = FocusStates.CURRENT;
            state.update(state.current());
         }
      }
   }
   public final ChainableFuture loadWithFallback(zzcch request, AdSignalLoader loader, AdSignalLoader fallbackLoader, ResponseTransformer transformer) {
      BackgroundExecutor executor = (BackgroundExecutor) primaryValue;
      String requestId = request.F0;
      AdUtils utils = AdServices.INSTANCE.utils;
      // A null or empty request id fails at once with an AdLoadException. The catch at the end
      // then routes it to the fallback loader. Execution exceptions from the primary loader are
      // unwrapped first.
      return FutureUtils.catchingAsync(FutureUtils.transformAsync(FutureUtils.transformAsync(ChainableFuture.from(AdUtils.isNullOrEmpty(requestId) ? FutureUtils.immediateFailed(new AdLoadException(1))
              : FutureUtils.catchingAsync(loader.load(request), ExecutionException.class, RequestTransforms.UNWRAP_EXECUTION, executor)), RequestTransforms.PARSE_RESPONSE, executor), transformer, executor), AdLoadException.class,
              new FallbackLoader(this, fallbackLoader, request, transformer, (byte) 4), executor);
   }
   @Override
   public final void consume(ParsableBytes data) {
      ((PtsAdjuster) secondaryValue).getClass();
      String buildInfo = PlatformUtil.BUILD_INFO;
      PtsAdjuster adjuster = (PtsAdjuster) secondaryValue;
      long timestampUs;
      synchronized (adjuster) {
         long lastUnadjusted = adjuster.lastUnadjustedTimestampUs;
         // The timestamp is the last unadjusted time plus the offset when known, else the first
         // sample time.
         timestampUs = lastUnadjusted != -9223372036854775807L ? lastUnadjusted + adjuster.timestampOffsetUs : adjuster.getFirstSampleTimestampUs();
      }
      PtsAdjuster lockAdjuster;
      PtsAdjuster offsetAdjuster = lockAdjuster = (PtsAdjuster) secondaryValue;
      long offsetUs;
      synchronized (lockAdjuster) {
         offsetUs = offsetAdjuster.timestampOffsetUs;
      }
      // Nothing is written until both the timestamp and the offset are set. The data is then left
      // unread.
      if (timestampUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
         TrackFormat format = (TrackFormat) primaryValue;
         // A new format is sent only when the offset differs from the one last sent.
         if (offsetUs != format.subsampleOffsetUs) {
            TrackFormatBuilder builder = new TrackFormatBuilder(format);
            builder.subsampleOffsetUs = offsetUs;
            TrackFormat updated = new TrackFormat(builder);
            primaryValue = updated;
            ((SampleSink) tertiaryValue).format(updated);
         }
         // The whole remaining payload is written as one sample.
         int size = data.bytesLeft();
         ((SampleSink) tertiaryValue).sampleData(size, data);
         ((SampleSink) tertiaryValue).sampleMetadata(timestampUs, 1, size, 0, null);
      }
   }
   @Override
   public final void setConfiguration(Configuration configuration) {
      configuration.getClass();
      ((NativeAdProvider) tertiaryValue).setConfiguration(configuration);
   }
   @Override
   public final ProviderSnapshot getSnapshot() {
      return ((NativeAdProvider) tertiaryValue).getSnapshot();
   }
   @Override
   public final ProviderMetrics getMetrics() {
      return ((NativeAdProvider) tertiaryValue).getMetrics();
   }
   @Override
   public final Object clone() throws CloneNotSupportedException {
      switch (kind) {
          case 21: {
              // The copy's secondary entry is cloned from this holder's primary entry, not from
              // its secondary one. The list entries are cloned one by one, so the copy shares no
              // entries with this holder.
              MultiPurposeHolder copy = new MultiPurposeHolder(((TimedEntry) primaryValue).clone());
              for (TimedEntry entry : (ArrayList<TimedEntry>) tertiaryValue) {
                  ((ArrayList) copy.tertiaryValue).add(entry.clone());
              }
              return copy;
          }
          default:
              return super.clone();
      }
   }
   @Override
   public final ListeningService getExecutorService() {
      return (ListeningService) secondaryValue;
   }
   @Override
   public final TransitionBase getSource() {
      return (TransitionSource) primaryValue;
   }
   @Override
   public final boolean isEnabled() {
      return ((NativeAdProvider) tertiaryValue).isEnabled();
   }
   @Override
   public final Object create() {
      // The factories are called in the order primary, secondary, tertiary.
      ValueFactory third = (ValueFactory) tertiaryValue;
      ValueFactory second = (ValueFactory) secondaryValue;
      Object firstValue = ((ValueFactory) primaryValue).create();
      Object secondValue = second.create();
      Object thirdValue = third.create();
      return new CompositeValue((PrimaryComponent) firstValue, (SecondaryComponent) secondValue, (TertiaryComponent) thirdValue);
   }
   @Override
   public final Object get() {
      Context context = (Context) ((InstanceHolder) primaryValue).instance;
      DispatcherConfig dispatcher = (DispatcherConfig) ((InstanceHolder) secondaryValue).instance;
      StoreSerializer serializer = (StoreSerializer) ((BaseMarkerInterface) tertiaryValue).get();
      context.getClass();
      dispatcher.getClass();
      serializer.getClass();
      return StoreFactory.create(serializer, new MigrationWrapper(new MigrationSource(serializer, (byte) 14), (byte) 20), ScopeFactory.create(dispatcher), new ContextProducer(context, (byte) 5));
   }
   @Override
   public final Object getParams() {
      return secondaryValue;
   }
   @Override
   public final void init(PtsAdjuster adjuster, ExtractorSink output, TrackIdIssuer idGenerator) {
      secondaryValue = adjuster;
      // A new id is generated before the initialized check, and the sink is opened under that id.
      idGenerator.generateNewId();
      idGenerator.checkInitialized();
      SampleSink sink = output.track(idGenerator.trackId, 5);
      tertiaryValue = sink;
      sink.format((TrackFormat) primaryValue);
   }
   @Override
   public final FutureValue loadAsync(LoadParams params, LoadContext loadContext) {
      // The load context is ignored, and the params are passed to the cache lookup as the request.
      return loadFromCache((AdRequestInfo) params);
   }
   @Override
   public final String getServiceName() {
      return (String) primaryValue;
   }
   @Override
   public final void invoke(Object listener) {
      ((AdEventListener) listener).onEvent((AdEventSource) primaryValue, (String) secondaryValue, (String) tertiaryValue);
   }
   @Override
   public final Object getCachedValue() {
      return null;
   }
   @Override
   public final Configuration getConfiguration() {
      return ((NativeAdProvider) tertiaryValue).getConfiguration();
   }
   @Override
   public final LinkHandle getHandle() {
      return (LinkHandle) secondaryValue;
   }
   @Override
   public final void onConnected(Bundle bundle) {
      SharedState state = (SharedState) tertiaryValue;
      synchronized (state.extra) {
         // The flag is set under the state's lock even when no connection is present. A later call
         // therefore never starts the task.
         if (!state.flag) {
            state.flag = true;
            ApiConnection connection = (ApiConnection) state.value;
            if (connection == null) {
               return;
            }
            BackgroundExecutor executor = AdExecutors.DEFAULT;
            zzbic request = (zzbic) primaryValue;
            PendingResult pending = (PendingConnectionResult) secondaryValue;
            FutureValue future = executor.submit(new ConnectionTask((byte) 8, this, connection, request, pending, false));
            ConnectionResultHandler handler = new ConnectionResultHandler(pending, future, (byte) 0);
            BackgroundExecutor callbackExecutor = AdExecutors.CALLBACK;
            pending.future.addListener(handler, callbackExecutor);
            return;
         }
      }
   }
   @Override
   public final ServicePurpose getPurpose() {
      return (ServicePurpose) tertiaryValue;
   }
   @Override
   public final boolean isActive() {
      return ((NativeAdProvider) tertiaryValue).isActive();
   }
   public final void release() {
      // Must run on the main thread.
      CameraThreads.checkMainThread();
      CaptureState captureState = (CaptureState) secondaryValue;
      CameraThreads.checkMainThread();
      CaptureInput input = (CaptureInput) captureState.input;
      Objects.requireNonNull(input);
      ReaderProxy primaryReader = (ReaderProxy) captureState.primaryReader;
      Objects.requireNonNull(primaryReader);
      ReaderProxy secondaryReader = (ReaderProxy) captureState.secondaryReader;
      SurfaceHandle surface = input.surface;
      Objects.requireNonNull(surface);
      // Each reader is closed only after its surface's termination future completes. Wrapping the
      // future as non-cancellable keeps a cancel from skipping the close.
      surface.close();
      SurfaceHandle terminatingSurface = input.surface;
      Objects.requireNonNull(terminatingSurface);
      FutureChains.nonCancellable(terminatingSurface.terminationFuture).addListener(new ReaderCloser(primaryReader, (byte) 0), CameraChecks.mainThreadExecutor());
      SurfaceHandle extraSurface = input.extraSurface;
      if (extraSurface != null) {
         extraSurface.close();
         FutureChains.nonCancellable(input.extraSurface.terminationFuture).addListener(new ReaderCloser(null, (byte) 1), CameraChecks.mainThreadExecutor());
      }
      // The secondary surface exists only when there are two output formats.
      if (input.outputFormats.size() > 1) {
         SurfaceHandle secondarySurface = input.secondarySurface;
         if (secondarySurface != null) {
            secondarySurface.close();
            FutureChains.nonCancellable(input.secondarySurface.terminationFuture).addListener(new ReaderCloser(secondaryReader, (byte) 2), CameraChecks.mainThreadExecutor());
         }
      }
   }
   public final void connectOutputEdge(SurfaceEdge inputEdge, Map.Entry entry) {
      SurfaceEdge outputEdge = (SurfaceEdge) entry.getValue();
      CameraLog.debug("SurfaceProcessorNode", "     -> outputEdge = " + outputEdge);
      Size resolution = inputEdge.streamSpec.resolution;
      Rect cropRect = ((OutConfig) entry.getKey()).cropRect;
      // The camera is passed on only when the input edge applies a camera transform.
      CameraRef camera = inputEdge.hasCameraTransform ? (CameraRef) secondaryValue : null;
      int rotationDegrees = ((OutConfig) entry.getKey()).rotationDegrees;
      boolean mirroring = ((OutConfig) entry.getKey()).mirroring;
      SurfaceInfo info = new SurfaceInfo(resolution, cropRect, camera, rotationDegrees, mirroring);
      short format = ((OutConfig) entry.getKey()).format;
      outputEdge.getClass();
      CameraThreads.checkMainThread();
      outputEdge.checkNotClosed();
      // An output edge accepts one consumer. The flag is set before the surface is requested, so a
      // second call fails this check.
      CameraChecks.checkState("Consumer can only be linked once.", !outputEdge.hasConsumer);
      outputEdge.hasConsumer = true;
      SettableSurface settable = outputEdge.settableSurface;
      SurfaceFuture future = FutureChains.transformAsync(settable.getSurface(), new SurfaceOutputFactory(outputEdge, settable, format, info, null), CameraChecks.mainThreadExecutor());
      SurfaceOutputCallback callback = new SurfaceOutputCallback(this, outputEdge, (byte) 4);
      ScheduledExecutorService service = CameraChecks.mainThreadExecutor();
      future.addListener(new FutureCallbackRunnable(future, callback, (byte) 0), service);
   }
   @Override
   public final void endTracks() {
      ((ControllerApi) primaryValue).endTracks();
   }
   @Override
   public final void showOverlay(boolean flag, Context context, OverlayHost host) {
      try {
         OverlayLauncher launcher = AdServices.INSTANCE.overlayLauncher;
         // This blocks until the overlay info future completes. Any exception, including a failed
         // future, is swallowed and no overlay is shown. The boolean argument is ignored, and true
         // is always passed.
         OverlayLauncher.launch(context, (AdOverlayInfoParcel) ((PendingResult) primaryValue).future.get(), true, (OverlayListener) ((AdContainer) tertiaryValue).listener);
      } catch (Exception e) {}
   }
   public final void onAdFailedToLoadLegacy() {
      AdThreads.checkMainThread("#008 Must be called on the main UI thread.");
      int length = String.valueOf(0).length();
      // The error code is always 0 here.
      AdLog.debug(new StringBuilder(length + 44).append("Adapter called onAdFailedToLoad with error 0.").toString());
      try {
         if (false) {
            throw (RemoteException) null;
         }
         ((AdListenerBinder) primaryValue).onAdFailedToLoad(0);
         return;
      } catch (RemoteException e) {
         AdLog.warn("#007 Could not call remote method.", e);
         return;
      }
   }
   public final void onInterstitialFailedToLoad(AdErrorInfo error) {
      // Must be called on the main thread. Failure reporting, message capacity and remote error
      // handling match onAdFailedToLoad.
      AdThreads.checkMainThread("#008 Must be called on the main UI thread.");
      int code = error.code;
      String message = (String) error.message;
      String domain = (String) error.domain;
      int length = String.valueOf(code).length();
      int length1 = String.valueOf(message).length();
      int length2 = String.valueOf(domain).length();
      StringBuilder builder = new StringBuilder(length + 71 + length1 + 15 + length2);
      StringBuilders.appendPair(builder, "Adapter called onAdFailedToLoad with error. ErrorCode: ", code, ". ErrorMessage: ", message);
      AdLog.debug(builder.append(". ErrorDomain: ").append(domain).toString());
      try {
         if (false) {
            throw (RemoteException) null;
         }
         ((AdListenerBinder) primaryValue).onAdFailedToLoadWithError(error.toParcel());
         return;
      } catch (RemoteException e) {
         AdLog.warn("#007 Could not call remote method.", e);
         return;
      }
   }
   public final void onNativeAdFailedToLoad(AdErrorInfo error) {
      // Must be called on the main thread. Failure reporting, message capacity and remote error
      // handling match onAdFailedToLoad.
      AdThreads.checkMainThread("#008 Must be called on the main UI thread.");
      int code = error.code;
      String message = (String) error.message;
      String domain = (String) error.domain;
      int length = String.valueOf(code).length();
      int length1 = String.valueOf(message).length();
      int length2 = String.valueOf(domain).length();
      StringBuilder builder = new StringBuilder(length + 71 + length1 + 15 + length2);
      StringBuilders.appendPair(builder, "Adapter called onAdFailedToLoad with error. ErrorCode: ", code, ". ErrorMessage: ", message);
      AdLog.debug(builder.append(". ErrorDomain: ").append(domain).toString());
      try {
         if (false) {
            throw (RemoteException) null;
         }
         ((AdListenerBinder) primaryValue).onAdFailedToLoadWithError(error.toParcel());
         return;
      } catch (RemoteException e) {
         AdLog.warn("#007 Could not call remote method.", e);
         return;
      }
   }
}
