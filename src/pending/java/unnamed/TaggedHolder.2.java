// The rest of TaggedHolder: library internals merged into it (gms ads pools/loaders, datatransport job scheduler, appcompat TintTypedArray, ConstraintLayout solver, ZXing QR encoder, media3 readers/audio processors, OkHttp duplex/callback, Rx observers, androidx Startup initializer, Bundle value recorder, WebView page listener); not built.
package unnamed;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.Trace;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.dalralix.dvr.R;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.ads.internal.client.zzfw;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.internal.ads.zzfof;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.zip.Adler32;

/* Shared holder; what value, target and extra hold depends on kind. */
public final class TaggedHolder implements DuplexConnection, Callback, SectionReader, ResultObserver, BundleFieldReader,
        ObjectProvider, ComponentProvider, PageLoadListener, SuccessCallback {
    public static volatile TaggedHolder instance;
    public static volatile TaggedHolder otherInstance;
    public static final Object LOCK = new Object();
    public static final Object OTHER_LOCK = new Object();
    public byte kind;
    public Object value;
    public Object target;
    public Object extra;
    public TaggedHolder(Context context, VersionInfoParcel versionInfo, AdClientComponent component, AdClientOptions options) {
        kind = 27;
        target = context;
        extra = versionInfo;
        value = component;
    }
    public TaggedHolder(Object value, Object target, byte kind) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }
    public TaggedHolder(Object extra, Object value, Object target, byte kind, boolean flag) {
        this.kind = kind;
        this.extra = extra;
        this.value = value;
        this.target = target;
    }
    /**
     * A null adapter class name falls back to the AdMob adapter.
     */
    public TaggedHolder(MediationRequest request, MediationConfig config, String adapterClassName) {
        kind = 25;
        value = request;
        extra = config;
        target = adapterClassName == null ? "com.google.ads.mediation.admob.AdMobAdapter" : adapterClassName;
    }
    public TaggedHolder(Activity activity) {
        kind = 23;
        extra = null;
        value = activity;
        // "window" is Context.WINDOW_SERVICE.
        target = (WindowManager) activity.getSystemService("window");
    }
    public TaggedHolder(zzfof poolConfig) {
        kind = 29;
        extra = new ConcurrentHashMap<>(poolConfig.G0);
        value = poolConfig;
        target = new PoolStats();
    }
    public TaggedHolder(String prefix, PreferenceStore store) {
        kind = 20;
        extra = new Bundle();
        target = prefix;
        value = store;
    }
    /**
     * Aliases are upper-cased with Locale.US so keys don't depend on the device locale. A
     * duplicate alias maps to the entry iterated last.
     */
    public TaggedHolder(LinkedHashMap entries, HashMap extras) {
        kind = 2;
        value = entries;
        target = extras;
        HashMap aliasIndex = new HashMap<>();
        extra = aliasIndex;
        aliasIndex.clear();
        for (Object item : entries.values()) {
            item.getClass();
            AliasedEntry entry = (AliasedEntry) item;
            for (String alias : (ArrayList<String>) entry.aliases) {
                alias.getClass();
                Locale locale = Locale.US;
                locale.getClass();
                String upper = alias.toUpperCase(locale);
                upper.getClass();
                aliasIndex.put(upper, entry.id);
            }
        }
    }
    /**
     * The source and sink are wrapped once here, so source() and sink() always return the same
     * wrappers.
     */
    public TaggedHolder(DuplexConnection connection) {
        kind = 4;
        value = connection;
        ByteSource source = connection.source();
        source.getClass();
        target = new WrappedSource(source);
        ByteSink sink = connection.sink();
        sink.getClass();
        extra = new WrappedSink(sink);
    }
    public TaggedHolder() {
        kind = 8;
        value = new ArrayPool(6);
    }
    public TaggedHolder(ReflectedTarget owner, Method[] methods, Method method) {
        kind = 19;
        owner.getClass();
        value = owner;
        target = methods;
        extra = method;
    }
    public TaggedHolder(List formats) {
        kind = 16;
        value = formats;
        target = new TrackOutput[formats.size()];
        extra = new SeiConsumer(new TaggedConsumer(this, (byte) 18));
    }
    /**
     * Kind 13 builds a format whose sample MIME type is the given name. Every other kind keeps a
     * logger, the name, and an empty map that waitFor keys by thread.
     */
    public TaggedHolder(String name, byte kind) {
        this.kind = kind;
        switch (kind) {
            case 13:
                {
                    FormatBuilder builder = new FormatBuilder();
                    builder.containerMimeType = MimeTypeUtil.normalize("video/mp2t");
                    builder.sampleMimeType = MimeTypeUtil.normalize(name);
                    value = new androidx.media3.common.b(builder);
                    return;
                }
            default:
                value = LogFactory.getLogger(TaggedHolder.class);
                target = name;
                extra = new ConcurrentHashMap<>(50);
                return;
        }
    }
    /**
     * Only the application context is kept, so the holder never retains a passed Activity.
     */
    public TaggedHolder(Context context) {
        kind = 1;
        extra = context.getApplicationContext();
        target = new HashSet<>();
        value = new HashMap<>();
    }
    public TaggedHolder(WidgetContainer layout) {
        kind = 3;
        value = new ArrayList<>();
        target = new Measure();
        extra = layout;
    }
    /**
     * The chain is the given processors followed by silence skipping, then sonic. Sonic starts at
     * speed and pitch 1.0 with every audio format NOT_SET.
     */
    public TaggedHolder(AudioProcessor[] processors) {
        kind = 6;
        SilenceSkippingProcessor silenceSkipping = new SilenceSkippingProcessor();
        silenceSkipping.state = 0;
        silenceSkipping.maybeSilenceBufferSize = 0;
        silenceSkipping.paddingSize = 0;
        silenceSkipping.paddingBuffer = silenceSkipping.maybeSilenceBuffer = MediaUtil.EMPTY_BYTE_ARRAY;
        SonicProcessor sonic = new SonicProcessor();
        sonic.speed = 1.0F;
        sonic.pitch = 1.0F;
        AudioFormatSpec notSet = AudioFormatSpec.NOT_SET;
        sonic.pendingInputAudioFormat = notSet;
        sonic.pendingOutputAudioFormat = notSet;
        sonic.inputAudioFormat = notSet;
        sonic.outputAudioFormat = notSet;
        sonic.outputBuffer = sonic.buffer = AudioProcessor.EMPTY_BUFFER;
        AudioProcessor[] chain = new AudioProcessor[processors.length + 2];
        value = chain;
        System.arraycopy(processors, 0, chain, 0, processors.length);
        target = silenceSkipping;
        extra = sonic;
        chain[processors.length] = silenceSkipping;
        chain[processors.length + 1] = sonic;
    }
    public TaggedHolder(String primary, String secondary, String ignored, String extraValue) {
        kind = 14;
        target = primary;
        value = secondary;
        extra = extraValue;
    }
    public TaggedHolder(byte kind) {
        this.kind = kind;
    }
    public TaggedHolder(ArrayDeque pendingLines, BufferedReader reader) {
        kind = 9;
        extra = pendingLines;
        value = reader;
    }
    public TaggedHolder(MinimalEncoder encoder, QrVersion version, EncodingEdge solution) {
        kind = 11;
        extra = encoder;
        value = new ArrayList<>();
        int insertIndex = 0;
        EncodingEdge current = solution;
        int length = 0;
        int hasEci = 0;
        int bound;
        EncodingMode eci;
        // Walks the edge chain from the last edge back to the first, inserting at index 0 so the
        // list ends up in forward order. Characters of consecutive edges that share a mode are
        // summed into one node.
        while (true) {
            eci = EncodingMode.ECI;
            bound = 1;
            if (current == null) {
                break;
            }
            int charsetIndex = current.charsetEncoderIndex;
            length += current.characterLength;
            EncodingEdge previous = current.previous;
            EncodingMode mode = current.mode;
            int needsEci;
            // An ECI segment is needed when the charset index differs from the previous edge's, or
            // when the chain starts with a BYTE edge whose charset index isn't 0.
            if (mode == EncodingMode.BYTE && previous == null && charsetIndex != 0
                    || previous != null && charsetIndex != previous.charsetEncoderIndex) {
                needsEci = 1;
            } else {
                needsEci = 0;
            }
            if (needsEci == 0) {
                bound = hasEci;
            }
            // A node closes when the mode changes, when the chain starts, or when an ECI comes in
            // between. Its length is the sum since the previous node closed, and then the count
            // restarts.
            if (previous == null || previous.mode != mode || needsEci != 0) {
                ((ArrayList) value).add(0, new ResultNode(this, mode, current.fromPosition, charsetIndex, length));
                length = 0;
            }
            // The data node is inserted at 0 first and the ECI node after it, so in forward order
            // the ECI comes before its data.
            if (needsEci != 0) {
                ((ArrayList) value).add(0, new ResultNode(this, eci, current.fromPosition, current.charsetEncoderIndex, 0));
            }
            // hasEci becomes 1 at the first ECI and stays 1, because bound copies it whenever no
            // ECI is needed.
            hasEci = bound;
            current = previous;
        }
        boolean gs1 = encoder.isGs1;
        ErrorCorrectionLevel ecLevel = (ErrorCorrectionLevel) encoder.ecLevel;
        // With GS1, a leading ECI with charset index 0 is added when any ECI was used but the list
        // doesn't already start with one. FNC1 then goes right after a leading ECI, or first.
        if (gs1) {
            ResultNode head = (ResultNode) ((ArrayList) value).get(0);
            if (head != null && head.mode != eci && hasEci != 0) {
                ((ArrayList) value).add(0, new ResultNode(this, eci, 0, 0, 0));
            }
            ResultNode first = (ResultNode) ((ArrayList) value).get(0);
            ((ArrayList) value).add(first.mode == eci ? 1 : insertIndex, new ResultNode(this, EncodingMode.FNC1_FIRST_POSITION, 0, 0, 0));
        }
        int versionNumber = version.versionNumber;
        int upperBound = 26;
        // Versions are grouped as 1–9, 10–26 and 27–40, the ranges in which the QR character-count
        // field keeps one width. size is computed once with the given version's widths, so the
        // search below stays inside that version's group.
        int sizeClass = EnumCompat.ordinalOf(versionNumber <= 9 ? 1 : versionNumber <= 26 ? 2 : 3);
        if (sizeClass != 0) {
            if (sizeClass != 1) {
                bound = 27;
                upperBound = 40;
            } else {
                bound = 10;
            }
        } else {
            upperBound = 9;
        }
        int size = getSize(version);
        // Steps up until the data fits, then steps down while the next smaller version still fits,
        // never leaving the group. Example in 10–26: start at 12 where 14 is the first fit gives
        // 14, since 13 fails; start at 12 where 11 fits but 10 doesn't gives 11. If nothing fits,
        // the group's top version is used.
        for (; versionNumber < upperBound && !EncoderUtil.willFit(size, QrVersion.getVersionForNumber(versionNumber), ecLevel); versionNumber++) {}
        for (; versionNumber > bound && EncoderUtil.willFit(size, QrVersion.getVersionForNumber(versionNumber - 1), ecLevel); versionNumber--) {}
        target = QrVersion.getVersionForNumber(versionNumber);
    }
    /**
     * Both factories wrap the styled attributes as kind 18. The TypedArray must be released with
     * recycle() once reading is done.
     */
    public static TaggedHolder obtainStyledAttributes(int defStyleAttr, int defStyleRes, Context context, AttributeSet attrs, int[] styleable) {
        return new TaggedHolder(context, context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes), (byte) 18);
    }
    public static TaggedHolder obtainStyledAttributes(Context context, AttributeSet attrs, int[] styleable) {
        return new TaggedHolder(context, context.obtainStyledAttributes(attrs, styleable), (byte) 18);
    }
    /**
     * Double-checked lazy creation on the volatile field. Only the first caller's context is used.
     */
    public static TaggedHolder getInstance(Context context) {
        if (instance == null) {
            Object lock;
            lock = LOCK;
            synchronized (lock) {
                if (instance == null) {
                    instance = new TaggedHolder(context);
                }
            }
        }
        return instance;
    }
    /**
     * target buffers one look-ahead line, and null means none is buffered. Queued lines are served
     * first and returned as they are, even when blank. Reader lines are trimmed and blank ones
     * skipped. At end of input target stays null and false is returned.
     */
    public final boolean hasNextLine() throws IOException {
        ArrayDeque pendingLines = (ArrayDeque) extra;
        if ((String) target == null) {
            if (!pendingLines.isEmpty()) {
                String line = (String) pendingLines.poll();
                line.getClass();
                target = line;
                return true;
            }
            String line;
            do {
                String raw = ((BufferedReader) value).readLine();
                target = raw;
                if (raw == null) {
                    return false;
                }
                line = raw.trim();
                target = line;
            } while (line.isEmpty());
        }
        return true;
    }
    public final StateHolder getOrCreateState() {
        StateHolder state = (StateHolder) value;
        if (state == null) {
            state = new StateHolder();
            value = state;
        }
        return state;
    }
    /**
     * The single Measure held in target is reused for every call, so calls must not nest or
     * overlap. The strategy is reset to 0 afterwards. Returns whether the measurer asked for a
     * solver pass.
     */
    public final boolean measure(int strategy, Widget widget, Measurer measurer) {
        Measure measure = (Measure) target;
        int[] behaviors = widget.listDimensionBehaviors;
        int[] matchDefaults = widget.resolvedMatchConstraintDefault;
        measure.horizontalBehavior = behaviors[0];
        measure.verticalBehavior = behaviors[1];
        measure.horizontalDimension = widget.getWidth();
        measure.verticalDimension = widget.getHeight();
        measure.measuredNeedsSolverPass = false;
        measure.measureStrategy = (byte) strategy;
        int horizontalMatch = measure.horizontalBehavior == 3 ? 1 : 0;
        int verticalMatch = measure.verticalBehavior == 3 ? 1 : 0;
        int horizontalRatio = horizontalMatch != 0 && widget.dimensionRatio > 0.0F ? 1 : 0;
        int verticalRatio = verticalMatch != 0 && widget.dimensionRatio > 0.0F ? 1 : 0;
        if (horizontalRatio != 0 && matchDefaults[0] == 4) {
            measure.horizontalBehavior = 1;
        }
        if (verticalRatio != 0 && matchDefaults[1] == 4) {
            measure.verticalBehavior = 1;
        }
        measurer.measure(widget, measure);
        widget.setWidth(measure.measuredWidth);
        widget.setHeight(measure.measuredHeight);
        widget.hasBaseline = measure.measuredHasBaseline;
        widget.setBaselineDistance(measure.measuredBaseline);
        measure.measureStrategy = 0;
        return measure.measuredNeedsSolverPass;
    }
    /**
     * Clearing target consumes the buffered line, so the next hasNextLine fetches a new one.
     */
    public final String nextLine() throws IOException {
        if (hasNextLine()) {
            String line = (String) target;
            target = null;
            return line;
        }
        Errors.throwNoSuchElement();
        return null;
    }
    public final void recycle() {
        ((TypedArray) target).recycle();
    }
    /**
     * The job id is an Adler-32 over the package name, the backend name, the priority as a 4-byte
     * big-endian int, and the extras when present. One transport context therefore always maps to
     * the same id, and scheduling it again replaces that job. The cast keeps the low 32 bits, so
     * the id can be negative.
     */
    public final void schedule(TransportContext transportContext, int attemptNumber, boolean force) {
        EventStore eventStore = (EventStore) target;
        Context context;
        ComponentName serviceComponent = new ComponentName(context = (Context) value, JobInfoSchedulerService.class);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        Adler32 checksum = new Adler32();
        checksum.update(context.getPackageName().getBytes(Charset.forName("UTF-8")));
        String backendName = transportContext.backendName;
        checksum.update(backendName.getBytes(Charset.forName("UTF-8")));
        ByteBuffer buffer = ByteBuffer.allocate(4);
        Priority priority = transportContext.priority;
        checksum.update(buffer.putInt(PriorityMapping.toInt(priority)).array());
        byte[] extras = transportContext.extras;
        if (extras != null) {
            checksum.update(extras);
        }
        int jobId = (int) checksum.getValue();
        checkPending: {
            // Without force, a pending job with this id and an attempt number at least as high
            // wins, and nothing is scheduled. A lower pending attempt is replaced. Only the first
            // pending job with a matching id is checked.
            if (!force) {
                Iterator<JobInfo> iterator = jobScheduler.getAllPendingJobs().iterator();
                JobInfo info;
                int pendingAttempt;
                do {
                    if (!iterator.hasNext()) {
                        break checkPending;
                    }
                    info = iterator.next();
                    // getInt yields 0 for a pending job whose extras lack this key.
                    pendingAttempt = ((BaseBundle) info.getExtras()).getInt("attemptNumber");
                } while (info.getId() != jobId);
                if (pendingAttempt >= attemptNumber) {
                    TransportLog.debug("JobInfoScheduler", "Upload for context %s is already scheduled. Returning...", transportContext);
                    return;
                }
            }
        }
        Cursor cursor = eventStore.getDb()
                .rawQuery("SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
                new String[]{backendName, String.valueOf(PriorityMapping.toInt(priority))});
        Long nextCallTime;
        try {
            // With no row for this backend and priority, the next-request time is 0. The cursor is
            // closed even if reading throws.
            nextCallTime = cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
        } finally {
            cursor.close();
        }
        long nextCallMs = nextCallTime;
        boolean hasPending;
        // Pending events are queried only on forced scheduling; otherwise hasPending is false.
        if (force && (Boolean) eventStore.inTransaction(new EventStoreQuery(eventStore, transportContext, (byte) 0))) {
            hasPending = true;
        } else {
            hasPending = false;
        }
        SchedulerConfig config = (SchedulerConfig) extra;
        JobInfo.Builder builder = new JobInfo.Builder(jobId, serviceComponent);
        Priority jobPriority = transportContext.priority;
        builder.setMinimumLatency(config.getScheduleDelay(jobPriority, nextCallMs, attemptNumber, hasPending));
        Set flags = ((ConfigValue) config.configValues.get(jobPriority)).flags;
        // JobInfo network type 2 requires an unmetered network, and 1 accepts any network.
        if (flags.contains(SchedulerFlag.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(2);
        } else {
            builder.setRequiredNetworkType(1);
        }
        if (flags.contains(SchedulerFlag.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true);
        }
        if (flags.contains(SchedulerFlag.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true);
        }
        PersistableBundle bundle = new PersistableBundle();
        ((BaseBundle) bundle).putInt("attemptNumber", attemptNumber);
        ((BaseBundle) bundle).putString("backendName", backendName);
        ((BaseBundle) bundle).putInt("priority", PriorityMapping.toInt(priority));
        // PersistableBundle holds no byte arrays, so the extras are stored Base64-encoded with
        // default flags.
        if (extras != null) {
            ((BaseBundle) bundle).putString("extras", Base64.encodeToString(extras, 0));
        }
        builder.setExtras(bundle);
        // The delay is computed again with the same arguments just for the log line.
        Object[] logArgs = {transportContext, jobId,
                ((SchedulerConfig) extra).getScheduleDelay(transportContext.priority, nextCallMs, attemptNumber, hasPending),
                nextCallTime, attemptNumber};
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable("TRuntime.JobInfoScheduler", 3)) {
            Log.d("TRuntime.JobInfoScheduler",
                    String.format("Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                    logArgs));
        }
        jobScheduler.schedule(builder.build());
    }
    /**
     * Each semaphore gets one permit and is dropped from the map, so that thread's next waitFor
     * starts with a fresh, empty semaphore. A release landing between waitFor's lookup and its
     * tryAcquire still lets that wait return at once. Removing through values() while iterating is
     * allowed for ConcurrentHashMap.
     */
    public final void releaseAll() {
        Collection semaphores = ((ConcurrentHashMap) extra).values();
        for (Semaphore semaphore : (Collection<Semaphore>) semaphores) {
            semaphore.release();
            semaphores.remove(semaphore);
        }
    }
    /**
     * The minimums are zero while setWidth and setHeight run and are restored afterwards, with a
     * negative saved value restored as 0. The container in extra then lays out with the given
     * pass.
     */
    public final void solveLinearSystem(WidgetContainer layout, int pass, int width, int height) {
        layout.getClass();
        int minWidth = layout.minWidth;
        int minHeight = layout.minHeight;
        layout.minWidth = 0;
        layout.minHeight = 0;
        layout.setWidth(width);
        layout.setHeight(height);
        if (minWidth < 0) {
            layout.minWidth = 0;
        } else {
            layout.minWidth = minWidth;
        }
        if (minHeight < 0) {
            layout.minHeight = 0;
        } else {
            layout.minHeight = minHeight;
        }
        WidgetContainer container = (WidgetContainer) extra;
        container.pass = pass;
        container.layout();
    }
    /**
     * Keeps only children with behavior 3 on either axis, then flags the dependency graph for a
     * rebuild.
     */
    public final void updateHierarchy(WidgetContainer layout) {
        ArrayList variableWidgets = (ArrayList) value;
        variableWidgets.clear();
        int size = layout.children.size();
        for (int i = 0; i < size; i++) {
            Widget child = (Widget) layout.children.get(i);
            int[] behaviors = child.listDimensionBehaviors;
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                variableWidgets.add(child);
            }
        }
        layout.dependencyGraph.needsRebuild = true;
    }
    /**
     * Each thread waits on its own fair semaphore, which starts with no permits. The wait ends on
     * releaseAll or at the timeout, and the caller can't tell which. An interrupt is logged and
     * the method returns.
     */
    public final void waitFor(long timeoutMs) {
        Thread thread = Thread.currentThread();
        ConcurrentHashMap semaphores = (ConcurrentHashMap) extra;
        if ((Semaphore) semaphores.get(thread) == null) {
            Semaphore semaphore = new Semaphore(1, true);
            semaphore.drainPermits();
            // putIfAbsent followed by get leaves exactly one semaphore per thread in the map.
            semaphores.putIfAbsent(thread, semaphore);
        }
        Semaphore semaphore = (Semaphore) semaphores.get(thread);
        try {
            semaphore.tryAcquire(timeoutMs, TimeUnit.MILLISECONDS);
            return;
        } catch (InterruptedException e) {
            ((AppLogger) value).error("Exception ", e);
            return;
        }
    }
    @Override
    public final AdServiceComponent get() {
        Application application = (Application) ((ApplicationModule) value).application;
        SignalStore signalStore = (SignalStore) ((LazyValue) target).get();
        ClockSource clock = (ClockSource) ((LazyValue) extra).get();
        BackgroundExecutor executor = AdExecutors.BACKGROUND;
        ProviderChecks.checkNotNull(executor);
        return new AdServiceComponent(application, signalStore, clock, executor, (byte) 4);
    }
    /**
     * The Activity constructor leaves extra null, so this does nothing until a view is set. Hiding
     * runs on the UI thread.
     */
    public final void hideLoading() {
        Log.i("HsdpLoadingPanel", "try to hideLoading");
        View view = (View) extra;
        if (view == null) {
            return;
        }
        ((Activity) value).runOnUiThread(new TaggedRunnable(this, view, (byte) 23));
    }
    public final synchronized void loadAd(zzm request, int count) {
        extra = null;
        AdLoadParams params = new AdLoadParams(count);
        AdLoadListener listener = new AdLoadListener(this);
        String name = (String) target;
        ((AdLoader) value).load(request, name, params, listener);
    }
    /**
     * Runs under this holder's lock. The entry's createdAt is stamped before any pool work.
     */
    public final synchronized void addEntry(PoolKey key, PoolEntry entry) {
        ConcurrentHashMap pools = (ConcurrentHashMap) extra;
        EntryPool pool = (EntryPool) pools.get(key);
        AdRuntime.INSTANCE.getClass();
        entry.createdAt = System.currentTimeMillis();
        if (pool == null) {
            zzfof config = (zzfof) value;
            pool = new EntryPool(config.G0, config.H0 * 1000);
            // When the number of pools equals F0, one pool is evicted before the new one is added.
            // L0 of 1 picks the earliest createdAt, 2 the earliest lastAccessed, and 3 the lowest
            // accessCount; 0 throws a NullPointerException. Comparisons are strict, so on a tie
            // the first pool found in map order goes.
            if (pools.size() == config.F0) {
                int strategy = config.L0;
                int strategyIndex = strategy - 1;
                PoolKey evicted = null;
                if (strategy == 0) {
                    throw null;
                }
                long oldest = Long.MAX_VALUE;
                if (strategyIndex != 0) {
                    if (strategyIndex != 1) {
                        if (strategyIndex == 2) {
                            int fewest = Integer.MAX_VALUE;
                            for (Map.Entry mapEntry : (Set<Map.Entry>) pools.entrySet()) {
                                if (((EntryPool) mapEntry.getValue()).usage.accessCount < fewest) {
                                    fewest = ((EntryPool) mapEntry.getValue()).usage.accessCount;
                                    evicted = (PoolKey) mapEntry.getKey();
                                }
                            }
                            if (evicted != null) {
                                pools.remove(evicted);
                            }
                        }
                    } else {
                        for (Map.Entry mapEntry : (Set<Map.Entry>) pools.entrySet()) {
                            if (((EntryPool) mapEntry.getValue()).usage.lastAccessed < oldest) {
                                oldest = ((EntryPool) mapEntry.getValue()).usage.lastAccessed;
                                evicted = (PoolKey) mapEntry.getKey();
                            }
                        }
                        if (evicted != null) {
                            pools.remove(evicted);
                        }
                    }
                } else {
                    for (Map.Entry mapEntry : (Set<Map.Entry>) pools.entrySet()) {
                        if (((EntryPool) mapEntry.getValue()).usage.createdAt < oldest) {
                            oldest = ((EntryPool) mapEntry.getValue()).usage.createdAt;
                            evicted = (PoolKey) mapEntry.getKey();
                        }
                    }
                    if (evicted != null) {
                        pools.remove(evicted);
                    }
                }
                PoolStats stats = (PoolStats) target;
                stats.poolsRemoved++;
                ((PoolFlags) stats.flags).poolRemoved = true;
            }
            pools.put(key, pool);
            PoolStats stats = (PoolStats) target;
            stats.poolsCreated++;
            ((PoolFlags) stats.flags).poolCreated = true;
        }
        PoolUsage usage = pool.usage;
        AdRuntime.INSTANCE.getClass();
        usage.lastAccessed = System.currentTimeMillis();
        usage.accessCount++;
        // Pruning first can free room. The entry is stored only while the pool is below capacity,
        // yet entriesAdded counts every call.
        pool.prune();
        LinkedList entries = pool.entries;
        if (entries.size() != pool.capacity) {
            entries.add(entry);
        }
        PoolStats stats = (PoolStats) target;
        stats.entriesAdded++;
        PoolFlags flags = (PoolFlags) stats.flags;
        // The flags are copied for the report and then cleared, so each created or removed event
        // and each retrieval count is reported once.
        PoolFlags flagsSnapshot = flags.clone();
        flags.poolCreated = false;
        flags.poolRemoved = false;
        RetrievalFlags retrieval = pool.usage.retrieval;
        RetrievalFlags retrievalSnapshot = retrieval.clone();
        retrieval.flagged = false;
        retrieval.count = 0;
        MessageBuilder eventBuilder = PoolEventProto.newBuilder();
        MessageBuilder changeBuilder = PoolChangeProto.newBuilder();
        // Protobuf-lite builders need copyOnWrite before every change to instance, because
        // instance may be shared with a message already built.
        changeBuilder.copyOnWrite();
        ((PoolChangeProto) changeBuilder.instance).markChanged();
        MessageBuilder statusBuilder = PoolStatusProto.newBuilder();
        boolean created = flagsSnapshot.poolCreated;
        statusBuilder.copyOnWrite();
        ((PoolStatusProto) statusBuilder.instance).setPoolCreated(created);
        boolean removed = flagsSnapshot.poolRemoved;
        statusBuilder.copyOnWrite();
        ((PoolStatusProto) statusBuilder.instance).setPoolRemoved(removed);
        int count = retrievalSnapshot.count;
        statusBuilder.copyOnWrite();
        ((PoolStatusProto) statusBuilder.instance).setRetrievalCount(count);
        changeBuilder.copyOnWrite();
        ((PoolChangeProto) changeBuilder.instance).setStatus((PoolStatusProto) statusBuilder.build());
        eventBuilder.copyOnWrite();
        ((PoolEventProto) eventBuilder.instance).setChange((PoolChangeProto) changeBuilder.build());
        PoolEventProto event = (PoolEventProto) eventBuilder.build();
        entry.owner.getSession().reporter.report(event);
        logPoolState();
    }
    public final MediationResult getMediationResult() {
        return (MediationResult) ((MediationRequest) value).responseHolder.state;
    }
    /**
     * 0x30 is Configuration.UI_MODE_NIGHT_MASK, and 32 is UI_MODE_NIGHT_YES.
     */
    public final boolean isNightMode() {
        return (((Activity) value).getResources().getConfiguration().uiMode & 0x30) == 32;
    }
    /**
     * Logs only when LOG_POOL_COLLECTION is on. Each pool line shows one [O] per entry left after
     * prune, then [ ] up to G0 slots. Numbered blank lines fill the list up to F0 pools.
     */
    public final void logPoolState() {
        BooleanFlag flag = AdFlagDefinitions.LOG_POOL_COLLECTION;
        if ((Boolean) AdConfig.INSTANCE.flagReader.read(flag)) {
            StringBuilder builder = new StringBuilder();
            zzfof config = (zzfof) value;
            builder.append(config.Z);
            builder.append(" PoolCollection");
            PoolStats stats = (PoolStats) target;
            builder.append("\n\tPool does not exist: " + stats.poolMisses + "\n\tNew pools created: " + stats.poolsCreated + "\n\tPools removed: "
                    + stats.poolsRemoved + "\n\tEntries added: " + stats.entriesAdded + "\n\tNo entries retrieved: " + stats.emptyRetrievals + "\n");
            int index = 0;
            for (Map.Entry mapEntry : (Set<Map.Entry>) ((ConcurrentHashMap) extra).entrySet()) {
                index++;
                builder.append(index);
                builder.append(". ");
                builder.append(mapEntry.getValue());
                builder.append("#");
                builder.append(((PoolKey) mapEntry.getKey()).hashCode());
                builder.append("    ");
                int filled = 0;
                while (true) {
                    EntryPool pool = (EntryPool) mapEntry.getValue();
                    pool.prune();
                    if (filled >= pool.entries.size()) {
                        break;
                    }
                    builder.append("[O]");
                    filled++;
                }
                EntryPool pool = (EntryPool) mapEntry.getValue();
                pool.prune();
                for (int size = pool.entries.size(); size < config.G0; size++) {
                    builder.append("[ ]");
                }
                builder.append("\n");
                PoolUsage usage = ((EntryPool) mapEntry.getValue()).usage;
                builder.append("Created: " + usage.createdAt + " Last accessed: " + usage.lastAccessed + " Accesses: " + usage.accessCount
                        + "\nEntries retrieved: Valid: " + usage.validRetrievals + " Stale: " + usage.staleRetrievals);
                builder.append("\n");
            }
            while (index < config.F0) {
                index++;
                builder.append(index);
                builder.append(".\n");
            }
            String report = builder.toString();
            int level = AdLog.verbosity;
            AdLog.info(report);
        }
    }
    @Override
    public final void readLong(String key) {
        readLong(0L, key);
    }
    @Override
    public final void consume(ParsableByteArray data) {
        ((TimestampAdjuster) target).getClass();
        String deviceInfo = MediaUtil.DEVICE_INFO;
        TimestampAdjuster adjuster = (TimestampAdjuster) target;
        long sampleTimeUs;
        synchronized (adjuster) {
            long lastUnadjusted = adjuster.lastUnadjustedTimestampUs;
            // -9223372036854775807L is C.TIME_UNSET in media3. Before any timestamp has been
            // adjusted, the first sample timestamp is used; after that, the last unadjusted time
            // plus the offset.
            sampleTimeUs = lastUnadjusted != -9223372036854775807L ? lastUnadjusted + adjuster.timestampOffsetUs : adjuster.getFirstSampleTimestampUs();
        }
        TimestampAdjuster offsetAdjuster = (TimestampAdjuster) target;
        long offsetUs;
        synchronized (offsetAdjuster) {
            offsetUs = offsetAdjuster.timestampOffsetUs;
        }
        // Nothing is written until both the sample time and the offset are known; data arriving
        // before then is dropped.
        if (sampleTimeUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            androidx.media3.common.b format = (androidx.media3.common.b) value;
            // The format is sent again only when the offset changes. All remaining bytes then go
            // out as one sample with flag 1, which is C.BUFFER_FLAG_KEY_FRAME.
            if (offsetUs != format.u) {
                FormatBuilder builder = format.a();
                builder.subsampleOffsetUs = offsetUs;
                androidx.media3.common.b updated = new androidx.media3.common.b(builder);
                value = updated;
                ((TrackOutput) extra).format(updated);
            }
            int sampleSize = data.bytesLeft();
            ((TrackOutput) extra).sampleData(sampleSize, data);
            ((TrackOutput) extra).sampleMetadata(sampleTimeUs, 1, sampleSize, 0, null);
        }
    }
    @Override
    public final ByteSource source() {
        return (WrappedSource) target;
    }
    @Override
    public final void cancel() {
        ((DuplexConnection) value).cancel();
    }
    /**
     * Reads the array stored under prefix + key + ":intent_data". Empty strings become null
     * entries so positions are kept. When nothing is stored, the bundle is left as it is.
     */
    @Override
    public final void readIntentList(String key) {
        String prefKey = StringConcat.finish(new StringBuilder((String) target), key, ":intent_data");
        String[] stored = ((PreferenceStore) value).getStringArray(prefKey);
        if (stored == null) {
            return;
        }
        ArrayList intents = new ArrayList<>(stored.length);
        for (int i = 0; i < stored.length; i++) {
            String uri = stored[i];
            intents.add(uri.isEmpty() ? null : new Intent().setData(Uri.parse(uri)));
        }
        ((Bundle) extra).putParcelableArrayList(key, intents);
    }
    @Override
    public final void init(TimestampAdjuster adjuster, ExtractorOutput output, TrackIdGenerator idGenerator) {
        target = adjuster;
        idGenerator.generateNewId();
        idGenerator.ensureInitialized();
        TrackOutput track = output.track(idGenerator.trackId, 5);
        extra = track;
        track.format((androidx.media3.common.b) value);
    }
    /**
     * A "local_testing_dir" entry in the app's manifest metadata selects the local provider. No
     * metadata, or no package info, selects the remote one. 128 is PackageManager.GET_META_DATA.
     * Both providers are built on every call, and the result must not be null.
     */
    @Override
    public final Object obtain() {
        Context context = ((ContextSource) value).getContext();
        CachingProvider remoteFactory = (CachingProvider) target;
        TaggedFactory remoteTask = new TaggedFactory(remoteFactory, (byte) 24);
        CachingProvider remoteProvider = new CachingProvider(remoteTask);
        CachingProvider localFactory = (CachingProvider) extra;
        TaggedFactory localTask = new TaggedFactory(localFactory, (byte) 24);
        CachingProvider localProvider = new CachingProvider(localTask);
        String localTestingDir;
        found: {
            missing: {
                BaseBundle metaData;
                try {
                    metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
                    if (metaData == null) {
                        break missing;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    break missing;
                }
                localTestingDir = metaData.getString("local_testing_dir");
                break found;
            }
            localTestingDir = null;
        }
        InstallManager manager;
        if (localTestingDir == null) {
            manager = (InstallManager) remoteProvider.obtain();
        } else {
            manager = (InstallManager) localProvider.obtain();
        }
        NullChecks.requireNonNull(manager);
        return manager;
    }
    @Override
    public final void readReconstructFlag() {
        String prefix = (String) target;
        ((Bundle) extra)
                .putBoolean("notification_intent_reconstruct_from_data",
                ((PreferenceStore) value).getBoolean(prefix.concat("notification_intent_reconstruct_from_data")));
    }
    /**
     * Only an Integer is used. Any other stored type, including a Long, falls back to 0.
     */
    @Override
    public final void readInt(String key) {
        String prefix = (String) target;
        PreferenceStore store = (PreferenceStore) value;
        String prefKey = prefix.concat(key);
        Object fallback = 0;
        Object stored = store.values.get(prefKey);
        int intValue = ((Number) (stored instanceof Integer ? stored : fallback)).intValue();
        ((Bundle) extra).putInt(key, intValue);
    }
    /**
     * Creates one track per format, in list order. Only the CEA-608 and CEA-708 MIME types are
     * accepted; anything else throws. A format without an id takes the generator's current format
     * id.
     */
    public final void createTracks(ExtractorOutput output, TrackIdGenerator idGenerator) {
        TrackOutput[] outputs = (TrackOutput[]) target;
        for (int i = 0; i < outputs.length; i++) {
            idGenerator.generateNewId();
            idGenerator.ensureInitialized();
            TrackOutput track = output.track(idGenerator.trackId, 3);
            androidx.media3.common.b format = (androidx.media3.common.b) ((List) value).get(i);
            String mimeType = format.p;
            Preconditions.checkArgument("application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType),
                    "Invalid closed caption MIME type provided: %s", mimeType);
            String id = format.a;
            if (id == null) {
                idGenerator.ensureInitialized();
                id = idGenerator.formatId;
            }
            FormatBuilder builder = new FormatBuilder();
            builder.id = id;
            builder.containerMimeType = MimeTypeUtil.normalize("video/mp2t");
            builder.sampleMimeType = MimeTypeUtil.normalize(mimeType);
            builder.selectionFlags = format.e;
            builder.language = format.d;
            builder.accessibilityChannel = format.P;
            builder.initializationData = format.s;
            FormatHelper.formatTrack(builder, track);
            outputs[i] = track;
        }
    }
    /**
     * Under the manager lock, the new engine becomes current. The previous engine is marked
     * destroyable only if it is a different object. The load event is reported only with
     * REPORT_LOAD on and a reporter set.
     */
    @Override
    public final void onLoaded(Object result) {
        JsEngineHandle handle = (JsEngineHandle) result;
        AdLog.verbose("loadNewJavascriptEngine (success): Trying to acquire lock");
        JsEngineManager manager = (JsEngineManager) extra;
        synchronized (manager.lock) {
            AdLog.verbose("loadNewJavascriptEngine (success): Lock acquired");
            manager.state = 0;
            JsEngine current = (JsEngine) manager.currentEngine;
            if (current != null && (JsEngine) value != current) {
                AdLog.verbose("New JS engine is loaded, marking previous one as destroyable.");
                ((JsEngine) manager.currentEngine).markDestroyable();
            }
            manager.currentEngine = (JsEngine) value;
            if ((Boolean) JsEngineFlags.REPORT_LOAD.get()) {
                LoadReporter reporter = (LoadReporter) manager.reporter;
                if (reporter != null) {
                    LoadEvent event = (LoadEvent) target;
                    event.setSuccess(true);
                    reporter.report(event.build());
                }
            }
        }
        AdLog.verbose("loadNewJavascriptEngine (success): Lock released");
    }
    /**
     * A missing array gives a new empty list and leaves the bundle untouched. Otherwise empty
     * strings become null, and the list is both stored and returned.
     */
    @Override
    public final ArrayList readStringList(String key) {
        String prefix = (String) target;
        String[] stored = ((PreferenceStore) value).getStringArray(prefix.concat(key));
        if (stored == null) {
            return new ArrayList<>();
        }
        ArrayList<String> list = new ArrayList<>(stored.length);
        for (int i = 0; i < stored.length; i++) {
            String item = stored[i];
            if (true == item.isEmpty()) {
                item = null;
            }
            list.add(item);
        }
        ((Bundle) extra).putStringArrayList(key, list);
        return list;
    }
    /**
     * Only a Long is used. An Integer stored under this key yields defaultValue.
     */
    @Override
    public final void readLong(long defaultValue, String key) {
        String prefix = (String) target;
        PreferenceStore store = (PreferenceStore) value;
        String prefKey = prefix.concat(key);
        store.getClass();
        Object fallback = defaultValue;
        Object stored = store.values.get(prefKey);
        long longValue = ((Number) (stored instanceof Long ? stored : fallback)).longValue();
        ((Bundle) extra).putLong(key, longValue);
    }
    /**
     * Metadata keys whose value equals the androidx_startup string are taken as class names, and
     * only StartupInitializer classes are kept. A null bundle does nothing. Every class in the set
     * is initialized, including ones found by earlier calls. An unknown class name is wrapped in
     * TaggedException.
     */
    public final void discoverAndInitialize(Bundle metadata) {
        HashSet discovered = (HashSet) target;
        String startupValue = ((Context) extra).getString(R.string.androidx_startup);
        if (metadata != null) {
            try {
                // One in-progress set is shared across all roots, so a cycle through any of them
                // is detected.
                HashSet initializing = new HashSet<>();
                for (String key : metadata.keySet()) {
                    if (startupValue.equals(metadata.getString(key, null))) {
                        Class<StartupInitializer> initializerClass = StartupInitializer.class;
                        Class component = Class.forName(key);
                        if (initializerClass.isAssignableFrom(component)) {
                            discovered.add(component);
                        }
                    }
                }
                for (Class component : (HashSet<Class>) discovered) {
                    doInitialize(component, initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new TaggedException(e, (byte) 11);
            }
        }
    }
    /**
     * Results are cached in value, so each initializer's create runs once per holder. Dependencies
     * are created first, depth-first. A class met again while still in progress throws
     * IllegalStateException. From a nested call, that error and any other failure arrive wrapped
     * in TaggedException.
     */
    public final Object doInitialize(Class component, HashSet initializing) {
        HashMap initialized = (HashMap) value;
        boolean tracing = TraceCompat.isEnabled();
        Object result;
        try {
            if (tracing) {
                String simpleName = component.getSimpleName();
                // Trace section names are limited to 127 characters
                Trace.beginSection(simpleName.length() > 127 ? simpleName.substring(0, 127) : simpleName);
            }
            if (initializing.contains(component)) {
                String message = "Cannot initialize " + component.getName() + ". Cycle detected.";
                throw new IllegalStateException(message);
            }
            if (!initialized.containsKey(component)) {
                initializing.add(component);
                try {
                    StartupInitializer initializer = (StartupInitializer) component.getDeclaredConstructor(null).newInstance(null);
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class dependency : (List<Class>) dependencies) {
                            if (!initialized.containsKey(dependency)) {
                                doInitialize(dependency, initializing);
                            }
                        }
                    }
                    result = initializer.create((Context) extra);
                    initializing.remove(component);
                    initialized.put(component, result);
                } catch (Throwable e) {
                    throw new TaggedException(e, (byte) 11);
                }
            } else {
                result = initialized.get(component);
            }
        } finally {
            Trace.endSection();
        }
        return result;
    }
    /**
     * The error waits for the delay only when delayError is set; otherwise it is scheduled with
     * delay 0. Replacing the disposable lets a dispose cancel the scheduled task.
     */
    @Override
    public final void onError(Throwable e) {
        SequentialDisposable disposable = (SequentialDisposable) value;
        DelaySingle source = (DelaySingle) extra;
        DisposableRefs.replace(disposable, source.scheduler.scheduleDirect(new TaggedRunnable((byte) 11, this, e, false),
                source.delayError ? source.time : 0L, source.unit));
    }
    /**
     * Threads waiting on this holder's monitor are woken only after the exception is stored in
     * target and the stream is closed.
     */
    @Override
    public final synchronized void onFailure(Call call, IOException e) {
        target = e;
        ((CloseableStream) value).close();
        notifyAll();
    }
    @Override
    public final synchronized void onResponse(Call call, Response response) {
        // The response is stored before waiters are woken.
        extra = response;
        notifyAll();
    }
    @Override
    public final void onSubscribe(Disposable disposable) {
        DisposableRefs.replace((SequentialDisposable) value, disposable);
    }
    /**
     * Success is always delivered after the full delay.
     */
    @Override
    public final void onSuccess(Object result) {
        SequentialDisposable disposable = (SequentialDisposable) value;
        DelaySingle source = (DelaySingle) extra;
        DisposableRefs.replace(disposable, source.scheduler.scheduleDirect(new TaggedAction((byte) 13, this, result, false), source.time, source.unit));
    }
    /**
     * A resource reference is resolved through ColorResources with the context. If that yields
     * null, or the value isn't a reference, the TypedArray's own value is returned.
     */
    public final ColorStateList getColorStateList(int index) {
        TypedArray array = (TypedArray) target;
        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList list = ColorResources.getColorStateList((Context) value, resourceId);
                if (list != null) {
                    return list;
                }
            }
        }
        return array.getColorStateList(index);
    }
    @Override
    public final void readString(String key) {
        String prefix = (String) target;
        String stored = ((PreferenceStore) value).getString(prefix.concat(key));
        ((Bundle) extra).putString(key, stored);
    }
    @Override
    public final ByteSink sink() {
        return (WrappedSink) extra;
    }
    @Override
    public final void onPageLoaded(String description, int errorCode, String failingUrl, boolean success) {
        VideoWebViewState state = (VideoWebViewState) value;
        AdWebViewHost host = (AdWebViewHost) target;
        LoadResultCallback callback = (LoadResultCallback) extra;
        if (success) {
            zzfw options = state.adParams.options;
            if (options != null && host.getVideoController() != null) {
                host.getVideoController().setOptions(options);
            }
            callback.onLoadSucceeded();
            return;
        }
        state.getClass();
        // The capacity matches the message exactly. 63 is the 48-character opening plus ",
        // Description: " (15), and the last 15 is ", Failing URL: ". String.valueOf turns a null
        // into "null".
        int capacity = String.valueOf(errorCode).length() + 63 + String.valueOf(description).length() + 15 + String.valueOf(failingUrl).length();
        StringBuilder builder = new StringBuilder(capacity);
        StringAppender.append(builder, "Html video Web View failed to load. Error code: ", errorCode, ", Description: ", description);
        String message = StringConcat.finish(builder, ", Failing URL: ", failingUrl);
        callback.onLoadFailed(new AdLoadError(1, message));
    }
    /**
     * A non-zero resource id is loaded through DrawableLoader; otherwise the TypedArray's own
     * drawable is returned.
     */
    public final Drawable getDrawable(int index) {
        TypedArray array = (TypedArray) target;
        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                return DrawableLoader.load((Context) value, resourceId);
            }
        }
        return array.getDrawable(index);
    }
    /**
     * Kind 0 lists each thread's semaphore, and kind 11 joins the nodes with commas.
     */
    @Override
    public final String toString() {
        switch (kind) {
            case 0:
                {
                    StringBuilder builder = new StringBuilder(1000);
                    builder.append("Semaphore: ");
                    builder.append((String) target);
                    ConcurrentHashMap semaphores = (ConcurrentHashMap) extra;
                    if (semaphores.isEmpty()) {
                        builder.append(" no semaphores.");
                    } else {
                        builder.append(" semaphores:\n");
                        for (Map.Entry mapEntry : (Set<Map.Entry>) semaphores.entrySet()) {
                            builder.append("\tThread: ");
                            builder.append(((Thread) mapEntry.getKey()).getName());
                            builder.append(' ');
                            builder.append(mapEntry.getValue());
                            builder.append('\n');
                        }
                    }
                    return builder.toString();
                }
            case 11:
                {
                    StringBuilder builder = new StringBuilder();
                    ResultNode previous = null;
                    for (ResultNode node : (ArrayList<ResultNode>) value) {
                        if (previous != null) {
                            builder.append(",");
                        }
                        builder.append(node.toString());
                        previous = node;
                    }
                    return builder.toString();
                }
            default:
                return super.toString();
        }
    }
    /**
     * Returns null unless the attribute holds a non-zero resource id. The lookup runs under the
     * DrawableManager lock.
     */
    public final Drawable getDrawableIfKnown(int index) {
        if (((TypedArray) target).hasValue(index)) {
            int resourceId = ((TypedArray) target).getResourceId(index, 0);
            if (resourceId != 0) {
                DrawableManager manager = DrawableManager.get();
                Context context = (Context) value;
                Drawable drawable;
                synchronized (manager) {
                    drawable = manager.resourceManager.getDrawable(context, resourceId, true);
                }
                return drawable;
            }
        }
        return null;
    }
    /**
     * The TypedValue is created once and reused across calls. Returns null when there is no
     * resource id or the context is restricted.
     */
    public final Typeface getFont(int index, int style, FontCallback callback) {
        int resourceId = ((TypedArray) target).getResourceId(index, 0);
        if (resourceId != 0) {
            TypedValue typedValue = (TypedValue) extra;
            if (typedValue == null) {
                typedValue = new TypedValue();
                extra = typedValue;
            }
            Context context = (Context) value;
            ThreadLocal cache = FontLoader.TYPED_VALUE_CACHE;
            if (!context.isRestricted()) {
                return FontLoader.loadFont(context, resourceId, typedValue, style, callback, true, false);
            }
        }
        return null;
    }
    /**
     * Bits per node are a 4-bit mode indicator plus the count field, plus data bits chosen by mode
     * ordinal. Ordinal 1 takes 10 per three characters, plus 4 or 7 for one or two left over.
     * Ordinal 2 takes 11 per pair plus 6 for an odd one, ordinal 4 takes 8 per byte, ordinal 6
     * takes 13 per character, ordinal 5 adds a fixed 8, and the others add nothing. Example: 8
     * characters under ordinal 1 with a 10-bit count field give 4 + 10 + 20 + 7 = 41.
     */
    public final int getSize(QrVersion version) {
        int total = 0;
        for (ResultNode node : (ArrayList<ResultNode>) value) {
            int length = node.characterLength;
            EncodingMode mode = node.mode;
            int countBits = mode.getCharacterCountBits(version);
            int size = countBits + 4;
            int ordinal = mode.ordinal();
            int remainderBits = 4;
            if (ordinal != 1) {
                int oddBits = 6;
                if (ordinal != 2) {
                    if (ordinal != 4) {
                        if (ordinal != 5) {
                            if (ordinal == 6) {
                                size += length * 13;
                            }
                        } else {
                            size = countBits + 12;
                        }
                    } else {
                        size += node.getByteLength() << 3;
                    }
                } else {
                    int pairs = length / 2 * 11 + size;
                    if (length % 2 != 1) {
                        oddBits = 0;
                    }
                    size = pairs + oddBits;
                }
            } else {
                int triples = length / 3 * 10 + size;
                int remainder = length % 3;
                if (remainder != 1) {
                    remainderBits = remainder == 2 ? 7 : 0;
                }
                size = triples + remainderBits;
            }
            total += size;
        }
        return total;
    }
    /**
     * Looks up by map key only, not by alias. A null or empty name gives null.
     */
    public final AliasedEntry getEntry(String name) {
        if (name != null && name.length() != 0) {
            return (AliasedEntry) ((LinkedHashMap) value).get(name);
        }
        return null;
    }
    public final String[] getNames() {
        Collection names = ((LinkedHashMap) value).keySet();
        names.getClass();
        return (String[]) names.toArray(new String[0]);
    }
}
