// The rest of CameraControl: library internals merged into it (kotlin-reflect's class deserializer: class lookup over a package fragment's class protos; Material's snackbar manager, media3's subtitle cue parser, emoji2 metadata, appcompat action-mode wrapper, ViewModel store, CameraX size quirks, rx single observer, coroutine channel scope, notification builder, kotlin-reflect not-found classes); and the Dahua RPC2 PTZ/command role (ctor(Context, CameraSettings) and its methods: nothing constructs it, its CameraCommands driver is not in the sources); and the Wyze access-token refresh callback (onFailure/onResponse, lv2: nothing constructs it, the refresh request is not in the sources); not built.
package unnamed;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.HttpUrl;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.camera.camera2.compat.quirk.ExcludedSupportedSizesQuirk;
import androidx.camera.camera2.compat.quirk.ExtraSupportedOutputSizeQuirk;
import androidx.core.graphics.drawable.IconCompat;

import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.scanner.QrScannerActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.Inflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One holder with four untyped slots whose meaning depends on the constructor that filled them.
 * Each method casts the slots to the types its own constructor stored. Calling it on an instance
 * built by another constructor fails with a cast or null error.
 */
public final class CameraControl
        implements CameraCommands, ClassDataLookup, FrameAnalyzer, Callback, CueParser, SingleCallback,
        SupportActionModeCallback, InstanceProvider {
    /**
     * Presized from the class count, with at least 16 slots. A later class with the same id
     * replaces the earlier value.
     */
    public CameraControl(PackageFragmentData fragment, NameResolverInfo nameResolver, BinaryVersionInfo version,
                         ClassSourceFunction classSource) {
        this.owner = nameResolver;
        this.settings = version;
        this.session = classSource;
        Iterable classes = fragment.classList;
        classes.getClass();
        int capacity = MapUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(classes, 10));
        int initialCapacity = capacity < 16 ? 16 : capacity;
        Map byClassId = new LinkedHashMap<>(initialCapacity);
        for (Object item : classes) {
            ClassProto classProto = (ClassProto) item;
            byClassId.put(NameResolverUtils.classIdOf((NameResolverInfo) this.owner, classProto.fqName), item);
        }
        this.pending = byClassId;
    }
    public final ClassDescriptorInfo getClassDescriptor(ClassKey classKey, List typeParameterCounts) {
        classKey.getClass();
        return (ClassDescriptorInfo) ((MemoizedLookup) this.pending).invoke(new ClassRequest(classKey, typeParameterCounts));
    }
    /**
     * null when the class id is not in this fragment.
     */
    @Override
    public final ClassDataResult findClassData(ClassKey classKey) {
        classKey.getClass();
        ClassProto classProto = (ClassProto) ((LinkedHashMap) this.pending).get(classKey);
        if (classProto == null) {
            return null;
        }
        return new ClassDataResult((NameResolverInfo) this.owner, classProto, (BinaryVersionInfo) this.settings,
                (SourceElementInfo) ((ClassSourceFunction) this.session).invoke(classKey));
    }
    public static CameraControl instance;
    public CameraControl(StorageProvider storage, ModuleInfo module) {
        module.getClass();
        this.owner = storage;
        this.settings = module;
        this.session = storage.createMemoized(new NotFoundClassesLambda(this, (byte) 0));
        this.pending = storage.createMemoized(new NotFoundClassesLambda(this, (byte) 1));
    }
    /**
     * Mode 17 builds the snackbar manager with a main-looper handler, and getInstance uses it.
     * Mode 23 fills all four slots with fresh containers. Any other mode builds the subtitle
     * parser state; its Inflater slot stays null until parse needs it.
     */
    public CameraControl(byte mode) {
        switch (mode) {
            case 17:
                this.owner = new Object();
                this.settings = new Handler(Looper.getMainLooper(), new SnackbarHandlerCallback(this, (byte) 0));
                return;
            case 23:
                this.owner = new SmallMap(0);
                this.settings = new SparseArray<>();
                this.session = new ItemQueue();
                this.pending = new SmallMap(0);
                return;
            default:
                this.owner = new ParsableBytes();
                this.settings = new ParsableBytes();
                this.session = new CueBuilder((byte) 0);
                return;
        }
    }
    public CameraControl(Object first, Object second, Object third, Object fourth) {
        this.owner = first;
        this.settings = second;
        this.session = third;
        this.pending = fourth;
    }
    public CameraControl(CameraInfoSource cameraInfo) {
        this.owner = cameraInfo;
        this.settings = (ExcludedSupportedSizesQuirk) QuirkRegistry.current().get(ExcludedSupportedSizesQuirk.class);
        this.session = (ExtraSupportedOutputSizeQuirk) QuirkRegistry.current().get(ExtraSupportedOutputSizeQuirk.class);
        this.pending = new SizeCalculator(cameraInfo);
    }
    public CameraControl(Context context, ActionMode.Callback callback) {
        this.settings = context;
        this.owner = callback;
        this.session = new ArrayList<>();
        this.pending = new MenuCache(0);
    }
    public CameraControl(ModelStore store, ModelFactory factory, ModelExtras extras) {
        store.getClass();
        factory.getClass();
        extras.getClass();
        this.owner = store;
        this.settings = factory;
        this.session = extras;
        this.pending = new LockObject((byte) 18);
    }
    /**
     * The channel has unlimited capacity. The completion hook is registered only when the scope's
     * context has a job.
     */
    public CameraControl(ScopeHolder scope, CompletionSource completion, ActionSource source, ChannelOptions options) {
        this.owner = scope;
        this.settings = options;
        this.session = Channels.create(Integer.MAX_VALUE, null, null, 6);
        this.pending = new StateContainer((byte) 3);
        JobHandle job = (JobHandle) scope.coroutineContext.get(JobKeys.JOB);
        if (job != null) {
            job.invokeOnCompletion(new CompletionLambda(completion, this, source, (byte) 5));
        }
    }
    public CameraControl(RenderSource source, RenderTarget target, RenderConfig config) {
        this.owner = source;
        this.settings = target;
        this.session = config;
    }
    /**
     * The first terminal signal wins. session flips once; later errors go to ErrorHooks.report and
     * later successes are dropped.
     */
    public CameraControl(SingleCallback downstream, DisposableGroup disposables, AtomicBoolean done) {
        this.settings = downstream;
        this.owner = disposables;
        this.session = done;
    }
    public CameraControl(StateContainer container, WorkLauncher launcher) {
        this.owner = container;
        this.settings = launcher;
        this.session = new Object();
        this.pending = new LinkedHashMap<>();
    }
    public CameraControl(ListItem item, SizeCalculator calculator, BinaryImage image, SelectionInfo selection) {
        ImmutableItemList items;
        if (item != null) {
            items = ImmutableItemList.of(item);
        } else {
            ItemIterator iterator = ImmutableItemList.DEFAULT_ITERATOR;
            items = ListItem.EMPTY;
        }
        this.owner = items;
        this.settings = calculator;
        this.session = image;
        this.pending = selection;
    }
    public CameraControl(FlagLayout layout, boolean[] flags) {
        this.owner = layout;
        this.settings = flags;
        int size = layout.size;
        this.session = new boolean[size];
        this.pending = new boolean[size];
    }
    /**
     * Copies a notification description into a platform Notification.Builder held in settings,
     * with owner as the context. pending collects the extras that are also written to spec.extras.
     */
    public CameraControl(NotificationSpec spec) {
        this.pending = new Bundle();
        this.session = spec;
        Context context = spec.context;
        ArrayList invisibleActions = spec.invisibleActions;
        this.owner = context;
        String channelId = spec.channelId;
        Notification.Builder builder = new Notification.Builder((Context) this.owner, channelId);
        this.settings = builder;
        Notification notification = spec.notification;
        Notification.Builder configured = builder.setWhen(notification.when)
                .setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView).setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS);
        // Flag bits of the template notification: 0x2 ongoing, 0x8 alert only once, 0x10
        // auto-cancel, 0x80 high priority, passed as the full-screen flag.
        int ongoingFlag = notification.flags & 2;
        int iconResId = 0;
        configured.setOngoing(ongoingFlag != 0).setOnlyAlertOnce((notification.flags & 8) != 0)
                .setAutoCancel((notification.flags & 0x10) != 0)
                .setDefaults(notification.defaults).setContentTitle(spec.contentTitle).setContentText(spec.contentText)
                .setContentInfo(null)
                .setContentIntent(spec.contentIntent).setDeleteIntent(notification.deleteIntent)
                .setFullScreenIntent(null, (notification.flags & 0x80) != 0)
                .setNumber(0).setProgress(0, 0, false);
        IconCompat largeIcon = spec.largeIcon;
        builder.setLargeIcon(largeIcon == null ? null : IconConverter.toIcon(largeIcon, (Context) this.owner));
        builder.setSubText(null).setUsesChronometer(false).setPriority(spec.priority);
        for (ActionSpec action : (ArrayList<ActionSpec>) spec.actions) {
            IconCompat actionIcon = action.getIcon();
            Bundle actionExtras = action.extras;
            Notification.Action.Builder actionBuilder = new Notification.Action.Builder(actionIcon != null
                    ? IconConverter.toIcon(actionIcon, null) : null, action.title, action.actionIntent);
            // Each action gets a new bundle, so the action's own extras bundle is not changed.
            Bundle bundle = new Bundle(actionExtras);
            bundle.putBoolean("android.support.allowGeneratedReplies", true);
            actionBuilder.setAllowGeneratedReplies(true);
            bundle.putInt("android.support.action.semanticAction", 0);
            actionBuilder.setSemanticAction(0);
            int sdk = Build.VERSION.SDK_INT;
            // These setters exist only from the given API levels and are skipped on older devices.
            if (sdk >= 29) {
                NotificationApi29.applyContextual(actionBuilder);
            }
            if (sdk >= 31) {
                NotificationApi31.applyAuthenticationRequired(actionBuilder);
            }
            if (sdk >= 37) {
                NotificationApi37.configureActionStart(actionBuilder);
                NotificationApi37.configureActionEnd(actionBuilder);
            }
            bundle.putBoolean("android.support.action.showsUserInterface", action.showsUserInterface);
            actionBuilder.addExtras(bundle);
            ((Notification.Builder) this.settings).addAction(actionBuilder.build());
        }
        Bundle extras = spec.extras;
        if (extras != null) {
            ((Bundle) this.pending).putAll(extras);
        }
        ((Notification.Builder) this.settings).setShowWhen(spec.showWhen);
        ((Notification.Builder) this.settings).setLocalOnly(spec.localOnly);
        ((Notification.Builder) this.settings).setGroup(spec.groupKey);
        ((Notification.Builder) this.settings).setSortKey(spec.sortKey);
        ((Notification.Builder) this.settings).setGroupSummary(spec.groupSummary);
        ((Notification.Builder) this.settings).setCategory(spec.category);
        ((Notification.Builder) this.settings).setColor(spec.color);
        ((Notification.Builder) this.settings).setVisibility(spec.publicVisible ? 1 : 0);
        ((Notification.Builder) this.settings).setPublicVersion(null);
        ((Notification.Builder) this.settings).setSound(notification.sound, notification.audioAttributes);
        ArrayList people = spec.people;
        if (people != null && !people.isEmpty()) {
            for (String person : (ArrayList<String>) people) {
                ((Notification.Builder) this.settings).addPerson(person);
            }
        }
        // Invisible actions are not added to the builder. They are stored as bundles keyed "0",
        // "1", … under invisible_actions inside android.car.EXTENSIONS.
        if (invisibleActions.size() > 0) {
            Bundle specExtras = spec.extras;
            if (specExtras == null) {
                specExtras = new Bundle();
                spec.extras = specExtras;
            }
            Bundle carExtensions = specExtras.getBundle("android.car.EXTENSIONS");
            if (carExtensions == null) {
                carExtensions = new Bundle();
            }
            // carExtensions may be the very bundle already in spec.extras and is changed in place;
            // the copy goes to pending.
            Bundle carExtensionsCopy = new Bundle(carExtensions);
            Bundle actionsBundle = new Bundle();
            int index = 0;
            while (index < invisibleActions.size()) {
                String key = Integer.toString(index);
                ActionSpec action = (ActionSpec) invisibleActions.get(index);
                Bundle actionBundle = new Bundle();
                IconCompat actionIcon = action.getIcon();
                Bundle actionExtras = action.extras;
                if (actionIcon != null) {
                    // iconResId is reset to 0 after each action, so an action without an icon does
                    // not carry the previous one's id.
                    iconResId = actionIcon.getResId();
                }
                actionBundle.putInt("icon", iconResId);
                actionBundle.putCharSequence("title", action.title);
                actionBundle.putParcelable("actionIntent", action.actionIntent);
                Bundle extrasCopy = new Bundle(actionExtras);
                extrasCopy.putBoolean("android.support.allowGeneratedReplies", true);
                actionBundle.putBundle("extras", extrasCopy);
                actionBundle.putParcelableArray("remoteInputs", null);
                actionBundle.putBoolean("showsUserInterface", action.showsUserInterface);
                actionBundle.putInt("semanticAction", 0);
                actionsBundle.putBundle(key, actionBundle);
                index++;
                iconResId = 0;
            }
            carExtensions.putBundle("invisible_actions", actionsBundle);
            carExtensionsCopy.putBundle("invisible_actions", actionsBundle);
            Bundle targetExtras = spec.extras;
            if (targetExtras == null) {
                targetExtras = new Bundle();
                spec.extras = targetExtras;
            }
            targetExtras.putBundle("android.car.EXTENSIONS", carExtensions);
            ((Bundle) this.pending).putBundle("android.car.EXTENSIONS", carExtensionsCopy);
        }
        ((Notification.Builder) this.settings).setExtras(spec.extras);
        ((Notification.Builder) this.settings).setRemoteInputHistory((CharSequence[]) null);
        ((Notification.Builder) this.settings).setBadgeIconType(spec.badgeIconType);
        ((Notification.Builder) this.settings).setSettingsText(null);
        ((Notification.Builder) this.settings).setShortcutId(null);
        ((Notification.Builder) this.settings).setTimeoutAfter(0L);
        ((Notification.Builder) this.settings).setGroupAlertBehavior(0);
        // With a channel id set, sound, defaults, lights and vibration are cleared, because the
        // channel supplies them.
        if (!TextUtils.isEmpty(spec.channelId)) {
            ((Notification.Builder) this.settings).setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
        }
        // A non-empty personList is not supported and throws.
        Iterator iterator = spec.personList.iterator();
        if (iterator.hasNext()) {
            throw TextHelpers.unexpectedElement(iterator);
        }
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 29) {
            NotificationApi29.setAllowSystemGeneratedContextualActions((Notification.Builder) this.settings,
                    spec.allowContextualActions);
            NotificationApi29.clearBubbleMetadata((Notification.Builder) this.settings);
        }
        if (sdk >= 36) {
            NotificationApi36.applyDefaults((Notification.Builder) this.settings);
        }
    }
    /**
     * Builds the emoji lookup from a flat metadata table: owner is the table, pending the
     * typeface, session the root of the lookup tree. settings holds each entry's id as a code
     * point.
     */
    public CameraControl(Typeface typeface, EmojiMetadataList metadataList) {
        this.pending = typeface;
        this.owner = metadataList;
        this.session = new EmojiNode(1024);
        // Field 6 is a vector stored as a relative offset to a 4-byte length. An absent field
        // (offset 0) counts as zero entries.
        int listOffset = metadataList.fieldOffset(6);
        int count;
        if (listOffset != 0) {
            int vectorRef = listOffset + metadataList.position;
            int vectorStart = ((ByteBuffer) metadataList.buffer).getInt(vectorRef) + vectorRef;
            count = ((ByteBuffer) metadataList.buffer).getInt(vectorStart);
        } else {
            count = 0;
        }
        // Two chars per entry leave room for an id above U+FFFF, which Character.toChars writes as
        // a surrogate pair at index*2.
        this.settings = new char[count << 1];
        int secondOffset = metadataList.fieldOffset(6);
        int itemCount;
        if (secondOffset != 0) {
            int vectorRef = secondOffset + metadataList.position;
            int vectorStart = ((ByteBuffer) metadataList.buffer).getInt(vectorRef) + vectorRef;
            itemCount = ((ByteBuffer) metadataList.buffer).getInt(vectorStart);
        } else {
            itemCount = 0;
        }
        for (int index = 0; index < itemCount; index++) {
            EmojiMetadata metadata = new EmojiMetadata(this, index);
            EmojiMetadataItem item = metadata.getMetadataItem();
            int idOffset = item.fieldOffset(4);
            Character.toChars(idOffset != 0 ? ((ByteBuffer) item.buffer).getInt(idOffset + item.position) : 0,
                    (char[]) this.settings, index << 1);
            EmojiMetadataItem lengthItem = metadata.getMetadataItem();
            int codepointsOffset = lengthItem.fieldOffset(16);
            int codepointsLength;
            if (codepointsOffset != 0) {
                int vectorRef = codepointsOffset + lengthItem.position;
                int vectorStart = ((ByteBuffer) lengthItem.buffer).getInt(vectorRef) + vectorRef;
                codepointsLength = ((ByteBuffer) lengthItem.buffer).getInt(vectorStart);
            } else {
                codepointsLength = 0;
            }
            // Every entry needs at least one code point; an empty sequence fails here instead of
            // being inserted over 0..-1.
            Checks.checkArgument("invalid metadata codepoint length", codepointsLength > 0);
            EmojiNode root = (EmojiNode) this.session;
            EmojiMetadataItem endItem = metadata.getMetadataItem();
            int endOffset = endItem.fieldOffset(16);
            int endLength;
            if (endOffset != 0) {
                int vectorRef = endOffset + endItem.position;
                int vectorStart = ((ByteBuffer) endItem.buffer).getInt(vectorRef) + vectorRef;
                endLength = ((ByteBuffer) endItem.buffer).getInt(vectorStart);
            } else {
                endLength = 0;
            }
            root.put(metadata, 0, endLength - 1);
        }
    }
    /**
     * Created on the first call and reused after.
     */
    public static CameraControl getInstance() {
        CameraControl current = instance;
        if (current == null) {
            current = new CameraControl((byte) 17);
            instance = current;
        }
        return current;
    }
    /**
     * Removes the record's timeouts and posts message 1 with the event as arg1. Returns false when
     * the callback is gone.
     */
    public final boolean sendDelayedMessage(SnackbarRecord record, int event) {
        SnackbarCallbackRef callback = (SnackbarCallbackRef) record.callback.get();
        if (callback != null) {
            ((Handler) this.settings).removeCallbacksAndMessages(record);
            Handler handler = SnackbarHost.HANDLER;
            handler.sendMessage(handler.obtainMessage(1, event, 0, callback.token));
            return true;
        }
        return false;
    }
    /**
     * Duration -2 means no timer. -1 becomes 1500 ms, 0 and other negatives become 2750 ms, and
     * positive values are used as milliseconds. Earlier timeouts for the record are removed, so
     * only one is ever pending.
     */
    public final void scheduleDismiss(SnackbarRecord record) {
        Handler handler = (Handler) this.settings;
        int duration = record.duration;
        if (duration == -2) {
            return;
        }
        if (duration <= 0) {
            if (duration == -1) {
                duration = 1500;
            } else {
                duration = 2750;
            }
        }
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), duration);
    }
    @Override
    public final boolean onActionItemClicked(SupportActionMode mode, MenuItem item) {
        return ((ActionMode.Callback) this.owner).onActionItemClicked(this.getMenuWrapper(mode),
                new MenuItemWrapper((Context) this.settings, (SupportMenuItem) item));
    }
    @Override
    public final void onDestroyActionMode(SupportActionMode mode) {
        ((ActionMode.Callback) this.owner).onDestroyActionMode(this.getMenuWrapper(mode));
    }
    public final void cancelTask(DelayedTask task) {
        task.getClass();
        Runnable runnable;
        synchronized (this.session) {
            runnable = (Runnable) ((LinkedHashMap) this.pending).remove(task);
        }
        if (runnable != null) {
            ((Handler) ((StateContainer) this.owner).handler).removeCallbacks(runnable);
        }
    }
    /**
     * Promotes the queued record to current and asks it to show. If its callback is gone, the
     * current slot is left empty.
     */
    public final void dispatchPending() {
        SnackbarRecord next = (SnackbarRecord) this.pending;
        if (next != null) {
            this.session = next;
            this.pending = null;
            SnackbarCallbackRef callback = (SnackbarCallbackRef) next.callback.get();
            if (callback != null) {
                Handler handler = SnackbarHost.HANDLER;
                handler.sendMessage(handler.obtainMessage(0, callback.token));
                return;
            }
            this.session = null;
        }
    }
    /**
     * Menu wrappers are cached per menu builder, so create and prepare hand the callback the same
     * Menu object.
     */
    @Override
    public final boolean onCreateActionMode(SupportActionMode mode, MenuBuilderRef menuBuilder) {
        ActionMode.Callback callback = (ActionMode.Callback) this.owner;
        ActionModeWrapper wrapper = this.getMenuWrapper(mode);
        MenuCache cache = (MenuCache) this.pending;
        Menu menu = (Menu) cache.get(menuBuilder);
        if (menu == null) {
            menu = new MenuWrapper((Context) this.settings, menuBuilder);
            cache.put(menuBuilder, menu);
        }
        return callback.onCreateActionMode(wrapper, menu);
    }
    @Override
    public final boolean onPrepareActionMode(SupportActionMode mode, MenuBuilderRef menuBuilder) {
        ActionMode.Callback callback = (ActionMode.Callback) this.owner;
        ActionModeWrapper wrapper = this.getMenuWrapper(mode);
        MenuCache cache = (MenuCache) this.pending;
        Menu menu = (Menu) cache.get(menuBuilder);
        if (menu == null) {
            menu = new MenuWrapper((Context) this.settings, menuBuilder);
            cache.put(menuBuilder, menu);
        }
        return callback.onPrepareActionMode(wrapper, menu);
    }
    /**
     * Each call builds a new instance from the four providers.
     */
    @Override
    public final Object get() {
        Executor executor = (Executor) ((InstanceProvider) this.owner).get();
        ServiceHandle handle = (ServiceHandle) ((InstanceProvider) this.settings).get();
        ResponseWaiter waiter = (ResponseWaiter) ((ValueSource) this.session).get();
        ServiceHandle secondHandle = (ServiceHandle) ((InstanceProvider) this.pending).get();
        return new CameraControl(executor, handle, waiter, secondHandle);
    }
    /**
     * Wrappers are matched by identity of mode, so the callback sees the same wrapper for every
     * call about one mode.
     */
    public final ActionModeWrapper getMenuWrapper(SupportActionMode mode) {
        ArrayList wrappers = (ArrayList) this.session;
        int size = wrappers.size();
        for (int index = 0; index < size; index++) {
            ActionModeWrapper wrapper = (ActionModeWrapper) wrappers.get(index);
            if (wrapper != null && wrapper.wrappedMode == mode) {
                return wrapper;
            }
        }
        ActionModeWrapper wrapper = new ActionModeWrapper((Context) this.settings, mode);
        wrappers.add(wrapper);
        return wrapper;
    }
    public final void pauseDismiss(SnackbarCallbackRef callback) {
        synchronized (this.owner) {
            if (this.isCurrent(callback)) {
                SnackbarRecord record = (SnackbarRecord) this.session;
                if (!record.paused) {
                    record.paused = true;
                    ((Handler) this.settings).removeCallbacksAndMessages(record);
                }
            }
        }
    }
    /**
     * Resuming schedules the full duration again, not the time that was left.
     */
    public final void resumeDismiss(SnackbarCallbackRef callback) {
        synchronized (this.owner) {
            if (this.isCurrent(callback)) {
                SnackbarRecord record = (SnackbarRecord) this.session;
                if (record.paused) {
                    record.paused = false;
                    this.scheduleDismiss(record);
                }
            }
        }
    }
    /**
     * Runs the task after 5,400,000 ms (90 minutes). The map keeps the latest runnable per task so
     * cancelTask can find it. The map is guarded by the session lock; handler calls happen outside
     * it.
     */
    public final void scheduleTask(DelayedTask task) {
        task.getClass();
        TaskRunnable runnable = new TaskRunnable(this, task, (byte) 17);
        synchronized (this.session) {
            Runnable previous = (Runnable) ((LinkedHashMap) this.pending).put(task, runnable);
        }
        ((Handler) ((StateContainer) this.owner).handler).postDelayed(runnable, 5400000L);
    }
    /**
     * Returns the stored model for key when it has the requested type, reattaching saved state
     * when the factory supports it. Otherwise a new model is created with key added to the extras
     * and stored under key, and any model it replaces is cleared. Everything runs under the
     * pending lock.
     */
    public final ViewModelBase getOrCreateModel(TypeToken modelType, String key) {
        modelType.getClass();
        ViewModelBase model;
        synchronized ((LockObject) this.pending) {
            model = (ViewModelBase) ((ModelStore) this.owner).map.get(key);
            if (modelType.isInstance(model)) {
                ModelFactory factory = (ModelFactory) this.settings;
                if (factory instanceof SavedStateFactory) {
                    SavedStateFactory savedStateFactory = (SavedStateFactory) factory;
                    model.getClass();
                    LifecycleRef lifecycle = savedStateFactory.lifecycle;
                    if (lifecycle != null) {
                        SavedStateRegistryRef registry = savedStateFactory.savedStateRegistry;
                        registry.getClass();
                        SavedStateHelper.attachHandle(model, registry, lifecycle);
                    }
                }
                model.getClass();
            } else {
                MutableExtras extras = new MutableExtras((ModelExtras) this.session);
                ExtrasKey keyName = ModelKeys.VIEW_MODEL_KEY;
                extras.map.put(keyName, key);
                ModelFactory factory = (ModelFactory) this.settings;
                factory.getClass();
                // AbstractMethodError means the factory lacks this overload, so the older forms
                // are tried in turn: class with extras, then class alone.
                try {
                    model = factory.create(modelType, extras);
                } catch (AbstractMethodError e) {
                    try {
                        model = factory.createForClass(ClassMapping.javaClassOf(modelType), extras);
                    } catch (AbstractMethodError e1) {
                        model = factory.createForClassNoExtras(ClassMapping.javaClassOf(modelType));
                    }
                }
                ModelStore store = (ModelStore) this.owner;
                store.getClass();
                model.getClass();
                ViewModelBase previous = (ViewModelBase) store.map.put(key, model);
                if (previous != null) {
                    previous.clear();
                }
            }
        }
        return model;
    }
    /**
     * Decodes one sample of bitmap subtitle sections into cues. Each section is a 1-byte type and
     * a 2-byte length, then its body. Types 20, 21 and 22 only gather state in cueBuilder; a cue
     * is built only at a type-128 end section. State left from the previous call is cleared first.
     */
    @Override
    public final void parse(byte[] data, int offset, int length, ParseOptions options, CueConsumer output) {
        CueBuilder cueBuilder = (CueBuilder) this.session;
        int[] colors = cueBuilder.colors;
        ParsableBytes bitmapData = (ParsableBytes) cueBuilder.bitmapData;
        ParsableBytes inflated = (ParsableBytes) this.settings;
        ParsableBytes buffer = (ParsableBytes) this.owner;
        buffer.reset(offset + length, data);
        buffer.setPosition(offset);
        // The Inflater is created on first use and kept for later samples.
        Inflater inflater = (Inflater) this.pending;
        if (inflater == null) {
            inflater = new Inflater();
            this.pending = inflater;
        }
        String deviceInfo = MediaUtil.DEVICE_INFO;
        // A first byte of 0x78 (120) is the usual zlib header. When inflation succeeds, the buffer
        // is re-pointed at the inflated bytes; otherwise the raw sample is parsed as is.
        if (buffer.bytesLeft() > 0 && buffer.peekUnsignedByte() == 120 && MediaUtil.maybeInflate(buffer, inflated, inflater)) {
            byte[] inflatedData = inflated.data;
            buffer.reset(inflated.limit, inflatedData);
        }
        cueBuilder.planeWidth = 0;
        cueBuilder.planeHeight = 0;
        cueBuilder.bitmapX = 0;
        cueBuilder.bitmapY = 0;
        cueBuilder.bitmapWidth = 0;
        cueBuilder.bitmapHeight = 0;
        bitmapData.resetLimit(0);
        cueBuilder.colorsSet = false;
        ArrayList cues = new ArrayList<>();
        // Fewer than 3 bytes cannot hold a section header, so trailing bytes are ignored.
        while (buffer.bytesLeft() >= 3) {
            int limit = buffer.limit;
            int sectionType = buffer.readUnsignedByte();
            int sectionLength = buffer.readUnsignedShort();
            int nextSection = buffer.position + sectionLength;
            SubtitleCue cue;
            // A section whose declared length runs past the data ends parsing. The position jumps
            // to the limit and the loop exits without a cue.
            if (nextSection > limit) {
                buffer.setPosition(limit);
                cue = null;
            } else {
                if (sectionType != 128) {
                    switch (sectionType) {
                        case 20:
                            // palette: YCbCr entries converted to ARGB
                            if (sectionLength % 5 == 2) {
                                buffer.skipBytes(2);
                                Arrays.fill(colors, 0);
                                int entryCount = sectionLength / 5;
                                for (int entry = 0; entry < entryCount; entry++) {
                                    int index = buffer.readUnsignedByte();
                                    int luma = buffer.readUnsignedByte();
                                    int chromaR = buffer.readUnsignedByte();
                                    int chromaB = buffer.readUnsignedByte();
                                    int alpha = buffer.readUnsignedByte();
                                    // Entry bytes are index, Y, Cr, Cb, alpha. Each channel is
                                    // clamped to 0..255 and alpha goes in the top byte. Y=128,
                                    // Cr=128, Cb=128 gives grey 128,128,128.
                                    double y = luma;
                                    double cr = chromaR - 128;
                                    double cb = chromaB - 128;
                                    colors[index] = alpha << 24 | MediaUtil.constrainValue((int) (1.402 * cr + y), 0, 255) << 16
                                            | MediaUtil.constrainValue((int) (y - 0.34414 * cb - cr * 0.71414), 0, 255) << 8
                                            | MediaUtil.constrainValue((int) (cb * 1.772 + y), 0, 255);
                                }
                                cueBuilder.colorsSet = true;
                            }
                            break;
                        case 21:
                            // bitmap object data, possibly the first fragment
                            if (sectionLength >= 4) {
                                buffer.skipBytes(3);
                                // Bit 0x80 of the flags byte marks the first fragment of an
                                // object. That fragment carries 7 more header bytes: a 3-byte
                                // total length, then width and height.
                                int isFirst = (buffer.readUnsignedByte() & 0x80) != 0 ? 1 : 0;
                                int remaining = sectionLength - 4;
                                if (isFirst != 0) {
                                    if (remaining < 7) {
                                        break;
                                    }
                                    int totalLength = buffer.readUnsignedInt24();
                                    if (totalLength < 4) {
                                        break;
                                    }
                                    cueBuilder.bitmapWidth = buffer.readUnsignedShort();
                                    cueBuilder.bitmapHeight = buffer.readUnsignedShort();
                                    // The total length counts the 4 width and height bytes, so the
                                    // bitmap buffer is sized for the rest. A total under 4 makes
                                    // the fragment be ignored.
                                    totalLength -= 4;
                                    bitmapData.resetLimit(totalLength);
                                    remaining = sectionLength - 11;
                                }
                                int position = bitmapData.position;
                                int dataLimit = bitmapData.limit;
                                // Later fragments append where the previous one stopped; bytes
                                // beyond the announced total are dropped.
                                if (position < dataLimit && remaining > 0) {
                                    int toRead = Math.min(remaining, dataLimit - position);
                                    buffer.readBytesInto(position, toRead, bitmapData.data);
                                    bitmapData.setPosition(position + toRead);
                                }
                            }
                            break;
                        case 22:
                            // presentation composition
                            if (sectionLength >= 19) {
                                cueBuilder.planeWidth = buffer.readUnsignedShort();
                                cueBuilder.planeHeight = buffer.readUnsignedShort();
                                buffer.skipBytes(11);
                                cueBuilder.bitmapX = buffer.readUnsignedShort();
                                cueBuilder.bitmapY = buffer.readUnsignedShort();
                            }
                            break;
                        default:
                            break;
                    }
                    cue = null;
                } else {
                    int dataLimit;
                    // A cue needs nonzero plane and bitmap sizes, a palette, and bitmap data that
                    // arrived completely (position equals the announced limit). Missing any of
                    // these yields no cue, but the state is still reset below.
                    if (cueBuilder.planeWidth != 0 && cueBuilder.planeHeight != 0 && cueBuilder.bitmapWidth != 0
                            && cueBuilder.bitmapHeight != 0 && (dataLimit = bitmapData.limit) != 0
                            && bitmapData.position == dataLimit && cueBuilder.colorsSet) {
                        bitmapData.setPosition(0);
                        int pixelCount = cueBuilder.bitmapWidth * cueBuilder.bitmapHeight;
                        int[] pixels = new int[pixelCount];
                        int pixelIndex = 0;
                        // run-length decoded palette indices
                        while (pixelIndex < pixelCount) {
                            int colorIndex = bitmapData.readUnsignedByte();
                            int nextIndex;
                            // A nonzero byte is one pixel of that palette index, and a zero byte
                            // starts an escape. 00 00 ends a line without drawing. Bit 0x40 of the
                            // next byte makes the run length 14 bits, taking one more byte. Bit
                            // 0x80 means an explicit palette index follows instead of entry 0.
                            // Example: 00 8A 03 fills 10 pixels with entry 3.
                            if (colorIndex != 0) {
                                nextIndex = pixelIndex + 1;
                                pixels[pixelIndex] = colors[colorIndex];
                            } else {
                                int switchBits = bitmapData.readUnsignedByte();
                                if (switchBits == 0) {
                                    continue;
                                }
                                int runLength = (switchBits & 0x40) == 0 ? switchBits & 0x3f
                                        : (switchBits & 0x3f) << 8 | bitmapData.readUnsignedByte();
                                int color = (switchBits & 0x80) == 0 ? colors[0] : colors[bitmapData.readUnsignedByte()];
                                nextIndex = runLength + pixelIndex;
                                Arrays.fill(pixels, pixelIndex, nextIndex, color);
                            }
                            pixelIndex = nextIndex;
                        }
                        Bitmap bitmap = Bitmap.createBitmap(pixels, cueBuilder.bitmapWidth, cueBuilder.bitmapHeight,
                                Bitmap.Config.ARGB_8888);
                        float bitmapX = cueBuilder.bitmapX;
                        float planeWidth = cueBuilder.planeWidth;
                        float bitmapY = cueBuilder.bitmapY;
                        float planeHeight = cueBuilder.planeHeight;
                        float widthFraction = cueBuilder.bitmapWidth / planeWidth;
                        float heightFraction = cueBuilder.bitmapHeight / planeHeight;
                        // Position and size are fractions of the composition plane. A
                        // 480-pixel-wide bitmap at x=720 on a 1920-wide plane gives position 0.375
                        // and width 0.25.
                        cue = new SubtitleCue(null, null, null, bitmap, bitmapY / planeHeight, 0, 0,
                                bitmapX / planeWidth, 0, Integer.MIN_VALUE,
                                -3.4028235E38F, widthFraction, heightFraction, false, -16777216, Integer.MIN_VALUE, 0.0F, 0);
                    } else {
                        cue = null;
                    }
                    // Cleared after every end section, whether or not a cue was built, so the next
                    // cue cannot inherit a stale palette or bitmap.
                    cueBuilder.planeWidth = 0;
                    cueBuilder.planeHeight = 0;
                    cueBuilder.bitmapX = 0;
                    cueBuilder.bitmapY = 0;
                    cueBuilder.bitmapWidth = 0;
                    cueBuilder.bitmapHeight = 0;
                    bitmapData.resetLimit(0);
                    cueBuilder.colorsSet = false;
                }
                // Jumping to the declared end skips fields a section did not read, so a short read
                // never misaligns the next header.
                buffer.setPosition(nextSection);
            }
            if (cue != null) {
                cues.add(cue);
            }
        }
        output.accept(new CueGroup(-9223372036854775807L, -9223372036854775807L, cues));
    }
    /**
     * Walks up the owner chain; true when this scope or any ancestor equals scope.
     */
    public final boolean containsScope(ScopeKey scope) {
        if (!((ScopeKey) this.settings).equals(scope)) {
            CameraControl parent = (CameraControl) this.owner;
            if (parent != null ? !parent.containsScope(scope) : true) {
                return false;
            }
        }
        return true;
    }
    @Override
    public final int getCueReplacementBehavior() {
        return 2;
    }
    /**
     * Compares callbacks by identity.
     */
    public final boolean isCurrent(SnackbarCallbackRef callback) {
        SnackbarRecord record = (SnackbarRecord) this.session;
        return record != null && callback != null && record.callback.get() == callback;
    }
    @Override
    public final void onError(Throwable e) {
        DisposableGroup disposables = (DisposableGroup) this.owner;
        if (((AtomicBoolean) this.session).compareAndSet(false, true)) {
            // This source's handle is removed before the group is disposed, so only the other
            // sources are cancelled.
            disposables.delete((DisposableHandle) this.pending);
            disposables.dispose();
            ((SingleCallback) this.settings).onError(e);
            return;
        }
        ErrorHooks.report(e);
    }
    @Override
    public final void onSubscribe(DisposableHandle disposable) {
        // The handle is kept so a terminal signal can remove it from the group before disposing
        // the rest.
        this.pending = disposable;
        ((DisposableGroup) this.owner).add(disposable);
    }
    @Override
    public final void onSuccess(Object value) {
        DisposableGroup disposables = (DisposableGroup) this.owner;
        if (((AtomicBoolean) this.session).compareAndSet(false, true)) {
            disposables.delete((DisposableHandle) this.pending);
            disposables.dispose();
            ((SingleCallback) this.settings).onSuccess(value);
        }
    }
    public CameraControl(Context context, RequestBuilder builder) {
        ContextWorker first = new ContextWorker(Objects.requireNonNull(context.getApplicationContext()), builder, (byte) 0);
        ContextWorker second = new ContextWorker(Objects.requireNonNull(context.getApplicationContext()), builder, (byte) 1);
        ContextWorker third = new ContextWorker(Objects.requireNonNull(context.getApplicationContext()), builder, (byte) 2);
        this.owner = context;
        this.settings = first;
        this.session = second;
        this.pending = third;
    }
    /**
     * The body slot (settings) and the streaming waiter (session) start empty. setRequestBody or
     * openRequestBody fills them, once.
     */
    public CameraControl(ClientHolder clientHolder, RequestBuilder builder) {
        this.pending = clientHolder;
        this.owner = builder;
        this.settings = null;
        this.session = null;
    }
    /**
     * Reader looks for 13 formats with try-harder and UTF-8. The luminance buffers start empty and
     * are replaced on the first frame.
     */
    public CameraControl(ScanResultHandler handler) {
        this.owner = handler;
        BarcodeReader reader = new BarcodeReader();
        KeyValue[] hints = new KeyValue[3];
        BarcodeType[] formats = new BarcodeType[13];
        BarcodeType itf = BarcodeType.ITF;
        BarcodeType codabar = BarcodeType.CODABAR;
        formats[0] = BarcodeType.QR_CODE;
        formats[1] = BarcodeType.DATA_MATRIX;
        formats[2] = BarcodeType.AZTEC;
        formats[3] = BarcodeType.PDF_417;
        formats[4] = BarcodeType.CODE_128;
        formats[5] = BarcodeType.CODE_39;
        formats[6] = BarcodeType.CODE_93;
        formats[7] = BarcodeType.EAN_13;
        formats[8] = BarcodeType.EAN_8;
        formats[9] = BarcodeType.UPC_A;
        formats[10] = BarcodeType.UPC_E;
        formats[11] = itf;
        formats[12] = codabar;
        List formatList = ListUtils.listOf(formats);
        hints[0] = new KeyValue(DecodeHint.POSSIBLE_FORMATS, formatList);
        Boolean tryHarder = Boolean.TRUE;
        hints[1] = new KeyValue(DecodeHint.TRY_HARDER, tryHarder);
        hints[2] = new KeyValue(DecodeHint.CHARACTER_SET, "UTF-8");
        reader.setHints(MapUtils.mapOf(hints));
        this.settings = reader;
        this.session = new byte[0];
        this.pending = new byte[0];
    }
    /**
     * A second body of either kind fails with an illegal-state error.
     */
    public final void setRequestBody(byte[] data) {
        PayloadFactory factory = RequestPayload.FACTORY;
        data.getClass();
        BytesPayload payload = Payloads.create(data, null);
        if ((RequestPayload) this.settings == null) {
            this.settings = payload;
            ((RequestBuilder) this.owner).method("POST", payload);
            return;
        }
        Failures.illegalState("Request body already set.");
    }
    /**
     * Close errors are ignored.
     */
    public final void closeRequestBody() {
        RequestPayload payload = (RequestPayload) this.settings;
        if (payload != null && payload instanceof Closeable) {
            try {
                ((Closeable) payload).close();
            } catch (IOException e) {}
        }
    }
    /**
     * Tries the frame as is, then inverted for light-on-dark codes. Empty text is ignored, errors
     * are logged and dropped, and the image is closed in every case.
     */
    @Override
    public final void analyze(FrameImage image) {
        try {
            LuminanceFrame frame = this.toYuvFrame(image);
            ScanResult result = this.decodeQr(frame);
            if (result == null) {
                result = this.decodeQr(new InvertedFrame(frame));
            }
            if (result != null) {
                String text = result.text;
                if (text != null && text.length() != 0) {
                    ScanResultHandler handler = (ScanResultHandler) this.owner;
                    BarcodeType format = result.format;
                    format.getClass();
                    handler.onCodeScanned(text, format);
                }
            }
        } catch (Exception e) {
            int requestCode = QrScannerActivity.REQUEST_CODE;
            Log.w("QrScannerActivity", "Frame analysis failed", e);
        } finally {
            image.close();
        }
    }
    /**
     * The first call starts the request asynchronously with a streaming body, so data written to
     * the sink goes out while the response is awaited. Later calls return the same sink.
     */
    public final OutputStream openRequestBody() {
        RequestBuilder builder = (RequestBuilder) this.owner;
        RequestPayload payload = (RequestPayload) this.settings;
        if (payload instanceof StreamingPayload) {
            return ((StreamingPayload) payload).pipe.sink;
        }
        StreamingPayload streaming = new StreamingPayload();
        if ((RequestPayload) this.settings == null) {
            this.settings = streaming;
            builder.method("POST", streaming);
            ResponseWaiter waiter = new ResponseWaiter((byte) 12);
            waiter.payload = streaming;
            waiter.error = null;
            waiter.response = null;
            this.session = waiter;
            HttpClient client = ((ClientHolder) this.pending).client;
            Request request = builder.build();
            client.getClass();
            client.newCall(request).enqueue((ResponseWaiter) this.session);
            return streaming.pipe.sink;
        }
        Failures.illegalState("Request body already set.");
        return null;
    }
    /**
     * A request without a body is sent as POST with an empty body. With a streaming body, the sink
     * is closed to end the upload, and the thread waits on the waiter's monitor until an error or
     * a response is stored.
     */
    public final HttpResult executeRequest() {
        try {
            RequestPayload payload = (RequestPayload) this.settings;
            int index = 0;
            if (payload == null) {
                setRequestBody(new byte[0]);
            }
            Response response;
            if ((ResponseWaiter) this.session != null) {
                try {
                    openRequestBody().close();
                } catch (IOException e) {}
                ResponseWaiter waiter = (ResponseWaiter) this.session;
                synchronized (waiter) {
                    while (true) {
                        IOException error = (IOException) waiter.error;
                        if (error != null) {
                            throw error;
                        }
                        response = (Response) waiter.response;
                        if (response != null) {
                            break;
                        }
                        try {
                            // Interruption restores the interrupt flag and surfaces as
                            // InterruptedIOException.
                            waiter.wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            throw new InterruptedIOException();
                        }
                    }
                }
            } else {
                HttpClient client = ((ClientHolder) this.pending).client;
                RequestBuilder builder = (RequestBuilder) this.owner;
                Request request = builder.build();
                client.getClass();
                response = client.newCall(request).execute();
            }
            HeaderList headers = response.headers();
            HashMap headerMap = new HashMap<>(headers.size());
            // Names are grouped case-insensitively, so Content-Type and content-type share one
            // entry, and values(name) gathers every value under it.
            TreeSet names = new TreeSet<>(Objects.requireNonNull(String.CASE_INSENSITIVE_ORDER));
            int size = headers.size();
            for (; index < size; index++) {
                names.add(HeaderUtils.nameAt(headers, index));
            }
            Set nameSet = Collections.unmodifiableSet(names);
            nameSet.getClass();
            for (String name : (Set<String>) nameSet) {
                headerMap.put(name, headers.values(name));
            }
            return new HttpResult(response.code(), response.body().byteStream(), headerMap);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    /**
     * The sink is closed even when copying fails, which ends the streamed body.
     */
    public final void copyToRequestBody(BufferedInputStream input) throws IOException {
        OutputStream output = this.openRequestBody();
        try {
            StreamUtils.copy(input, output);
        } finally {
            output.close();
        }
    }
    /**
     * reset runs after every attempt, found or not, so decoder state does not carry over between
     * frames. No code found returns null.
     */
    public final ScanResult decodeQr(LuminanceInput source) {
        BarcodeReader reader = (BarcodeReader) this.settings;
        try {
            BinaryImage image = new BinaryImage(new Binarizer(source));
            if (reader.readers == null) {
                reader.setHints(null);
            }
            return reader.decodeWithState(image);
        } catch (CodeNotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
    /**
     * Only the first plane is read, as 8-bit luminance. When rowStride exceeds width, rows are
     * copied one by one, dropping the padding at each row end. Both buffers are reused while the
     * frame size stays the same.
     */
    public final LuminanceFrame toYuvFrame(FrameImage image) {
        ImagePlane plane = image.image.getPlanes()[0];
        plane.getClass();
        int width = image.width;
        int height = image.height;
        int rowStride = plane.getRowStride();
        ByteBuffer buffer = plane.getBuffer();
        buffer.getClass();
        ((Buffer) buffer).rewind();
        int size = width * height;
        byte[] luminance = (byte[]) this.session;
        if (luminance.length != size) {
            luminance = new byte[size];
            this.session = luminance;
        }
        if (rowStride == width) {
            buffer.get(luminance, 0, size);
        } else {
            for (int row = 0; row < height; row++) {
                ((Buffer) buffer).position(row * rowStride);
                buffer.get((byte[]) this.session, row * width, width);
            }
        }
        int rotation = ((FrameInfo) image.imageInfo).getRotationDegrees();
        if (rotation != 90 && rotation != 270) {
            return new LuminanceFrame(width, height, 0, 0, width, height, (byte[]) this.session);
        }
        if (((byte[]) this.pending).length != size) {
            this.pending = new byte[size];
        }
        // rotate by 90 degrees into the second buffer
        for (int row = 0; row < height; row++) {
            int rowStart = row * width;
            // Source row r, column c goes to row c, column height-1-r of a height-wide result.
            // With width 4 and height 2, row 0 column 3 lands at index 3*2 + 1 = 7, the last cell.
            int targetColumn = height - 1 - row;
            for (int column = 0; column < width; column++) {
                ((byte[]) this.pending)[column * height + targetColumn] = ((byte[]) this.session)[rowStart + column];
            }
        }
        return new LuminanceFrame(height, width, 0, 0, height, width, (byte[]) this.pending);
    }
}
// ---- CameraControl.java, lines 74-82 (lines) ----
    public CameraControl(Context context, CameraSettings cameraSettings) {
        this.session = null;
        this.pending = null;
        NullChecks.check(context, null);
        NullChecks.check(cameraSettings, null);
        this.owner = context;
        this.settings = cameraSettings;
    }

// ---- CameraControl.java, lines 250-258 (lines) ----
    /**
     * Success only when the text after the result key, up to the next comma, is exactly true. The
     * spaced form is tried before the compact one, and no match counts as failure.
     */
    public static boolean isRpcSuccess(String response) {
        String result = TextSearch.between(response, "result\" : ", ",", 0);
        return "true".equals(result == null ? TextSearch.between(response, "result\":", ",", 0) : result);
    }

// ---- CameraControl.java, lines 267-497 (lines) ----
    /**
     * POSTs body to path on the camera. With a positive Content-Length the body must arrive in
     * full, or null is returned. Without one, the stream is read to its end, which Connection:
     * close marks.
     */
    public static String sendRequest(Context context, CameraSettings cameraSettings, String path, String sessionId,
                                     String body) throws IOException {
        ArrayList headers = new ArrayList<>();
        headers.add(new HttpHeader("Host", CameraSettings.getHostname(context, cameraSettings) + ":"
                + CameraSettings.getPort(context, cameraSettings)));
        if (sessionId != null) {
            headers.add(new HttpHeader("Cookie", "DhWebClientSessionID=".concat(sessionId)));
        }
        headers.add(new HttpHeader("Content-Type", "application/x-www-form-urlencoded"));
        headers.add(new HttpHeader("Connection", "close"));
        byte[] bodyBytes = body.getBytes();
        headers.add(new HttpHeader("Content-Length", String.valueOf(bodyBytes.length)));
        String url = HttpUrl.Builder.buildUrl(context, cameraSettings, path);
        context.getClass();
        ConnectionStreams connection = HttpConnector.open(context, url, null, headers, null, null, null, "POST");
        try {
            OutputStream output = (OutputStream) connection.output;
            if (output != null) {
                output.write(bodyBytes);
            }
            ArrayList responseHeaders = HttpUtils.readHeaders((InputStream) connection.input);
            HttpUtils.checkStatus(responseHeaders);
            int contentLength = HttpUtils.contentLength(responseHeaders);
            if (contentLength > 0) {
                byte[] data = new byte[contentLength];
                if (HttpUtils.readFully((InputStream) connection.input, data, 0, contentLength) == contentLength) {
                    return new String(data);
                }
                LogUtil.error("Cannot obtain data");
                return null;
            }
            return HttpUtils.readAll((InputStream) connection.input);
        } finally {
            if (connection.output != null) {
                try {
                    ((OutputStream) connection.output).close();
                } catch (IOException e) {}
            }
            if (connection.input != null) {
                try {
                    ((InputStream) connection.input).close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * Adds objectId as an object member at the end of the top-level JSON object; a null id leaves
     * the request unchanged.
     */
    public static String appendObjectJson(String request, String objectId) {
        if (objectId == null) {
            return request;
        }
        return TextFormat.appendWrapped(", \"object\": ", objectId, "}",
                new StringBuilder(TextTrim.dropChars(1, 0, request)));
    }

    /**
     * Logs in only while no session id is held. The first global.login, with an empty password,
     * returns realm, random and a session id. The second sends user:random:H(user:realm:password),
     * hashed again, each hash as upper-case hex. A missing field or a rejected second login leaves
     * session null. After a login, the ptz.factory.instance result goes to pending and is later
     * added to PTZ requests as their object.
     */
    public final void ensureLoggedIn(int channel) throws IOException {
        CameraSettings cameraSettings = (CameraSettings) this.settings;
        Context context = (Context) this.owner;
        if ((String) this.session == null) {
            String response = sendRequest(context, cameraSettings, "/RPC2_Login", null,
                    String.format("{\"method\":\"global.login\",\"params\":{\"userName\":\"%1$s\",\"password\":\"\",\"clientType\":\"Web3.0\"},\"id\":10000}",
                    cameraSettings.username));
            // Responses are searched as text, in both the spaced and the compact JSON form.
            String realm = TextSearch.between(response, "realm\" : \"", "\"", 0);
            if (realm == null) {
                realm = TextSearch.between(response, "realm\":\"", "\"", 0);
            }
            String random = TextSearch.between(response, "random\" : \"", "\"", 0);
            if (random == null) {
                random = TextSearch.between(response, "random\":\"", "\"", 0);
            }
            // In the spaced form the session value ends at a space; in the compact form it ends at
            // the closing brace.
            String sessionId = TextSearch.between(response, "session\" : ", " ", 0);
            if (sessionId == null) {
                sessionId = TextSearch.between(response, "session\":", "}", 0);
            }
            if (realm != null && random != null && sessionId != null) {
                Object[] args = new Object[3];
                args[0] = sessionId;
                StringBuilder builder = new StringBuilder();
                TextJoin.appendFour(builder, cameraSettings.username, ":", realm, ":");
                String credentials = builder.append(cameraSettings.password).toString();
                String passwordHash = Hashes.hashHex(new ByteArrayInputStream(credentials.getBytes())).toUpperCase();
                StringBuilder builder1 = new StringBuilder();
                TextJoin.appendFour(builder1, cameraSettings.username, ":", random, ":");
                String challenge = builder1.append(passwordHash).toString();
                String challengeHash = Hashes.hashHex(new ByteArrayInputStream(challenge.getBytes())).toUpperCase();
                args[1] = cameraSettings.username;
                args[2] = challengeHash;
                if (!isRpcSuccess(sendRequest(context, cameraSettings, "/RPC2_Login", null,
                        String.format("{\"method\":\"global.login\",\"session\":%1$s,\"params\":{\"userName\":\"%2$s\",\"password\":\"%3$s\",\"clientType\":\"Web3.0\"},\"id\":10000}",
                        args)))) {
                    sessionId = null;
                }
            } else {
                sessionId = null;
            }
            // Assigned even when null, so the next call runs the whole login again.
            this.session = sessionId;
            if (sessionId != null) {
                String ptzResponse = sendRequest(context, cameraSettings, "/RPC2", null,
                        String.format(TextJoin.joinAroundInt(channel, "{\"method\":\"ptz.factory.instance\",\"params\":{\"channel\":",
                        "},\"id\":251,\"session\":", sessionId, "}"), Integer.valueOf(channel), sessionId));
                String result = TextSearch.between(ptzResponse, "result\" : ", ",", 0);
                this.pending = result == null ? TextSearch.between(ptzResponse, "result\":", ",", 0) : result;
            }
        }
    }

    /**
     * The channel in the settings is 1-based and requests use it minus one. A rejected RPC clears
     * session, so the next command starts with a fresh login.
     */
    public final void ptzMove(MoveDirection direction) throws IOException {
        CameraSettings cameraSettings = (CameraSettings) this.settings;
        int channel = cameraSettings.quality - 1;
        this.ensureLoggedIn(channel);
        if ((String) this.session != null) {
            String code;
            // Ordinals outside 1..8 leave code null; the stop request does not use it and always
            // sends code Right.
            switch (direction.ordinal()) {
                case 1:
                    code = "Up";
                    break;
                case 2:
                    code = "Down";
                    break;
                case 3:
                    code = "Left";
                    break;
                case 4:
                    code = "Right";
                    break;
                case 5:
                    code = "LeftUp";
                    break;
                case 6:
                    code = "RightUp";
                    break;
                case 7:
                    code = "LeftDown";
                    break;
                case 8:
                    code = "RightDown";
                    break;
                default:
                    code = null;
                    break;
            }
            String sessionId = (String) this.session;
            String request = appendObjectJson(direction == MoveDirection.MOVE_STOP
                    ? TextConcat.concatWithInt(channel, "{\"method\" : \"ptz.stop\", \"session\" : ", sessionId,
                    ",\"params\" : {\"channel\" : ",
                    ", \"code\" : \"Right\",\"arg1\" : 5,\"arg2\" : 5,\"arg3\" : 0},\"id\" : 40}")
                    : TextJoin.appendAndBuild(TextHelpers.startBuilder("{\"method\" : \"ptz.start\", \"session\" : ",
                    sessionId, ",\"params\" : {\"channel\" : ", channel, ", \"code\" : \""), code,
                    "\",\"arg1\" : 5,\"arg2\" : 5,\"arg3\" : 0},\"id\" : 33}"), (String) this.pending);
            if (!isRpcSuccess(sendRequest((Context) this.owner, cameraSettings, "/RPC2", (String) this.session, request))) {
                this.session = null;
            }
        }
    }

    /**
     * Only mode 0 sends a reboot; other values log in and do nothing else.
     */
    public final void reboot(int mode) throws IOException {
        CameraSettings cameraSettings = (CameraSettings) this.settings;
        this.ensureLoggedIn(cameraSettings.quality - 1);
        if ((String) this.session != null && mode == 0) {
            String request = TextJoin.appendAndBuild(
                    new StringBuilder("{\"method\":\"magicBox.reboot\",\"params\":\"\",\"session\":"),
                    (String) this.session, ",\"id\":579}");
            if (!isRpcSuccess(sendRequest((Context) this.owner, cameraSettings, "/RPC2", (String) this.session, request))) {
                this.session = null;
            }
        }
    }

    public final void release() {}

    @Override
    public final boolean isLocalConnection() {
        return HttpUtils.isLocalHost(CameraSettings.getHostname((Context) this.owner, (CameraSettings) this.settings));
    }

    public final void focus(FocusAction action) throws IOException {
        CameraSettings cameraSettings = (CameraSettings) this.settings;
        int channel = cameraSettings.quality - 1;
        this.ensureLoggedIn(channel);
        if ((String) this.session != null) {
            int ordinal = action.ordinal();
            // Ordinal 0 sends FocusFar and 1 sends FocusNear; the stop request always carries
            // FocusFar.
            String code = ordinal != 0 ? ordinal != 1 ? null : "FocusNear" : "FocusFar";
            String sessionId = (String) this.session;
            String request = appendObjectJson(action == FocusAction.FOCUS_STOP
                    ? TextConcat.concatWithInt(channel, "{\"method\" : \"ptz.stop\", \"session\" : ", sessionId,
                    ",\"params\" : {\"channel\" : ",
                    ", \"code\" : \"FocusFar\",\"arg1\" : 5,\"arg2\" : 0,\"arg3\" : 0},\"id\" : 40}")
                    : TextJoin.appendAndBuild(TextHelpers.startBuilder("{\"method\" : \"ptz.start\", \"session\" : ",
                    sessionId, ",\"params\" : {\"channel\" : ", channel, ", \"code\" : \""), code,
                    "\",\"arg1\" : 5,\"arg2\" : 0,\"arg3\" : 0},\"id\" : 33}"), (String) this.pending);
            if (!isRpcSuccess(sendRequest((Context) this.owner, cameraSettings, "/RPC2", (String) this.session, request))) {
                this.session = null;
            }
        }
    }

    /**
     * The preset number is sent as arg1.
     */
    public final void gotoPreset(int preset) throws IOException {
        CameraSettings cameraSettings = (CameraSettings) this.settings;
        int channel = cameraSettings.quality - 1;
        this.ensureLoggedIn(channel);
        if ((String) this.session != null) {
            StringBuilder builder = new StringBuilder("{\"method\" : \"ptz.start\", \"session\" : ");
            TextConcat.appendWithInt(builder, (String) this.session, ",\"params\" : {\"channel\" : ", channel,
                    ", \"code\" : \"GotoPreset\",\"arg1\" : ");
            String request = appendObjectJson(TextHelpers.appendIntAndBuild(preset,
                    ",\"arg2\" : 0,\"arg3\" : 0},\"id\" : 33}", builder), (String) this.pending);
            if (!isRpcSuccess(sendRequest((Context) this.owner, cameraSettings, "/RPC2", (String) this.session, request))) {
                this.session = null;
            }
        }
    }

// ---- CameraControl.java, lines 522-617 (lines) ----
    public final void zoom(ZoomAction action) throws IOException {
        CameraSettings cameraSettings = (CameraSettings) this.settings;
        int channel = cameraSettings.quality - 1;
        this.ensureLoggedIn(channel);
        if ((String) this.session != null) {
            int ordinal = action.ordinal();
            String code = ordinal != 0 ? ordinal != 1 ? ordinal != 2 ? null : "Up" : "ZoomWide" : "ZoomTele";
            String sessionId = (String) this.session;
            String request = appendObjectJson(action == ZoomAction.ZOOM_STOP
                    ? TextConcat.concatWithInt(channel, "{\"method\" : \"ptz.stop\", \"session\" : ", sessionId,
                    ",\"params\" : {\"channel\" : ",
                    ", \"code\" : \"ZoomTele\",\"arg1\" : 5,\"arg2\" : 0,\"arg3\" : 0},\"id\" : 40}")
                    : TextJoin.appendAndBuild(TextHelpers.startBuilder("{\"method\" : \"ptz.start\", \"session\" : ",
                    sessionId, ",\"params\" : {\"channel\" : ", channel, ", \"code\" : \""), code,
                    "\",\"arg1\" : 5,\"arg2\" : 0,\"arg3\" : 0},\"id\" : 33}"), (String) this.pending);
            if (!isRpcSuccess(sendRequest((Context) this.owner, cameraSettings, "/RPC2", (String) this.session, request))) {
                this.session = null;
            }
        }
    }

    /**
     * Mode 1 writes AlarmOut Mode 1; every other value writes 0.
     */
    public final void setAlarmOutMode(int mode) throws IOException {
        CameraSettings cameraSettings = (CameraSettings) this.settings;
        short channel = cameraSettings.quality;
        int enabled = 1;
        this.ensureLoggedIn(channel - 1);
        if ((String) this.session != null) {
            String request = TextHelpers.appendIntAndBuild(mode != 1 ? 0 : enabled,
                    ",\"Name\":\"Noname\"}],\"options\" : \"\"},\"id\" : 33}",
                    new StringBuilder("{\"method\" : \"configManager.setConfig\", \"session\" : ").append((String) this.session)
                    .append(",\"params\" : {\"name\" : \"AlarmOut\", \"table\" : [{\"Mode\":"));
            if (!isRpcSuccess(sendRequest((Context) this.owner, cameraSettings, "/RPC2", (String) this.session, request))) {
                this.session = null;
            }
        }
    }

    public final void setDayNightMode(int mode) throws IOException {
        CameraSettings cameraSettings = (CameraSettings) this.settings;
        this.ensureLoggedIn(cameraSettings.quality - 1);
        if ((String) this.session != null) {
            int modeIndex = TextFormat.modeIndex(mode);
            // Mode indexes 0, 1 and anything else map to DayNightColor 1, 2 and 3.
            String color = modeIndex != 0 ? modeIndex != 1 ? "3" : "2" : "1";
            StringBuilder builder = new StringBuilder("{\"method\":\"system.multicall\", \"session\":");
            // The session id goes into the outer multicall and again into the inner call.
            TextJoin.appendFour(builder, (String) this.session,
                    ", \"params\":[{\"method\":\"configManager.setConfig\", \"params\":{\"name\":\"VideoInOptions\",\"table\":[{\"DayNightColor\":",
                    color, "}], \"options\":\"\"},\"session\":");
            String request = TextJoin.appendAndBuild(builder, (String) this.session, ", \"id\":34}], \"id\":33}");
            if (!isRpcSuccess(sendRequest((Context) this.owner, cameraSettings, "/RPC2", (String) this.session, request))) {
                this.session = null;
            }
        }
    }

    public final void setPreset(int preset) throws IOException {
        CameraSettings cameraSettings = (CameraSettings) this.settings;
        int channel = cameraSettings.quality - 1;
        this.ensureLoggedIn(channel);
        if ((String) this.session != null) {
            StringBuilder builder = new StringBuilder("{\"method\" : \"ptz.start\", \"session\" : ");
            TextConcat.appendWithInt(builder, (String) this.session, ",\"params\" : {\"channel\" : ", channel,
                    ", \"code\" : \"SetPreset\",\"arg1\" : ");
            String request = appendObjectJson(TextHelpers.appendIntAndBuild(preset,
                    ",\"arg2\" : 0,\"arg3\" : 0},\"id\" : 33}", builder), (String) this.pending);
            if (!isRpcSuccess(sendRequest((Context) this.owner, cameraSettings, "/RPC2", (String) this.session, request))) {
                this.session = null;
            }
        }
    }

    public final void iris(IrisAction action) throws IOException {
        CameraSettings cameraSettings = (CameraSettings) this.settings;
        int channel = cameraSettings.quality - 1;
        this.ensureLoggedIn(channel);
        if ((String) this.session != null) {
            int ordinal = action.ordinal();
            String code = ordinal != 0 ? ordinal != 1 ? ordinal != 2 ? null : "IrisAuto" : "IrisSmall" : "IrisLarge";
            String sessionId = (String) this.session;
            String request = appendObjectJson(action == IrisAction.IRIS_STOP
                    ? TextConcat.concatWithInt(channel, "{\"method\" : \"ptz.stop\", \"session\" : ", sessionId,
                    ",\"params\" : {\"channel\" : ",
                    ", \"code\" : \"IrisLarge\",\"arg1\" : 5,\"arg2\" : 0,\"arg3\" : 0},\"id\" : 40}")
                    : TextJoin.appendAndBuild(TextHelpers.startBuilder("{\"method\" : \"ptz.start\", \"session\" : ",
                    sessionId, ",\"params\" : {\"channel\" : ", channel, ", \"code\" : \""), code,
                    "\",\"arg1\" : 5,\"arg2\" : 0,\"arg3\" : 0},\"id\" : 33}"), (String) this.pending);
            if (!isRpcSuccess(sendRequest((Context) this.owner, cameraSettings, "/RPC2", (String) this.session, request))) {
                this.session = null;
            }
        }
    }
// ---- CameraControl.java, the Wyze access-token refresh callback (okhttp3.Callback) ----
    /**
     * A network failure is logged and reported through onRefreshFailed with the failure action in
     * settings.
     */
    @Override
    public final void onFailure(okhttp3.Call call, IOException e) {
        Logger2 log = Logger2.INSTANCE;
        log.getClass();
        Throwable trace = new Throwable();
        LogLevel errorLevel = LogLevel.ERROR;
        if (log.isLoggable(errorLevel)) {
            String message = "[Wyze] Refreshing access token failed: '" + e.getMessage() + "'";
            Logger2.INSTANCE.log(errorLevel, message, null, trace);
        }
        CloudCameraClient.onRefreshFailed((CloudCameraClient) this.owner, (Action0) this.settings);
    }

    @Override
    public final void onResponse(okhttp3.Call call, Response response) {
        LogLevel errorLevel = LogLevel.ERROR;
        Action0 onFailed = (Action0) this.settings;
        CloudCameraClient client = (CloudCameraClient) this.owner;
        String body = response.body().string();
        Logger2 log = Logger2.INSTANCE;
        log.getClass();
        Throwable trace = new Throwable();
        LogLevel debugLevel = LogLevel.DEBUG;
        if (log.isLoggable(debugLevel)) {
            // the body holds access tokens, so only its size is logged
            String message = "\t" + "response of " + body.length() + " chars";
            Logger2.INSTANCE.log(debugLevel, message, null, trace);
        }
        ApiResponse parsed;
        try {
            parsed = (ApiResponse) ((JsonParser) this.session).decodeFromString(
                    (DeserializerStrategy) ApiResponse.Companion.serializer(TokenData.Companion.serializer()), body);
        } catch (Exception e) {
            Logger2 errorLog = Logger2.INSTANCE;
            Throwable errorTrace = new Throwable();
            if (errorLog.isLoggable(errorLevel)) {
                String message = "[Wyze] Refreshing access token failed (HTTP " + response.code()
                        + "): '" + body + "'";
                Logger2.INSTANCE.log(errorLevel, message, null, errorTrace);
            }
            CloudCameraClient.onRefreshFailed(client, onFailed);
            return;
        }
        Object data = parsed.data;
        String code = parsed.code;
        TokenData tokens = (TokenData) data;
        String accessToken = tokens.accessToken;
        String refreshToken = tokens.refreshToken;
        Integer codeValue = kotlin.text.StringsKt.toIntOrNull(code);
        // Success needs a code of exactly 1 and both tokens. The tokens are then saved and the
        // action in pending runs; anything else goes through onRefreshFailed.
        if (codeValue != null && codeValue.intValue() == 1 && accessToken != null && refreshToken != null) {
            TokenStore store = TokenStore.HOLDER.get();
            TokenStore.setTokens(store, accessToken, refreshToken);
            store.save(client.appContext);
            Throwable infoTrace = new Throwable();
            LogLevel infoLevel = LogLevel.INFO;
            if (log.isLoggable(infoLevel)) {
                Logger2.INSTANCE.log(infoLevel, "[Wyze] Access token refreshed", null, infoTrace);
            }
            ((Action0) this.pending).invoke();
            return;
        }
        Throwable failureTrace = new Throwable();
        if (log.isLoggable(errorLevel)) {
            String message = "[Wyze] Refreshing access token failed (code: " + code + ")";
            Logger2.INSTANCE.log(errorLevel, message, null, failureTrace);
        }
        CloudCameraClient.onRefreshFailed(client, onFailed);
    }
