/*
 * Runs one of many unrelated jobs chosen by the kind byte, casting the target and argument objects
 * to whatever types that kind expects. The jobs include replacing a cached snapshot file,
 * returning consent-gated app instance ids, fetching an ad response with retries, and configuring
 * WebView settings. Others send click-signal requests, resolve and persist a user agent, write a
 * store file through a temp file, look up a method by decrypted name, and cache agent info per
 * Context. The third constructor fixes the kind to 20 and rejects a null client; the other two
 * store their values without checks.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebSettings;

import com.google.android.gms.internal.ads.zzcch;
import com.google.android.gms.measurement.internal.zzam;
import com.google.android.gms.measurement.internal.zzt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public final class TaggedCallable implements Callable {

    /**
     * Selects the branch in call(); any value without its own case falls to the snapshot-writing
     * default.
     */
    public final byte kind;
    public final Object target;
    public final Object argument;

    public TaggedCallable(final Object target, final Object defaultSettings, final byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = defaultSettings;
    }

    /**
     * The boolean only gives this overload a distinct signature and is not stored; note that
     * argument comes before target here.
     */
    public TaggedCallable(final byte kind, final Object argument, final Object target, final boolean b) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    public TaggedCallable(final AppMeasurementImpl client, final zzt metadata) {
        this.kind = 20;
        this.target = metadata;
        Objects.requireNonNull(client);
        this.argument = client;
    }

    @Override
    public final Object call() throws IOException, InterruptedException, ExecutionException, RequestException, TypedValueBase, AppException2 {
        // Reused per branch: it is the attempt counter for kind 9 and the persist flag for kind 4.
        int resolveString = 0;
        switch (kind) {
            default: {
                final SnapshotUpdate saveTask = (SnapshotUpdate)this.target;
                final ProtoMessage message = (SnapshotMessage)this.argument;
                final String s = "Failed to update snapshot for %s flags may be stale.";
                File tempFile;
                Exception failure;
                // The labelled block lets failures from both the setup stage and the write stage
                // jump to the shared cleanup-and-log path below, with failure set.
                attempt: {
                    File cacheFile;
                    try {
                        final Object value = ((PathSupplier)saveTask.pathSupplier).get();
                        cacheFile = new File((String)value);
                        KeyDerivation.prepare(cacheFile);
                        // The temp file is created in the target's own directory so the later
                        // rename stays within one directory.
                        tempFile = File.createTempFile("snapshot", ".pb", cacheFile.getParentFile());
                    }
                    catch (final IOException | RuntimeException ex) {
                        failure = ex;
                        tempFile = null;
                        break attempt;
                    }
                    try {
                        try (final FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                            message.writeTo(fileOutputStream);
                            fileOutputStream.flush();
                            // Syncing the descriptor forces the bytes to storage before the rename
                            // exposes them under the real name.
                            fileOutputStream.getFD().sync();
                        }
                        // renameTo signals failure by returning false, so that case becomes an
                        // IOException and is handled like any write error.
                        if (!tempFile.renameTo(cacheFile)) {
                            // Capacity 25 is the length of the fixed " could not be renamed to "
                            // text, plus the lengths of both paths.
                            throw new IOException(String.valueOf(new StringBuilder(String.valueOf(tempFile).length() + 25 + String.valueOf(cacheFile).length()).append(tempFile).append(" could not be renamed to ").append(cacheFile).toString()));
                        }
                        return null;
                    }
                    catch (final IOException | RuntimeException ex) {
                        failure = ex;
                    }
                }
                // Remove the partially written temp file, keeping any failure to do so with the original error
                if (tempFile != null) {
                    try {
                        tempFile.delete();
                    }
                    catch (final SecurityException ex) {
                        failure.addSuppressed(ex);
                    }
                }
                final LoggerHolder loggerHolder = (LoggerHolder)saveTask.logger;
                // The failure is logged as a warning with the config name and then swallowed; the
                // job returns null on both success and failure.
                LogUtil.logf(Level.WARNING, loggerHolder.delegate(), failure, s, new Object[] { (String)saveTask.configName });
                return null;
            }
            case 16: {
                final AppMeasurementImpl measurement = ((UploadController)this.argument).service;
                // The service must be initialized before its consent settings are read.
                measurement.ensureInitialized();
                return new zzam(measurement.getConsentSettings(((zzt)this.target).X));
            }
            case 20: {
                final zzt metadata = (zzt)this.target;
                final String appId = metadata.X;
                Checks.requireString(appId);
                final AppMeasurementImpl measurement2 = (AppMeasurementImpl)this.argument;
                // The id is returned only when analytics storage is granted both by the stored
                // consent for the app and by the consent value carried in the metadata; otherwise
                // a warning is logged and null returned.
                if (measurement2.consentFor(appId).isGranted(ConsentType.ANALYTICS_STORAGE) && ConsentState.parse(100, metadata.U0).isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    return measurement2.loadAppInfo(metadata).getAppInstanceId();
                }
                measurement2.getLogger().warn.log("Analytics storage consent denied. Returning null app instance id");
                return null;
            }
            case 9: {
                final AdLoadContext adLoader = (AdLoadContext)this.target;
                final AdRequestData adRequestParcel = (AdRequestData)this.argument;
                // Event 35 is logged before the first attempt; event 36 is logged only after a 200
                // response.
                adLoader.logEvent(35);
                int statusCode = -1;
                try {
                    while (true) {
                        final AdSettings settings = AdSettings.instance;
                        // Attempts stop when the counter reaches the configured maximum. With a
                        // maximum of 3 and three 500 responses, the message ends in 500; a maximum
                        // of 0 throws at once with -1.
                        if (resolveString >= ((Integer)settings.flags.get(ExperimentFlags.maxFetchAttempts)).intValue()) {
                            final int length = String.valueOf(statusCode).length();
                            // Capacity is the 40-character fixed prefix plus the digits of the
                            // status code.
                            final StringBuilder sb = new StringBuilder(40 + length);
                            sb.append("Received HTTP error code from ad server:");
                            sb.append(statusCode);
                            throw new TypedValueBase(1, sb.toString());
                        }
                        final Context context = adLoader.context;
                        final String identifier = adLoader.config.identifier;
                        Binder.getCallingUid();
                        final AdResponse response = new MultiRoleHelper(context, identifier, null, (byte)26).performAdRequest(adRequestParcel);
                        statusCode = response.statusCode;
                        if ((Boolean)settings.flags.get(ExperimentFlags.reportFetchRetries)) {
                            // When the flag is on, "fr" is overwritten on every attempt with the
                            // zero-based attempt index, so the last attempt's value remains.
                            adLoader.metrics.put("fr", String.valueOf(resolveString));
                        }
                        // Only exactly 200 counts as success; any other code, including other 2xx
                        // codes, leads to another attempt.
                        if (statusCode == 200) {
                            adLoader.logEvent(36);
                            return response.body;
                        }
                        ++resolveString;
                    }
                }
                catch (final Exception x) {
                    // Exceptions from the loop are rewrapped with their message, or with "Fetch
                    // failed." when the message is null.
                    final String message = x.getMessage() == null ? "Fetch failed." : x.getMessage();
                    throw new TypedValueBase(message, x);
                }
            }
            case 19: {
                final WebViewDefaults defaults = WebViewSupport.defaults;
                final WebSettings webSettings = (WebSettings)this.target;
                // The WebView database lives at a fixed database name resolved through the
                // argument Context.
                webSettings.setDatabasePath(((Context)this.argument).getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath());
                webSettings.setDatabaseEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setDisplayZoomControls(false);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setSupportZoom(true);
                // Text zoom is pinned to 100 percent only when the flag is on; otherwise the
                // existing setting is left alone.
                if ((Boolean)AdSettings.instance.flags.get(ExperimentFlags.fixedTextZoom)) {
                    webSettings.setTextZoom(100);
                }
                webSettings.setAllowContentAccess(false);
                return true;
            }
            case 17: {
                return ((AppIdProvider)this.target).fetchId((Context)this.argument);
            }
            case 2: {
                return ((ClickSignalSource)this.target).getClickSignals((String)this.argument);
            }
            case 11: {
                final ContentLoader contentLoader = (ContentLoader)this.target;
                final String s2 = (String)this.argument;
                final RequestSender sender = contentLoader.storage;
                Object encodeToString = null;
                // Click signals are attached only when the feature flag is on and the URL is
                // recognised as an ad or click URL; otherwise the request is sent with a null map.
                if ((Boolean)AdSettings.instance.flags.get(ExperimentFlags.clickSignalsEnabled) && (ServiceConstants.instance.urlUtils.isAdUrl(s2) || ServiceConstants.instance.urlUtils.isClickUrl(s2))) {
                    final DefaultInstance settings = contentLoader.settings.keyset;
                    if (settings != null) {
                        // Flag 10 is NO_WRAP | URL_SAFE, so the keyset bytes become one line in
                        // the URL-safe alphabet.
                        encodeToString = Base64.encodeToString(settings.toByteArray(), 10);
                    }
                    final HashMap<String, String> hashMap = new HashMap<String, String>();
                    // With no keyset, an empty map is sent instead of null.
                    if (encodeToString != null) {
                        hashMap.put((String)AdSettings.instance.flags.get(ExperimentFlags.clickSignalsKey), (String)encodeToString);
                    }
                    return sender.send(s2, hashMap);
                }
                return sender.send(s2, null);
            }
            case 18: {
                final AppMeasurementImpl measurement3 = ((UploadController)this.argument).service;
                measurement3.ensureInitialized();
                final EventDatabase database = measurement3.database;
                AppMeasurementImpl.checkInitialized(database);
                return database.loadForApp((String)this.target);
            }
            case 8: {
                final ListenableResult result = ((AdRequestState)((AdLoadCoordinator)this.target).requestState).begin((zzcch)this.argument);
                return (AdLoadResult)((EventBus)result).future.get(((Integer)AdSettings.instance.flags.get(ExperimentFlags.adLoadTimeoutSeconds)).intValue(), TimeUnit.SECONDS);
            }
            case 7: {
                final AdRequestOptions adRequestOptions = (AdRequestOptions)this.target;
                final zzcch request = (zzcch)this.argument;
                final AdRequestState adRequestState = (AdRequestState)adRequestOptions.state;
                final EventBus g;
                // The lock makes the start happen once. Only the first caller records the request,
                // starts the timer, registers the listener and schedules the timeout; later
                // callers wait on the same result.
                synchronized (adRequestState.lock) {
                    if (adRequestState.started) {
                        g = adRequestState.result;
                    }
                    else {
                        adRequestState.started = true;
                        adRequestState.request = request;
                        adRequestState.timer.start();
                        g = adRequestState.result;
                        final TaskHandler event1 = new TaskHandler(adRequestState, (byte)14);
                        final DelegatingScheduledExecutor h = Schedulers.sameThread;
                        // The listener runs on the same-thread executor, so it runs on whichever
                        // thread completes the future.
                        g.future.listen(event1, h);
                        ServiceOwner.scheduleTimeout(adRequestState.scheduler, g, adRequestState.timeout);
                    }
                }
                // Both start paths wait on the shared result for at most the configured number of
                // seconds.
                return (AdLoadResult)g.future.get(((Integer)AdSettings.instance.flags.get(ExperimentFlags.adLoadTimeoutSeconds)).intValue(), TimeUnit.SECONDS);
            }
            case 5: {
                return (String)((ClientHelper)this.target).callMethod((Context)this.argument, "getAppInstanceId");
            }
            case 10: {
                final AdResponse adResponse = (AdResponse)((ComponentView)this.target).responseSupplier.get();
                final CipherKeys next = (CipherKeys)this.argument;
                final Object g2 = next.value;
                return new AdResultHolder(adResponse, ((JsonPayloadHolder)g2).json, ((JsonPayloadHolder)g2).context);
            }
            case 14: {
                final LookupHolder lookupHolder = (LookupHolder)this.target;
                final Context context = (Context)this.argument;
                String s5 = "";
                final CacheStore g3 = lookupHolder.errors;
                final LookupProvider provider = lookupHolder.providers.current();
                // Records 15004 when no provider is available and 15006 when the provider returns
                // null; in both cases the result is an empty string, never null.
                if (provider == null) {
                    g3.record(15004);
                }
                else {
                    final String i = provider.lookup(context);
                    if (i != null) {
                        s5 = i;
                    }
                    else {
                        g3.record(15006);
                    }
                }
                return s5;
            }
            case 4: {
                Object o = (Context)this.argument;
                final Context context2 = (Context)this.target;
                SharedPreferences sharedPreferences;
                // A non-null argument Context supplies the preference store. With a null argument,
                // the target Context's store is used and the flag is set so that a freshly read
                // agent is saved.
                if (o != null) {
                    AdLog.debug("Attempting to read user agent from Google Play Services.");
                    sharedPreferences = ((Context)o).getSharedPreferences("admob_user_agent", 0);
                }
                else {
                    AdLog.debug("Attempting to read user agent from local cache.");
                    sharedPreferences = context2.getSharedPreferences("admob_user_agent", 0);
                    resolveString = 1;
                }
                String s6 = sharedPreferences.getString("user_agent", "");
                // A missing or empty cached value falls back to the WebView default user agent.
                if (TextUtils.isEmpty((CharSequence)s6)) {
                    AdLog.debug("Reading user agent from WebSettings");
                    final String defaultUserAgent = WebSettings.getDefaultUserAgent(context2);
                    // Only the local-store path writes the value back; apply() saves it
                    // asynchronously.
                    if (resolveString != 0) {
                        o = sharedPreferences.edit();
                        ((SharedPreferences.Editor)o).putString("user_agent", defaultUserAgent);
                        ((SharedPreferences.Editor)o).apply();
                        AdLog.debug("Persisting user agent.");
                    }
                    return defaultUserAgent;
                }
                return s6;
            }
            case 12: {
                final StorageConfig storageConfig = (StorageConfig)this.target;
                final Object value2 = this.argument;
                // Locking the config makes writers take turns, since they all use the same .temp
                // file name.
                synchronized (storageConfig) {
                    final File cacheDir = storageConfig.cacheDir;
                    AppHelpers3.ensureParentDirs(cacheDir);
                    final String parent = cacheDir.getParent();
                    final String name = cacheDir.getName();
                    // The temp file is the target name with ".temp" appended in the same
                    // directory, so cache.pb becomes cache.pb.temp; 5 is the suffix length.
                    final File tempFile2 = new File(parent, new StringBuilder(5 + String.valueOf(name).length()).append(name).append(".temp").toString());
                    try {
                        try (final FileOutputStream fileOutputStream2 = new FileOutputStream(tempFile2)) {
                            storageConfig.store.write(value2, fileOutputStream2);
                        }
                        if (!tempFile2.renameTo(storageConfig.cacheDir)) {
                            throw new IOException("Failed to rename file.");
                        }
                    }
                    catch (final IOException ex2) {
                        // On a write or rename failure the temp file is deleted and the exception
                        // rethrown, unlike the default branch, which only logs.
                        tempFile2.delete();
                        throw ex2;
                    }
                    return null;
                }
            }
            case 13: {
                final DecryptionContext decryptionContext = (DecryptionContext)this.target;
                final MethodDescriptor methodHolder = (MethodDescriptor)this.argument;
                final ClassLoader classLoader = decryptionContext.classLoader;
                final AesCipher cipher = decryptionContext.cipher;
                final byte[] key = decryptionContext.key;
                final String className = methodHolder.className;
                final String methodName = methodHolder.methodName;
                final Class[] parameterTypes = methodHolder.parameterTypes;
                Object o2 = null;
                try {
                    // A null cipher throws NullPointerException here, which the second catch
                    // reports.
                    cipher.getClass();
                    // The class and method names are decrypted with the context's key and resolved
                    // through its class loader; if anything fails, the error is reported and null
                    // is returned.
                    o2 = classLoader.loadClass(new String(AesCipher.decrypt(className, key), AesCipher.UTF8)).getMethod(new String(AesCipher.decrypt(methodName, key), AesCipher.UTF8), (Class<?>[])parameterTypes);
                }
                catch (final WrappedException | ClassNotFoundException | NoSuchMethodException ex3) {
                    ErrorReporter.report((Throwable)ex3);
                }
                catch (final NullPointerException ex4) {
                    ErrorReporter.report((Throwable)ex4);
                }
                return o2;
            }
            case 15: {
                final AsyncRequest asyncRequest = (AsyncRequest)this.target;
                final Context context3 = (Context)this.argument;
                final HashMap map = new HashMap();
                // Posts a task that fills the map. The map is serialised right after the post and
                // then cleared, so only the entries present at that moment are included.
                asyncRequest.dispatcher.post(20106, new TaskRunner(asyncRequest, map, context3, (byte)21, false));
                final String s8 = asyncRequest.serialize(map);
                map.clear();
                return s8;
            }
            case 1: {
                final ExecutorHost executorHost = (ExecutorHost)this.target;
                final ErrorWrapper wrapper = executorHost.wrapper;
                // Waits for the pending task, taken from the wrapper when one exists and from the
                // host otherwise, before reading the current instance.
                if (((wrapper != null) ? ((CallableTask2)wrapper.delegate) : executorHost.task) != null) {
                    ((wrapper != null) ? ((CallableTask2)wrapper.delegate) : executorHost.task).get();
                }
                final DefaultInstance b2 = executorHost.currentInstance();
                if (b2 != null) {
                    try {
                        final ProfileStore profileSettingsWrapper = (ProfileSettingsWrapper)this.argument;
                        // Writes to the profile store are serialised on the store object; I/O and
                        // null failures are swallowed, and the job returns null either way.
                        synchronized (profileSettingsWrapper) {
                            final byte[] bytes = b2.toByteArray();
                            final LazySingleton lazyInstance = LazySingleton.lazyInstance;
                            final int flags = SerializationSettings.flags;
                            profileSettingsWrapper.write(bytes, LazySingleton.eagerInstance);
                        }
                    }
                    catch (final FlaggedIOException | NullPointerException ex5) {}
                }
                return null;
            }
            case 3: {
                final CacheHolder cacheHolder = (CacheHolder)this.target;
                final WeakHashMap cache = (WeakHashMap)cacheHolder.cache;
                final Context key = (Context)this.argument;
                final CachedEntry cachedEntry = (CachedEntry)cache.get(key);
                AgentInfo info;
                // A cached entry seeds the builder only while its timestamp plus the configured
                // lifetime has not passed; with a lifetime of 60000 and a timestamp of 1000, it
                // stays fresh until time 61000.
                if (cachedEntry != null && (Long)ConfigFlags.cacheLifetime.get() + cachedEntry.timestamp >= System.currentTimeMillis()) {
                    info = new AgentInfoBuilder(key, cachedEntry.info).build();
                }
                else {
                    info = new AgentInfoBuilder(key).build();
                }
                // The entry is replaced on every call; the weak keys let an entry drop once its
                // Context is no longer referenced.
                cache.put(key, new CachedEntry(cacheHolder, info));
                return info;
            }
            case 0: {
                return ((AppSignatureProvider)this.target).resolveSignature((Context)this.argument);
            }
            case 6: {
                final AdEngine adEngine = (AdEngine)this.target;
                final AdRequestBuilder adRequestBuilder = (AdRequestBuilder)this.argument;
                // Marks the engine loaded and enables test mode before passing the built result to
                // the listener.
                adEngine.loadedFlag.set(true);
                adRequestBuilder.setTestMode(true);
                adEngine.resultListener.onResult(adRequestBuilder.getResult());
                return null;
            }
        }
    }
}
