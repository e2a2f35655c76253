// The rest of WrappedDelegate: library internals merged into it (gms Google sign-in cache and telemetry, media3 DASH loader callbacks and audio-sink error relay, Cronet request headers, protobuf message writer, Rx observer, Crashlytics report sender, Firebase JSON encoder, kotlin-reflect track lookup; RecyclerView differential-fling target, Material SwipeDismissBehavior dismiss action); not built.
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.protocols.wyze.WyzeLogin$LoginData;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoDecoder;
import com.selsavo.app.Application;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

/**
 * Each method casts target to a different type, so an instance only supports the methods whose
 * cast matches the object it was built with.
 */
public final class WrappedDelegate implements PasscodeDialogListener, QuestionPresenter, DialogEventListener, TransferListener, PlayerSink, IVideoDecoder, ScrollListener, WebRtcStreamListener, ba7, ActionListener, FrameSink, ContextHolder3, MediaListener {
    public static WrappedDelegate sInstance = null;
    /**
     * Lazily creates one shared instance from the application context. Byte 0 takes the
     * constructor's sign-in cache branch. The nested lock on the same class is reentrant, so it
     * cannot deadlock.
     */
    public static WrappedDelegate getInstance(Context context) {
        WrappedDelegate wrappedDelegate;
        Class<WrappedDelegate> cls = WrappedDelegate.class;
        synchronized (cls) {
            Context applicationContext = context.getApplicationContext();
            synchronized (cls) {
                wrappedDelegate = sInstance;
                if (wrappedDelegate == null) {
                    wrappedDelegate = new WrappedDelegate(applicationContext, (byte) 0);
                    sInstance = wrappedDelegate;
                }
            }
        }
        return wrappedDelegate;
    }
    public WrappedDelegate(Application application) {
        this.target = application.getApplicationContext();
    }
    /**
     * Value 24 builds a session. Any other value loads the sign-in cache and parses any options
     * stored for the default account.
     */
    public WrappedDelegate(Context context, byte b) {
        switch (b) {
            case 24:
                this.target = AmplifyHelper.createSession(new PolymorphicHolder((byte) 14), new ContextProvider(context, (byte) 8));
                return;
            default:
                SignInCache signInCache = SignInCache.getInstance(context);
                this.target = signInCache;
                signInCache.load();
                String string = signInCache.getString("defaultGoogleSignInAccount");
                if (!TextUtils.isEmpty(string)) {
                    // Options are stored under a key derived from the account string. Malformed
                    // JSON is ignored, so construction never fails on it.
                    String string2 = signInCache.getString(SignInCache.buildKey("googleSignInOptions", string));
                    if (string2 != null) {
                        try {
                            GoogleSignInOptions.f(string2);
                        } catch (JSONException unused) {
                        }
                    }
                }
                return;
        }
    }
    /**
     * Writes the telemetry into one parcel, sends it, then completes the task with a null result.
     */
    @Override
    public final void accept(Object obj, Object obj2) {
        TaskCompletion taskCompletion = (TaskCompletion) obj2;
        BinderProxy4 binderProxy = (ServiceProxy2) ((ClientHolder) obj).getClient();
        TelemetryData telemetryData = (TelemetryData) this.target;
        Parcel parcel = binderProxy.createParcel();
        ParcelUtils.writeParcelable(parcel, telemetryData);
        binderProxy.transact(parcel);
        taskCompletion.setResult(null);
    }
    /**
     * Counts the URLs still blocked at time j and asks the policy for a fallback. If it picks
     * fallback and the failed URI is in the list, that URI is blocked, a refresh runs at once and
     * the error is reported as retried. Otherwise a plain retry delay is used.
     */
    @Override
    public final TypedTimestamp onFailure2(LoadData loadData, long j, long j2, IOException iOException, int i) {
        TypedTimestamp typedTimestamp;
        DashChunk dashChunk = (DashChunk) loadData;
        DashManifestSource dashMediaSource = (DashManifestSource) this.target;
        LoadInfo loadInfo = new LoadInfo(dashChunk.requestId, dashChunk.dataSpec, j);
        Representation representation = dashChunk.representation;
        loadInfo.uri = representation.uri;
        loadInfo.responseHeaders = representation.responseHeaders;
        loadInfo.loadDurationMs = j2;
        loadInfo.bytesLoaded = representation.bytesRead;
        LoadEventData loadEventData = new LoadEventData(loadInfo);
        UnderflowProtectionHelper underflowProtectionHelper = new UnderflowProtectionHelper(iOException, i, (byte) 4);
        int size;
        int i2;
        // Takes the size and the blocked count under one lock so they describe the same list.
        synchronized (dashMediaSource.sourceLock) {
            size = dashMediaSource.urlList.size();
            ImmutableListIterator listIterator = dashMediaSource.urlList.listIterator(0);
            i2 = 0;
            while (listIterator.hasNext()) {
                UriKey2 uriKey2 = (UriKey2) listIterator.next();
                Long l = (Long) dashMediaSource.blockedUntilMs.get(uriKey2.uriString);
                if (l != null && l.longValue() > j) {
                    i2++;
                }
            }
        }
        RetryInfo retryInfo = new RetryInfo(size, i2, 1, 0, false);
        dashMediaSource.loadErrorPolicy.getClass();
        FallbackResult backoffResult = Job.getFallbackSelection(retryInfo, underflowProtectionHelper);
        if (backoffResult != null && backoffResult.action == 1) {
            Uri uri = dashChunk.dataSpec.uri;
            UriKey2 uriKey22;
            synchronized (dashMediaSource.sourceLock) {
                ImmutableListIterator listIterator = dashMediaSource.urlList.listIterator(0);
                uriKey22 = null;
                while (listIterator.hasNext()) {
                    UriKey2 uriKey23 = (UriKey2) listIterator.next();
                    if (uri.equals(uriKey23.uri)) {
                        uriKey22 = uriKey23;
                        break;
                    }
                }
                if (uriKey22 != null) {
                    // For example, j = 10000 and delayMs = 30000 block this URI until 70000 would
                    // be wrong; it is blocked until 40000.
                    dashMediaSource.blockedUntilMs.put(uriKey22.uriString, j + backoffResult.delayMs);
                }
            }
            if (uriKey22 != null) {
                dashMediaSource.handler.postDelayed(dashMediaSource.refreshRunnable, 0L);
                dashMediaSource.eventDispatcher.onLoadError(loadEventData, dashChunk.trackType, iOException, true);
                dashMediaSource.loadErrorPolicy.getClass();
                return rdc.I0;
            }
        }
        dashMediaSource.loadErrorPolicy.getClass();
        long retryDelayMs = Job.getRetryDelayMs(underflowProtectionHelper);
        // This is the unset-time sentinel (Long.MIN_VALUE + 1), which maps to the terminal result.
        if (retryDelayMs == -9223372036854775807L) {
            typedTimestamp = rdc.J0;
        } else {
            typedTimestamp = new TypedTimestamp(0, retryDelayMs);
        }
        // A terminal result is reported as not retried.
        boolean z = typedTimestamp.isTerminal();
        dashMediaSource.eventDispatcher.onLoadError(loadEventData, dashChunk.trackType, iOException, !z);
        if (!z) {
            dashMediaSource.loadErrorPolicy.getClass();
        }
        return typedTimestamp;
    }
    /**
     * Handles a completed manifest load. It rejects out-of-sync or stale dynamic manifests, swaps
     * in the new manifest and URL list, then resolves the UTC offset if needed.
     */
    @Override
    public final void onProgress(LoadData loadData, long j, long j2) {
        DashChunk dashChunk = (DashChunk) loadData;
        DashManifestSource dashMediaSource = (DashManifestSource) this.target;
        LoadInfo loadInfo = new LoadInfo(dashChunk.requestId, dashChunk.dataSpec, j);
        Representation representation = dashChunk.representation;
        loadInfo.uri = representation.uri;
        loadInfo.responseHeaders = representation.responseHeaders;
        loadInfo.loadDurationMs = j2;
        loadInfo.bytesLoaded = representation.bytesRead;
        LoadEventData loadEventData = new LoadEventData(loadInfo);
        dashMediaSource.loadErrorPolicy.getClass();
        dashMediaSource.eventDispatcher.onLoadCompleted(loadEventData, dashChunk.trackType);
        vp1 dashManifest = (vp1) dashChunk.manifest;
        vp1 dashManifest2 = dashMediaSource.manifest;
        int periodCount = dashManifest2 == null ? 0 : dashManifest2.periods.size();
        long j3 = dashManifest.getPeriod(0).startTimeMs;
        // i counts old periods that start before the new manifest's first period. For example, old
        // starts 0, 10000 and 20000 with a new first start of 10000 give i = 1.
        int i = 0;
        while (i < periodCount && dashMediaSource.manifest.getPeriod(i).startTimeMs < j3) {
            i++;
        }
        if (dashManifest.dynamic) {
            // Only a fresh dynamic manifest is taken; anything else schedules a reload
            boolean fresh = false;
            // More old periods remaining than the new manifest holds means the load is out of
            // sync.
            if (periodCount - i > dashManifest.periods.size()) {
                HiChipUtils.logWarn("DashMediaSource", "Loaded out of sync manifest");
            } else {
                long j4 = dashMediaSource.lastPublishTimeMs;
                // publishTimeSec is in seconds, so it is scaled to milliseconds before comparing.
                // An unset last publish time accepts any manifest.
                if (j4 == -9223372036854775807L || dashManifest.publishTimeSec * 1000L > j4) {
                    dashMediaSource.consecutiveFailures = 0;
                    fresh = true;
                } else {
                    HiChipUtils.logWarn("DashMediaSource", "Loaded stale dynamic manifest: " + dashManifest.publishTimeSec + ", " + dashMediaSource.lastPublishTimeMs);
                }
            }
            if (!fresh) {
                int i2 = dashMediaSource.consecutiveFailures;
                dashMediaSource.consecutiveFailures = i2 + 1;
                if (i2 < dashMediaSource.loadErrorPolicy.getRetryCount(dashChunk.trackType)) {
                    // The retry delay is (failures - 1) seconds, capped at 5 s: 0, 1000, 2000 and
                    // so on, up to 5000 ms from the sixth failure on.
                    dashMediaSource.handler.postDelayed(dashMediaSource.refreshRunnable, Math.min((dashMediaSource.consecutiveFailures - 1) * 1000, 5000));
                } else {
                    dashMediaSource.fatalError = new ResponseException();
                }
                return;
            }
        }
        dashMediaSource.manifest = dashManifest;
        // Once cleared, dynamicFlag never becomes true again.
        dashMediaSource.dynamicFlag &= dashManifest.dynamic;
        // Completion time minus load duration gives the load start time. For example, j = 5000 and
        // j2 = 300 store 4700.
        dashMediaSource.lastLoadOffset = j - j2;
        dashMediaSource.manifestLoadTimeMs = j;
        // periodOffset accumulates the periods dropped from the front across reloads.
        dashMediaSource.periodOffset += i;
        Uri uri = dashChunk.dataSpec.uri;
        // The URL list is replaced only when the loaded URI is one of the current URLs. If the
        // manifest has no locations, the list becomes just the loaded URI with CMCD parameters
        // removed.
        synchronized (dashMediaSource.sourceLock) {
            ImmutableListIterator listIterator = dashMediaSource.urlList.listIterator(0);
            while (listIterator.hasNext()) {
                if (!uri.equals(((UriKey2) listIterator.next()).uri)) {
                    continue;
                }
                if (!dashManifest.locations.isEmpty()) {
                    dashMediaSource.urlList = dashManifest.locations;
                } else {
                    dashMediaSource.urlList = ImmutableCollection2.of(new UriKey2(AppHelpers.stripCmcdParams(dashChunk.representation.uri)));
                }
                break;
            }
        }
        vp1 dashManifest3 = dashMediaSource.manifest;
        // A static manifest, or an already known UTC offset, refreshes directly. Only a dynamic
        // manifest without an offset goes through UTC timing.
        if (!dashManifest3.dynamic || dashMediaSource.utcOffset != -9223372036854775807L) {
            dashMediaSource.refresh(true);
        } else {
            UtcTiming utcTiming = dashManifest3.utcTiming;
            if (utcTiming != null) {
                String str = utcTiming.schemeIdUri;
                if (Objects.equals(str, "urn:mpeg:dash:utc:direct:2014") || Objects.equals(str, "urn:mpeg:dash:utc:direct:2012")) {
                    try {
                        // The offset is the server time given in the manifest minus the local load
                        // time.
                        dashMediaSource.utcOffset = CrcUtil.parseXsDateTime(utcTiming.value) - dashMediaSource.manifestLoadTimeMs;
                        dashMediaSource.refresh(true);
                    } catch (il5 e) {
                        dashMediaSource.fail(e);
                    }
                } else if (!Objects.equals(str, "urn:mpeg:dash:utc:http-iso:2014") && !Objects.equals(str, "urn:mpeg:dash:utc:http-iso:2012")) {
                    if (!Objects.equals(str, "urn:mpeg:dash:utc:http-xsdate:2014") && !Objects.equals(str, "urn:mpeg:dash:utc:http-xsdate:2012")) {
                        if (!Objects.equals(str, "urn:mpeg:dash:utc:ntp:2014") && !Objects.equals(str, "urn:mpeg:dash:utc:ntp:2012")) {
                            dashMediaSource.fail(new IOException("Unsupported UTC timing scheme"));
                        } else {
                            dashMediaSource.finishUtcTiming();
                        }
                    } else {
                        dashMediaSource.resolveUtcTiming(utcTiming, new ValueKind2((byte) 25));
                    }
                } else {
                    dashMediaSource.resolveUtcTiming(utcTiming, new DefaultUtcTimingParser());
                }
            } else {
                dashMediaSource.finishUtcTiming();
            }
        }
    }
    @Override
    public final void onFinished(LoadData loadData, long j, long j2, boolean z) {
        DashChunk dashChunk = (DashChunk) loadData;
        ((DashManifestSource) this.target).onLoadCompleted(dashChunk, j, j2);
    }
    @Override
    public final void onAttempt(LoadData loadData, long j, long j2, int i) {
        DashChunk dashChunk = (DashChunk) loadData;
        DashManifestSource dashMediaSource = (DashManifestSource) this.target;
        LoadInfo loadInfo = new LoadInfo(dashChunk.requestId, dashChunk.dataSpec, j);
        // On the first attempt (i == 0) no response data exists yet, so only the request is
        // reported.
        if (i != 0) {
            Representation representation = dashChunk.representation;
            loadInfo.uri = representation.uri;
            loadInfo.responseHeaders = representation.responseHeaders;
            loadInfo.loadDurationMs = j2;
            loadInfo.bytesLoaded = representation.bytesRead;
        }
        dashMediaSource.eventDispatcher.onLoadAttempt(new LoadEventData(loadInfo), dashChunk.trackType, i);
    }
    /**
     * A null value throws first. When z is set, the two protected names are rejected
     * case-insensitively before name and value are validated.
     */
    public final void setRequestHeader(String str, String str2, boolean z) {
        str2.getClass();
        if (z) {
            String[] strArr = HeaderValidator.PROTECTED_HEADERS;
            for (int i = 0; i < 2; i++) {
                if (StringUtils2.matchesIgnoreCase(strArr[i], str, true)) {
                    throw new ProtectedHeaderException(Strings.format("Header(s) ", str, " are controlled by the engine and cannot be set explicitly"));
                }
            }
        }
        HeaderValidator.validateHeaderName(str);
        HeaderValidator.validateHeaderValue(str2);
        ((CoroutineHelper) this.target).paramWriter.putParamValue(str, str2);
    }
    @Override
    public final void onTimeUpdate(long j, wxa data) {
        CameraHelpers.parseSeiMessages(j, data, ((SeiSource) this.target).seiMessages);
    }
    public final String getFirstValue(String str) {
        AbstractMessageWriter abstractMessageWriter = ((CoroutineHelper) this.target).paramWriter;
        abstractMessageWriter.getClass();
        List values = (List) ((Map) abstractMessageWriter.target).get(str);
        // An absent name falls back to fg2.X instead of a null list.
        return (String) CollectionUtils.getFirst(values == null ? fg2.X : values);
    }
    /**
     * The instance monitor and the cache lock are both held, so a clear cannot interleave with
     * other cache users.
     */
    public final synchronized void clearStore() {
        SignInCache signInCache = (SignInCache) this.target;
        ReentrantLock lock = signInCache.lock;
        lock.lock();
        try {
            signInCache.prefs.edit().clear().apply();
        } finally {
            lock.unlock();
        }
    }
    // Writes a length-delimited field: tag, size, then the message body
    public final void writeMessage(int i, Object obj, MessageWriterSchema schema) throws IOException {
        AbstractMessageWriter abstractMessageWriter = (AbstractMessageWriter) this.target;
        SizedMessage sizedMessage = (SizedMessage) obj;
        abstractMessageWriter.writeTag(i, 2);
        // The size prefix is computed with the same schema that writes the body, so they must
        // agree.
        abstractMessageWriter.writeUInt32NoTag(sizedMessage.getSerializedSize(schema));
        schema.writeTo(sizedMessage, this);
    }
    public final void onAudioSinkError(Exception exc) {
        HiChipUtils.logErrorWithThrowable("MediaCodecAudioRenderer", "Audio sink error", exc);
        ValueAnimator2 valueAnimator2 = ((AudioSinkOwner) this.target).audioSink;
        Handler handler = (Handler) valueAnimator2.primary;
        if (handler != null) {
            handler.post(new AudioErrorTask(valueAnimator2, exc, (byte) 7));
        }
    }
    /**
     * These three callbacks pass straight through to target.
     */
    @Override
    public final void onSubscribe(k82 disposable) {
        ((ba7) this.target).onSubscribe(disposable);
    }
    @Override
    public final void onSuccess(Object obj) {
        ((ba7) this.target).onSuccess(obj);
    }
    @Override
    public final void onError(Throwable th) {
        ((ba7) this.target).onError(th);
    }
    @Override
    public final AsyncResult sendCrashReports(Object obj) {
        AppSettingsData appSettingsData = (AppSettingsData) obj;
        CrashReporter crashReporter = ((CrashReporterHolder) this.target).reporter;
        // Null settings yield an already completed null result instead of failing.
        if (appSettingsData == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
            return MediaTypes2.forResult(null);
        }
        ComparableTimeFormatterKt comparableTimeFormatterKt = CrashReporter.DEFAULT_TAG;
        // Completes when both the crash report task and the report submission finish.
        return MediaTypes2.allOf(Arrays.asList(new AsyncResult[]{crashReporter.getCrashReportTask(), crashReporter.reportSender.submitReport(null, (SerialExecutor2) crashReporter.settingsProvider.settings)}));
    }
    /**
     * An IOException is swallowed, so the result may be partial or empty JSON.
     */
    public final String toJson(Object obj) {
        StringWriter stringWriter = new StringWriter();
        JsonConfig jsonConfig = (JsonConfig) this.target;
        try {
            JsonSerializer jsonSerializer = new JsonSerializer(stringWriter, jsonConfig.indent, jsonConfig.lenient, jsonConfig.serializeNulls, jsonConfig.htmlSafe);
            jsonSerializer.writeObject(obj);
            jsonSerializer.endDocument();
            jsonSerializer.out.flush();
        } catch (IOException unused) {
        }
        return stringWriter.toString();
    }
    /**
     * Returns the first non-null match in collection order, or null if none matches.
     */
    @Override
    public final ClassData findMatchingTrack(TrackQuery trackQuery) {
        trackQuery.getClass();
        PackageOwner packageOwner = (PackageOwner) this.target;
        ArrayList arrayList = new ArrayList();
        packageOwner.collect(trackQuery.owner, arrayList);
        for (Volume volume : (ArrayList<Volume>) arrayList) {
            if (volume instanceof TrackProvider) {
                ClassData classData = ((TrackProvider) volume).nested.findMatchingTrack(trackQuery);
                if (classData != null) {
                    return classData;
                }
            }
        }
        return null;
    }
    /**
     * f is truncated toward zero, so values between -1 and 1 do not scroll. The vertical axis wins
     * when both are enabled. Returns false when there is nothing to scroll.
     */
    @Override
    public final boolean scrollByFraction(float f) {
        RecyclerView container = (RecyclerView) this.target;
        int dy = 0;
        boolean vertical = container.S0.e();
        int dx = (int) f;
        if (vertical) {
            dy = dx;
            dx = 0;
        } else if (!container.S0.d()) {
            dx = 0;
        }
        if (dx != 0 || dy != 0) {
            // Stops any scroll in progress (the same call as stopScroll) before starting the new
            // one.
            container.s0();
            return container.J(dx, dy, 0, Integer.MAX_VALUE);
        }
        return false;
    }
    @Override
    public final float getScrollFactor() {
        RecyclerView container = (RecyclerView) this.target;
        if (container.S0.e()) {
            // The factors are negated, and 0 is returned when neither axis can scroll.
            return -container.E1;
        }
        if (container.S0.d()) {
            return -container.D1;
        }
        return 0.0F;
    }
    @Override
    public final void stopScroll() {
        RecyclerView container = (RecyclerView) this.target;
        container.s0();
    }
    @Override
    public final boolean onSwipeDismiss(View view) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
        if (swipeDismissBehavior.s(view)) {
            // Layout direction 1 is right-to-left. The view slides left for mode 0 in RTL or mode
            // 1 in LTR, and right otherwise.
            boolean z = view.getLayoutDirection() == 1;
            byte b = swipeDismissBehavior.e;
            int width = ((b == 0 && z) || (b == 1 && !z)) ? -view.getWidth() : view.getWidth();
            WeakHashMap weakHashMap = ContentSender.tagMap;
            view.offsetLeftAndRight(width);
            view.setAlpha(0.0F);
            TypedHolder typedHolder = swipeDismissBehavior.b;
            if (typedHolder != null) {
                typedHolder.hideView(view);
            }
            return true;
        }
        return false;
    }
}
// ---- WrappedDelegate.java, class declaration (line 41): the interfaces of roles kept here (QuestionPresenter,
// DialogEventListener, FrameSink, MediaListener) and of the playback-host role below (PlayerSink) ----
public final class WrappedDelegate implements PasscodeDialogListener, QuestionPresenter, DialogEventListener, PlayerSink, IVideoDecoder, WebRtcStreamListener, FrameSink, MediaListener {
// ---- WrappedDelegate.java, lines 86-94: start/stop of a PlaybackHost's controller (a media3 session role; PlaybackHost
// has no controller and no app code makes a WrappedDelegate over one) ----
    @Override
    public final void startPlayback() {
        ((PlaybackHost) this.target).controller.dispatch(1);
    }

    @Override
    public final void stopPlayback() {
        ((PlaybackHost) this.target).controller.dispatch(2);
    }

