// The rest of MultiHolder: library internals merged into it (appcompat action-mode callbacks, Firebase installations
// and analytics, Play services gservices lookups, Choreographer/stack-trace helpers, media3 DefaultDataSource.Factory
// (kind 11) and request/session factories, property readers and the like): no app code builds a MultiHolder for these
// kinds. Not built.
package unnamed;

// ---- MultiHolder.java, lines 5-7 ----
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
// ---- MultiHolder.java, lines 9-14 ----
import android.os.Looper;
import android.os.UserManager;
import android.util.Log;
import android.view.Choreographer;
import android.view.MenuItem;
import android.view.View;
// ---- MultiHolder.java, lines 18-22 ----
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
// ---- MultiHolder.java, lines 24-24 ----
import java.util.ArrayList;
// ---- MultiHolder.java, lines 26-29 ----
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
// ---- MultiHolder.java, lines 31-31 ----
import java.util.Set;
// ---- MultiHolder.java, lines 33-35 ----
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
// ---- MultiHolder.java, lines 43-45 ----
public final class MultiHolder implements ViewListener, ActionModeCallback2, DataSourceFactory, ListenerCallbacks, ControllerApi, StackTrimmer, VideoDecoderListener, ListenerBase, BaseMarkerInterface {
    public static MultiHolder instance;
    public static final MultiHolder UNIT_BOUNDS;
// ---- MultiHolder.java, lines 50-56 ----
    static {
        Float one = 1.0F;
        Float zero = 0.0F;
        ValuePair start = new ValuePair(zero, zero);
        ValuePair end = new ValuePair(one, one);
        UNIT_BOUNDS = new MultiHolder(start, end, (byte) 1);
    }
// ---- MultiHolder.java, lines 70-147 ----
    public MultiHolder(Context context, byte kind) {
        this.kind = kind;
        switch (kind) {
            case 11:
                {
                    HttpDataSourceFactory factory = new HttpDataSourceFactory();
                    this.kind = 11;
                    this.first = context.getApplicationContext();
                    this.second = factory;
                    return;
                }
            default:
                {
                    this.first = context;
                    SettingsObserver observer = new SettingsObserver(null, (byte) 1);
                    this.second = observer;
                    context.getContentResolver().registerContentObserver(GservicesUris.CONTENT_URI, true, observer);
                    return;
                }
        }
    }

    public MultiHolder(StackTrimmer[] trimmers) {
        this.kind = 21;
        this.first = trimmers;
        this.second = new FallbackStackTrimmer((byte) 9);
    }

    public MultiHolder(IntAccessor accessor, BitFieldInfo info) {
        this.kind = 7;
        this.first = accessor;
        this.second = info;
        if (info.bitWidth != 1 || info.value != 1) {
            Failures.illegalArgument(MessageTypes.concat("BooleanFlagDelegate can work only with boolean flags (bitWidth = 1 and value = 1), but ", info,
                    " was passed"));
            throw null;
        }
    }

    public MultiHolder(Blockable owner) {
        this.kind = 9;
        this.first = new AtomicInteger(0);
        this.second = new AtomicBoolean(false);
    }

    public MultiHolder(String name, Set set) {
        this.kind = 12;
        name.getClass();
        this.first = name;
        this.second = set;
    }

    public MultiHolder(Context context, HttpDataSourceFactory factory) {
        this.kind = 11;
        this.first = context.getApplicationContext();
        this.second = factory;
    }

    public MultiHolder(LinkedHashMap map, String name) {
        this.kind = 20;
        this.first = map;
        this.second = name;
        HolderInitializer initializer = new HolderInitializer(this, (byte) 3);
        new LazyValue(initializer);
    }

    public MultiHolder(ByteRegion region, int[] offset) {
        this.kind = 22;
        this.first = ByteUtil.toByteArray(region);
        this.second = offset;
    }

    public MultiHolder(CameraController controller, ActionModeCallback2 callback) {
        this.kind = 5;
        this.second = controller;
        this.first = callback;
    }

// ---- MultiHolder.java, lines 152-160 ----
            case 4:
                this.first = Choreographer.getInstance();
                this.second = Looper.myLooper();
                return;
            case 14:
                ByteArrayOutputStream stream = new ByteArrayOutputStream(512);
                this.first = stream;
                this.second = new DataOutputStream(stream);
                return;
// ---- MultiHolder.java, lines 166-192 ----
            case 17:
                // Hex digit table and its reverse lookup (upper case maps like lower case)
                byte[] digits = new byte[]{48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
                this.first = digits;
                byte[] table = new byte[128];
                this.second = table;
                int index = 0;
                for (int i = 0; i < 128; ++i) {
                    table[i] = -1;
                }
                while (index < digits.length) {
                    table[digits[index]] = ((byte) index);
                    ++index;
                }
                table[65] = table[97];
                table[66] = table[98];
                table[67] = table[99];
                table[68] = table[100];
                table[69] = table[101];
                table[70] = table[102];
                return;
            case 10:
                return;
            case 23:
                this.first = new AtomicInteger();
                this.second = new AtomicInteger();
                return;
// ---- MultiHolder.java, lines 279-474 ----
    @Override
    public final SessionHandle createSession(int id, int type) {
        if (type != 1) {
            return type != 2 ? EmptySession.EMPTY : ((SessionImpl) this.first);
        } else {
            return ((SessionImpl) this.second);
        }
    }

    @Override
    public final void setListener(ControllerListener listener) {
        listener.getClass();
    }

    public final InstallationResponse readRegistration() {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        JSONObject object;
        try {
            try (FileInputStream input = new FileInputStream(this.getPersistenceFile())) {
                while (true) {
                    int read = input.read(buffer, 0, 16384);
                    if (read < 0) {
                        object = new JSONObject(output.toString());
                        break;
                    }
                    output.write(buffer, 0, read);
                }
            }
        } catch (IOException | JSONException e) {
            object = new JSONObject();
        }
        String fid = object.optString("", null);
        int status = object.optInt("Status", 0);
        String authToken = object.optString("AuthToken", null);
        String refreshToken = object.optString("RefreshToken", null);
        long tokenCreationEpochInSecs = object.optLong("TokenCreationEpochInSecs", 0L);
        long expiresInSecs = object.optLong("ExpiresInSecs", 0L);
        String fisError = object.optString("FisError", null);
        int defaultStatus = InstallationResponse.DEFAULT_STATUS;
        byte setFlags = (byte) ((byte) (0 | 2) | 1);
        int registrationStatus = MessageTypes.registrationStatuses(5)[status];
        if (registrationStatus != 0) {
            byte flags = (byte) ((byte) (setFlags | 2) | 1);
            if (flags == 3 && registrationStatus != 0) {
                return new InstallationResponse(fid, registrationStatus, authToken, refreshToken, expiresInSecs, tokenCreationEpochInSecs, fisError);
            }

            StringBuilder builder = new StringBuilder();
            if (registrationStatus == 0) {
                builder.append(" registrationStatus");
            }

            if ((flags & 1) == 0) {
                builder.append(" expiresInSecs");
            }

            if ((flags & 2) == 0) {
                builder.append(" tokenCreationEpochInSecs");
            }

            Failures.failWith(CodeMapper.joinWithBuilder("Missing required properties:", builder));
            return null;
        }

        ErrorUtils.failNPE("Null registrationStatus");
        return null;
    }

    public final void unblock2() {
        Object object = this;
        synchronized(object) {
            ((AtomicInteger)this.first).decrementAndGet();
            if(((AtomicInteger)this.first).get() < 0) {
                throw new IllegalStateException("Unbalanced call to unblock() detected.");
            }
        }
    }

    public final String getGservicesValue(String s) {
        Context first = (Context) this.first;
        if (first == null) return null;

        // Gservices can only be read once the user is unlocked (direct boot)
        check: {
            if (!ProtocolHelpers.ready) {
                int unlocked;
                synchronized (ProtocolHelpers.class) {
                    if (ProtocolHelpers.ready) {
                        break check;
                    }
                    int attempt = 1;
                    while (true) {
                        unlocked = 0;
                        if (attempt <= 2) {
                            UserManager a = ProtocolHelpers.userManager;
                            if (a == null) {
                                a = first.getSystemService(UserManager.class);
                                ProtocolHelpers.userManager = a;
                            }
                            if (a == null) {
                                unlocked = 1;
                                break;
                            }
                            try {
                                if (a.isUserUnlocked() || !a.isUserRunning(android.os.Process.myUserHandle())) {
                                    unlocked = 1;
                                }
                            } catch (NullPointerException e) {
                                Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e);
                                ProtocolHelpers.userManager = null;
                                attempt++;
                                continue;
                            }
                        }
                        if (unlocked != 0) {
                            ProtocolHelpers.userManager = null;
                        }
                        break;
                    }
                    if (unlocked != 0) {
                        ProtocolHelpers.ready = true;
                    }
                }
                if (unlocked == 0) {
                    return null;
                }
            }
        }

        try {
            TaggedHolder3 loader = new TaggedHolder3(this, s, (byte) 24);
            Object value;
            try {
                value = loader.compute();
            } catch (SecurityException e) {
                long identity = Binder.clearCallingIdentity();
                try {
                    value = loader.compute();
                } finally {
                    Binder.restoreCallingIdentity(identity);
                }
            }
            return (String) value;
        } catch (IllegalStateException | SecurityException | NullPointerException e) {
            Log.e("GservicesLoader", "Unable to read GServices for: ".concat(String.valueOf(s)), e);
        }

        return null;
    }

    @Override
    public final boolean onActionItemClicked(ActionModeBase mode, MenuItem item) {
        return ((ActionModeCallback2) this.first).onActionItemClicked(mode, item);
    }

    @Override
    public final void onDestroyActionMode(ActionModeBase mode) {
        ((ActionModeCallback2) this.first).onDestroyActionMode(mode);
        CameraController controller = (CameraController) this.second;
        if (controller.actionModeTrigger != null)
            controller.window.getDecorView().removeCallbacks(controller.hideActionModeRunnable);

        if (controller.actionModeView != null) {
            PropertyAnimation fade = controller.fadeAnimation;
            if (fade != null)
                fade.cancel();

            PropertyAnimation animation = ContentSender.animate(controller.actionModeView);
            animation.alpha(0.0F);
            controller.fadeAnimation = animation;
            animation.setListener(new FadeEndListener(this, (byte) 2));
        }

        controller.supportCallback.onSupportActionModeFinished(controller.actionMode);
        controller.actionMode = null;
        View contentView = controller.contentView;
        WeakHashMap animators = ContentSender.animators;
        contentView.requestApplyInsets();
        controller.dispatchPendingState();
    }

    @Override
    public final void readInto(ReadableStream stream, int length) throws IOException {
        int[] offset = (int[]) this.second;
        try {
            stream.read((byte[]) this.first, offset[0], length);
            offset[0] += length;
        } finally {
            stream.close();
        }
    }

    @Override
    public final void close2() {
    }
// ---- MultiHolder.java, lines 489-530 ----
    @Override
    public final boolean onCreateActionMode(ActionModeBase mode, ActionMenu menu) {
        return ((ActionModeCallback2) this.first).onCreateActionMode(mode, menu);
    }

    @Override
    public final Sequence3 createRequest(RequestSpec request, RequestOptions options) {
        Object defaultKind = TaggedWrapper.DEFAULT_KIND;
        ((RequestFactory) this.first).getClass();
        RequestPair pair = new RequestPair(request, options);
        List list = (List) this.second;
        return new TaggedWrapper(pair, list, (byte) 19);
    }

    @Override
    public final boolean onPrepareActionMode(ActionModeBase mode, ActionMenu menu) {
        View contentView = ((CameraController) this.second).contentView;
        WeakHashMap animators = ContentSender.animators;
        contentView.requestApplyInsets();
        return ((ActionModeCallback2) this.first).onPrepareActionMode(mode, menu);
    }

    @Override
    public final Object get() {
        ApplicationInfo2 info = (ApplicationInfo2)((BaseMarkerInterface)MultiHolder.this.first).get();
        TaskScheduler scheduler = (TaskScheduler)((MultiRoleAdapter)MultiHolder.this.second).payload;
        return new CompositeResult(info, scheduler);
    }

    public final boolean tryBlock() {
        Object object = this;
        synchronized(object) {
            if(((AtomicBoolean)this.second).get()) {
                return false;
            }
            else {
                ((AtomicInteger)this.first).incrementAndGet();
                return true;
            }
        }
    }

// ---- MultiHolder.java, lines 537-541 ----
    @Override
    public final Sequence3 createEmptyRequest() {
        return new TaggedWrapper(((RequestFactory) this.first).createEmptyRequest(), (List)this.second, (byte)19);
    }

// ---- MultiHolder.java, lines 551-552 ----
            case 11:
                return new ContextDataSource((Context) this.first, ((HttpDataSourceFactory) this.second).createDataSource());
// ---- MultiHolder.java, lines 558-596 ----
    /** Decodes the first {@code length} hex characters of {@code text}. */
    public final byte[] decodeHex(int length, String text) {
        byte[] table = (byte[]) this.second;
        if(length < 0 || text.length() - length < 0) {
            Failures.require("invalid offset and/or length specified");
            return null;
        }
        else if((length & 1) != 0) {
            ErrorLog.warn("a hexadecimal encoding must have an even number of characters");
            return null;
        }
        else {
            int size = length >>> 1;
            byte[] result = new byte[size];
            int position = 0;
            for(int index = 0; index < size; ++index) {
                int next = position + 1;
                char highChar = text.charAt(position);
                byte low = -1;
                byte high = highChar >= '\0' && highChar < table.length ? table[highChar] : (byte) -1;

                position += 2;
                char lowChar = text.charAt(next);
                if(lowChar >= '\0' && lowChar < table.length) {
                    low = table[lowChar];
                }

                int value = high << 4 | low;
                if(value < 0) {
                    ErrorLog.warn("invalid characters encountered in Hex string");
                    return null;
                }
                result[index] = ((byte) value);
            }

            return result;
        }
    }

// ---- MultiHolder.java, lines 602-663 ----
    @Override
    public final StackTraceElement[] trimStackTrace(StackTraceElement[] stackTraceElementArray) {
        int index;
        StackTraceElement[] trimmed;
        if (stackTraceElementArray.length <= 1024) {
            trimmed = stackTraceElementArray;
        }
        else {
            StackTrimmer[] chain = (StackTrimmer[]) this.first;
            trimmed = stackTraceElementArray;
            index = 0;

            while(index < 1) {
                StackTrimmer stackTrimmer = chain[index];
                if (trimmed.length <= 1024) {
                    break;
                }
                trimmed = stackTrimmer.trimStackTrace(stackTraceElementArray);
                index++;
            }

            if (trimmed.length > 1024) {
                trimmed = ((FallbackStackTrimmer) this.second).trimStackTrace(trimmed);
            }
        }


        return trimmed;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public final byte[] encodeEvent(EventEntry entry) {
        DataOutputStream output = (DataOutputStream) this.second;
        ByteArrayOutputStream buffer = (ByteArrayOutputStream) this.first;
        buffer.reset();
        try {
            output.writeBytes(entry.scheme);
            output.writeByte(0);
            output.writeBytes(entry.value);
            output.writeByte(0);
            output.writeLong(entry.duration);
            output.writeLong(entry.id);
            output.write(entry.payload);
            output.flush();
            return buffer.toByteArray();
        } catch (IOException e) {
            ErrorLog.propagate(e);
            return null;
        }
    }

    public final boolean matchesFlag(PropertySource source, Object obj) {
        source.getClass();
        BitFieldInfo bitInfo = (BitFieldInfo) this.second;
        int value = ((Number)((IntAccessor) this.first).get(obj)).intValue();
        int mask = value >>> bitInfo.offset & (1 << bitInfo.bitWidth) - 1;
        return mask == bitInfo.value;
    }

// ---- MultiHolder.java, lines 670-746 ----
    public final String getProperty() {
        try {
            LinkedHashMap map = (LinkedHashMap)MultiHolder.this.first;
            String name = (String)MultiHolder.this.second;
            String value = (String)map.get(name);
            if(value != null) {
                return value;
            }
            else {
                StringBuilder message = new StringBuilder("Property ");
                message.append(name);
                message.append(" not found.");
                throw new ConfigException(message.toString(), (Throwable)null, (byte) 0);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void writeRegistration(InstallationResponse response) {
        JSONObject object = new JSONObject();

        try {
            object.put("", response.fid);
            object.put("Status", MessageTypes.statusName(response.registrationStatus));
            object.put("AuthToken", response.authToken);
            object.put("RefreshToken", response.refreshToken);
            object.put("TokenCreationEpochInSecs", response.tokenCreationEpochInSecs);
            object.put("ExpiresInSecs", response.expiresInSecs);
            object.put("FisError", response.fisError);
            InstallationsHelper helper = (InstallationsHelper) this.second;
            helper.ensureInitialized();


            File file = File.createTempFile("PersistedInstallation", "tmp", helper.context.getFilesDir());
            try (FileOutputStream stream = new FileOutputStream(file)) {
                stream.write(object.toString().getBytes("UTF-8"));
            }
            if(file.renameTo(this.getPersistenceFile())) {
                return;
            }

            throw new IOException("unable to rename the tmpfile to PersistedInstallation");
        }
        catch(JSONException e) {
        }
        catch(IOException e) {
        }
    }

    public final void onAnalyticsEvent(int id, Bundle extras) {
        Locale locale = Locale.US;
        String message = "Analytics listener received message. ID: " + id + ", Extras: " + extras;
        if(Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, (Throwable) null);
        }

        String name = extras.getString("name");
        if(name != null) {
            Bundle bundle = extras.getBundle("params");
            Bundle params = bundle;
            if(bundle == null) {
                params = new Bundle();
            }

            EventLogger logger;
            if ("".equals(params.getString(""))) {
                logger = (PrimaryEventLogger) this.first;
            } else {
                logger = (SecondaryEventLogger) this.second;
            }
            if(logger != null) {
                logger.logEvent(name, params);
            }
        }
    }

// ---- MultiHolder.java, lines 761-822 ----
    public final File getPersistenceFile() {
        if ((File) this.first == null) {
            synchronized (this) {
                if ((File) this.first == null) {
                    String fileName = "PersistedInstallation." + ((InstallationsHelper) this.second).getAppId() + ".json";
                    InstallationsHelper helper = (InstallationsHelper) this.second;
                    helper.ensureInitialized();
                    File noBackupFilesDir = helper.context.getNoBackupFilesDir();
                    File file = new File(noBackupFilesDir, fileName);
                    this.first = file;
                    if (file.exists()) {
                        return (File) this.first;
                    }
                    InstallationsHelper legacyHelper = (InstallationsHelper) this.second;
                    legacyHelper.ensureInitialized();
                    File filesDir = legacyHelper.context.getFilesDir();
                    File legacyFile = new File(filesDir, fileName);
                    // Move a file left in the backed-up directory to the no-backup one
                    if (legacyFile.exists() && !legacyFile.renameTo((File) this.first)) {
                        Log.e("PersistedInstallation", "Unable to move the file from back up to non back up directory",
                                new IOException("Unable to move the file from back up to non back up directory"));
                        return legacyFile;
                    }
                }
            }
        }

        return ((File) this.first);
    }

    public final ArrayList getListProperty() {
        try {
            LinkedHashMap map = (LinkedHashMap)MultiHolder.this.first;
            String name = (String)MultiHolder.this.second;
            String size = (String)map.get(PropertyKeys.key(name, "size"));
            if(size == null) {
                throw new ConfigException(Texts.join("Property ", name, ".size not found."), null, (byte) 0);
            }

            IntSpan range = RangeUtil.until(0, Integer.parseInt(size));
            ArrayList items = new ArrayList<>(CollectionUtils2.sizeOf(range, 10));

            Iterator collectionItems = range.iterator();
            String key;
            while (true) {
                IntRangeIterator iterator = (IntRangeIterator) collectionItems;
                if (!iterator.hasNextValue) {
                    return items;
                }
                key = PropertyKeys.key(name, String.valueOf(iterator.nextInt()));
                String value = (String)map.get(key);
                if(value == null) {
                    break;
                }

                items.add(value);
            }
            throw new ConfigException(Texts.join("Property ", key, " not found."), null, (byte) 0);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    // Moved from MultiHolder.java (screens-5): appcompat action-mode callback wrapper, request factory,
    // component getter and counter-guard roles (library internals).
    @Override
    public final boolean onCreateActionMode(ActionModeBase mode, ActionMenu menu) {
        return ((ActionModeCallback2) this.first).onCreateActionMode(mode, menu);
    }

    @Override
    public final Sequence3 createRequest(RequestSpec request, RequestOptions options) {
        Object defaultKind = TaggedWrapper.DEFAULT_KIND;
        ((RequestFactory) this.first).getClass();
        RequestPair pair = new RequestPair(request, options);
        List list = (List) this.second;
        return new TaggedWrapper(pair, list, (byte) 19);
    }

    @Override
    public final boolean onPrepareActionMode(ActionModeBase mode, ActionMenu menu) {
        View contentView = ((CameraController) this.second).contentView;
        WeakHashMap animators = ContentSender.animators;
        contentView.requestApplyInsets();
        return ((ActionModeCallback2) this.first).onPrepareActionMode(mode, menu);
    }

    @Override
    public final Object get() {
        ApplicationInfo2 info = (ApplicationInfo2)((BaseMarkerInterface)MultiHolder.this.first).get();
        CoroutineContext scheduler = (CoroutineContext)((MultiRoleAdapter)MultiHolder.this.second).payload;
        return new CompositeResult(info, scheduler);
    }

    public final boolean tryBlock() {
        Object object = this;
        synchronized(object) {
            if(((AtomicBoolean)this.second).get()) {
                return false;
            }
            else {
                ((AtomicInteger)this.first).incrementAndGet();
                return true;
            }
        }
    }

}
