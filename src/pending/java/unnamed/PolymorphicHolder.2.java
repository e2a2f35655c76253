// The rest of PolymorphicHolder: library internals merged into it (flogger no-op logging API instance; Crashlytics settings cache and cached-report sender; OkHttp route planner/connect loop; Wyze login DataStore serializer; appcompat toolbar menu callbacks; okio header/log-line writers; ads JS engine state; char trie search; digest source; RecyclerView child removal; network monitor; coroutine file read); not built.
// ---- header ----
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.protocols.wyze.WyzeLogin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One holder type serves many roles. The constructor and kind decide what payload holds, and each
 * interface method casts payload to the type it needs. Calling a method meant for another kind
 * fails with ClassCastException.
 */
public final class PolymorphicHolder
    implements Interface2,
    QuestionPresenter,
    ValueSerializer,
    DigestSource,
    VersionedFormat,
    MenuBuilderCallback,
    SettingsContinuation,
    Interface8,
    StateConsumer,
    RetryableSource,
    RefreshTitleFormatter,
    ResponseFinder {
// ---- PolymorphicHolder.java, lines 46-46 ----
    public static final InstanceFactory instanceFactory;

    byte kind;

    Object payload;
// ---- PolymorphicHolder.java, lines 50-52 ----
    static {
        instanceFactory = new InstanceFactory();
    }
// ---- PolymorphicHolder.java, lines 13-13 ----
// ---- PolymorphicHolder.java, lines 34-43 ----
// ---- PolymorphicHolder.java, lines 45-45 ----
// ---- PolymorphicHolder.java, lines 54-121 ----

    /**
     * Leaves payload null until a caller assigns it. hasExtradata is not read.
     */
    public PolymorphicHolder(byte headerSize, boolean hasExtradata) {
        this.kind = headerSize;
    }

    /**
     * The file may not exist yet. readCachedSettings checks that before reading.
     */
    public PolymorphicHolder(SettingsFileProvider settingsProvider) {
        this.kind = 5;
        this.payload = settingsProvider.getFile("com.crashlytics.settings.json");
    }

    /**
     * Only kinds 14 and 18 get a fresh payload of their own. Every other kind shares
     * EmptyValues.EMPTY.
     */
    public PolymorphicHolder(byte kind) {
        this.kind = kind;
        switch(kind) {
            case 14: {
                this.payload = new WyzeLogin.LoginData();
                return;
            }
            case 18: {
                this.payload = new ByteBuffer2();
                return;
            }
            default: {
                this.payload = EmptyValues.EMPTY;
                return;
            }
        }
    }

    public PolymorphicHolder(CacheHost kotlinCache, RemoteCache cache) {
        this.kind = 29;
        this.payload = cache;
    }

    /**
     * slice() gives this holder its own position and limit over the same bytes, so updateDigests
     * never moves the caller's buffer. A buffer at position 10 with limit 50 becomes a slice of
     * capacity 40.
     */
    public PolymorphicHolder(ByteBuffer innerBuffer) {
        this.kind = 27;
        this.payload = innerBuffer.slice();
    }

    private final void ignoreMenu(MenuModel menu) {
    }

    @Override
    public final String cache() {
        return "1";
    }

    @Override
    public final Object createContext() {
        Context context = ((CompositeHandler) this.payload).getContext();
        ContextInfo info = new ContextInfo();
        context.getPackageName();
        return info;
    }
// ---- PolymorphicHolder.java, lines 127-518 ----

    @Override
    public final Object getLoginData() {
        return (WyzeLogin.LoginData) this.payload;
    }

    @Override
    public final String getDataVersion() {
        return "30";
    }

    @Override
    public final ConnectionPlanner getConnection() {
        return (ConnectionPlanner) this.payload;
    }

    @Override
    public final long size() {
        return ((ByteBuffer) this.payload).capacity();
    }

    @Override
    public final Object handleLogin(Object value, ByteQueue output, SuspendContinuation continuation) {
        WyzeLogin.LoginData data = (WyzeLogin.LoginData) value;
        Object result = CoroutineHelpers.runWithContext(Defaults2.defaultValueB, new BackgroundTaskContinuation(output, data, null, (byte) 14), continuation);
        // The suspension marker must be passed back unchanged so the caller suspends instead of
        // treating it as a finished value.
        if (result == SuspendMarker.COROUTINE_SUSPENDED) {
            return result;
        }
        return NoResult.INSTANCE;
    }

    @Override
    public final void applyState(Object value) {
        SrtpContext context = (SrtpContext) this.payload;
        StateUpdate update = (StateUpdate) value;
        TaskHandle job = update.job;
        // A null job counts as active. Only a present but inactive job leaves the state untouched.
        if (job != null && !job.isActive()) {
            return;
        }
        context.state = 1;
    }

    @Override
    public final void flushAndCheck() {
        try {
            WriteTask task = (WriteTask) this.payload;
            // failure is read only after completion, so a failure raised during the write is not
            // missed.
            task.completion.await();
            IOException failure = task.failure;
            if (failure != null) {
                throw failure;
            }
        } catch (Throwable undeclared) {
            // rethrow lets the checked IOException leave a method that declares none.
            throw rethrow(undeclared);
        }
    }

    @Override
    public final PooledConnection nextResponse() {
        try {
            IOException firstException = null;
            while (!((ConnectionPlanner) this.payload).call.canceled) {
                try {
                    ConnectPlan plan = ((ConnectionPlanner) this.payload).nextPlan();
                    // A plan that is already ready skips both connect steps and goes straight to
                    // handleSuccess.
                    if (!plan.isReady()) {
                        ConnectResult result = plan.connectTcp();
                        // The TLS step runs only when the TCP step neither failed nor produced a
                        // follow-up plan.
                        if (result.nextPlan == null && result.failure == null) {
                            result = plan.connectTlsEtc();
                        }
                        ConnectPlan next = result.nextPlan;
                        Throwable failure = result.failure;
                        if (failure != null) {
                            throw failure;
                        }
                        if (next != null) {
                            ((ConnectionPlanner) this.payload).deferredPlans.addFirst(next);
                            continue;
                        }
                    }
                    return plan.handleSuccess();
                } catch (IOException e) {
                    // The first failure stays the thrown exception. Later failures are attached to
                    // it as suppressed, so none is lost.
                    if (firstException == null) {
                        firstException = e;
                    } else {
                        ByteIo.addSuppressed(firstException, e);
                    }
                    // A non-retryable failure ends the loop at once, even if routes remain.
                    if (e instanceof NonRetryableException) {
                        throw firstException;
                    }
                    if (!((ConnectionPlanner) this.payload).hasMoreRoutes(null)) {
                        throw firstException;
                    }
                }
            }
            ErrorLog.ioError("Canceled");
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        byte kind = this.kind;
        boolean handled = false;
        switch(kind) {
            case 16: {
                // Only kind 16 delegates to a listener. A null listener reports the item as not
                // handled.
                MenuItemClickListener listener = (MenuItemClickListener) ((BiometricPromptInfoBuilder) this.payload).clickListener;
                return listener != null ? listener.onMenuItemClick(item) : handled;
            }
            default:
                return false;
        }
    }

    @Override
    public final Object newHandle() {
        ServiceHub hub = (ServiceHub) this.payload;
        return new UriWithFlagAction((ServiceHub) hub.host, (byte) 3);
    }

    @Override
    public final void openMenu(MenuModel menu) {
        // Kind 16 ignores menu opening. Every other kind toggles the toolbar's overflow panel.
        switch(this.kind) {
            case 16:
                break;
            default: {
                ToolbarMenuController controller = (ToolbarMenuController) this.payload;
                boolean showing = controller.toolbarHolder.toolbar.isOverflowMenuShowing();
                WindowCallbackProxy callback = controller.windowCallback;
                if (showing) {
                    callback.onPanelClosed(108, menu);
                    break;
                }
                // The panel is reported open only when the callback agrees to prepare it.
                if (callback.onPreparePanel(0, null, menu)) {
                    callback.onMenuOpened(108, menu);
                }
                break;
            }
        }
    }

    @Override
    public final void resumePolling() {
        ((PollingService) this.payload).handler.signal(2);
    }

    @Override
    public final void sendLog(StatusInfo status) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            ((RemoteCache) this.payload).store(status.toParcelable());
            return;
        }
        catch(RemoteException e) {
            AdLog.error("", e);
            return;
        }
    }

    @Override
    public final PendingTask sendCachedReports(Object value) {
        AppSettingsData settings = (AppSettingsData) value;
        FormatHolder holder = (FormatHolder) this.payload;
        // Without settings nothing is sent, but the task still completes, with null.
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
            return MediaTypes2.forResult(null);
        }
        CrashReportController controller = (CrashReportController) holder.controller;
        ReportFilter filter = CrashReportController.FILTER;
        controller.prepare();
        controller.reportUploader.sendReports(null, (SessionSettings) controller.settingsRef.value);
        // The task completes only after sendReports has returned.
        controller.reportsSentTask.trySetResult(null);
        return MediaTypes2.forResult(null);
    }

    /**
     * Returns null for a null context. A missing service or a failed registration still returns a
     * holder, with no callback registered or with payload cleared.
     */
    public static PolymorphicHolder createNetworkMonitor(Context context) {
        if (context != null) {
            ConnectivityManager systemService = (ConnectivityManager) context.getSystemService("connectivity");
            PolymorphicHolder holder = new PolymorphicHolder((byte) 0, false);
            if (systemService != null) {
                NetworkStateCallback callback = new NetworkStateCallback(holder, (byte) 1);
                try {
                    systemService.registerDefaultNetworkCallback(callback);
                    return holder;
                } catch (RuntimeException e) {
                    synchronized (PolymorphicHolder.class) {
                        holder.payload = null;
                        return holder;
                    }
                }
            }
            return holder;
        }
        return null;
    }

    public static void logError(String message, LogEntry entry) {
        StringBuilder builder = new StringBuilder();
        // Nanoseconds to milliseconds: 2,500,000 ns becomes 2 ms, and the remainder is dropped.
        Date date = new Date(entry.timestampNanos / 1000000L);
        // A new SimpleDateFormat per call, in the default locale and time zone, avoids sharing a
        // non-thread-safe formatter.
        builder.append(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(date));
        builder.append(": logging error [");
        LogSiteInfo site = entry.logSite;
        // Without a log site nothing reaches System.err; only the warning is raised.
        if (site != null) {
            TextFormatting.appendLogSite(1, site, builder);
            StringBuilder line = builder.append("]: ").append(message);
            System.err.println(line);
            System.err.flush();
            return;
        }
        ServerPending.assertConditionWarn("cannot request log site information prior to postProcess()");
    }

    /**
     * mask bit 2 starts at 0, bit 4 ends at the sequence length, and a clear bit 8 makes the
     * search ignore case. mask 6 therefore searches the whole sequence, ignoring case.
     */
    public static List searchChars(PolymorphicHolder holder, CharSequence sequence, int start, int end, SuspendFunction2 stopCondition, int mask) {
        return holder.searchTrie(sequence, (mask & 2) != 0 ? 0 : start, (mask & 4) != 0 ? sequence.length() : end, (mask & 8) == 0, stopCondition);
    }

    /**
     * Walks one trie node per character and returns the labels of the last node reached. When
     * start >= end, the root's labels are returned. An empty sequence is rejected.
     */
    public final List searchTrie(CharSequence sequence, int start, int end, boolean ignoreCase, SuspendFunction2 stopCondition) {
        if (sequence.length() != 0) {
            TrieNode node = (TrieNode) this.payload;
            for (; start < end; start++) {
                char charAt = sequence.charAt(start);
                // A true stop condition ends the walk early and keeps the node reached so far.
                if ((Boolean) stopCondition.invoke(charAt, (int) charAt)) {
                    break;
                }
                TrieNode[] lookup = node.lookup;
                // lookup is indexed by the raw char value, so it must be large enough for every
                // char that can occur.
                node = lookup[charAt];
                if (node == null) {
                    if (ignoreCase) {
                        // Only the input is lower-cased, so a case-insensitive match needs
                        // lower-case keys in the trie.
                        node = lookup[Character.toLowerCase(charAt)];
                    } else {
                        node = null;
                    }
                    if (node == null) {
                        return EmptyResults.INSTANCE;
                    }
                }
            }
            return node.labels;
        }
        ServerPending.rejectArgument("Couldn't search in char tree for empty string");
        return null;
    }

    @Override
    public final void updateDigests(MessageDigest[] digests, long offset, int size) {
        ByteBuffer buffer = (ByteBuffer) this.payload;
        ByteBuffer region;
        // Position and limit are shared state of the buffer. Setting them and slicing happen under
        // its lock so concurrent callers don't mix ranges. offset must fit in an int. Offset 100
        // with size 20 covers bytes 100 to 119.
        synchronized(buffer) {
            int start = (int) offset;
            ((Buffer) buffer).limit(start + size);
            ((Buffer) buffer).position(start);
            region = buffer.slice();
        }
        for (MessageDigest digest : digests) {
            ((Buffer) region).position(0);
            digest.update(region);
        }
    }

    public final void writeHeader(String name, String value) {
        ByteBuffer2 sink = (ByteBuffer2) this.payload;
        TextFormatting.writeText(sink, name);
        TextFormatting.writeText(sink, ": ");
        TextFormatting.writeText(sink, value);
        // CR LF ends the header line, giving "name: value\r\n".
        sink.writeByte((byte) 13);
        sink.writeByte((byte) 10);
    }

    public final void writeLogLine(int code, CharSequence message, String prefix) {
        ByteBuffer2 sink = (ByteBuffer2) this.payload;
        CameraIdFinder.writeUtf8(sink, prefix, 0, 14);
        // Fields are separated by single spaces: "prefix code message\r\n".
        sink.writeByte((byte) 32);
        CameraIdFinder.writeUtf8(sink, String.valueOf(code), 0, 14);
        sink.writeByte((byte) 32);
        CameraIdFinder.writeUtf8(sink, message, 0, 14);
        sink.writeByte((byte) 13);
        sink.writeByte((byte) 10);
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so a checked exception passes through
        // undeclared. The return type lets callers write "throw rethrow(e)" so the compiler sees
        // the path end.
        throw (T) thrown;
    }

    /**
     * Returns null when the file is missing or cannot be read or parsed. Failures are logged, not
     * thrown.
     */
    public final JSONObject readCachedSettings() {
        try {
            boolean loggable = Log.isLoggable("FirebaseCrashlytics", 3);
            FileInputStream stream = null;
            if (loggable) {
                Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
            }
            JSONObject object;
            try {
                File file = (File) this.payload;
                if (!file.exists()) {
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
                    }
                    object = null;
                } else {
                    stream = new FileInputStream(file);
                    object = new JSONObject(HashEncoder.readFully(stream));
                }
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
                object = null;
            } finally {
                // Runs on every path, including when stream was never opened and is still null.
                HashEncoder.closeOrLog(stream, "Error while closing settings cache file.");
            }
            return object;
        }
        catch(Throwable undeclared) {
            throw PolymorphicHolder.rethrow(undeclared);
        }
    }

    public final void removeItemAt(int index) {
        RecyclerView view = (RecyclerView) this.payload;
        View childAt = view.getChildAt(index);
        if (childAt != null) {
            // Listeners are told of the detach while the child is still in the view. removeViewAt
            // runs even when no child exists at that index.
            view.dispatchChildDetached(childAt);
            childAt.clearAnimation();
        }
        view.removeViewAt(index);
    }

    @Override
    public final void stopPolling() {
        ((PollingService) this.payload).handler.signal(1);
    }

    @Override
    public final Object readStream(FileInputStream stream, FileReadCoroutine continuation) {
        return CoroutineHelpers.runWithContext(Defaults2.defaultValueB, new CameraSessionTask(stream, null, (byte) 8), continuation);
    }
}
