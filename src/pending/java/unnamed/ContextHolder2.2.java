// The rest of ContextHolder2: library internals merged into it (Room migrations, Dagger set contributions/providers, appcompat menu hover and drawer-toggle delegate, DrawerLayout accessibility, CameraX ImageReaderProxy, Firebase HTTP connection, Dropbox files API, ProfileInstaller, RecyclerView bounds, Rx/Play-Task callbacks, ads GPID store, androidx.core soft-keyboard controller, a block cipher with no caller); not built.
// ---- header ----
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.dalralix.dvr.R;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each instance plays one role chosen by its constructor. Methods cast value to the type that role
 * needs, so calling a method meant for another role throws ClassCastException.
 */
public class ContextHolder2 implements EventSink, DrawableHost, ViewAction, MenuEventSource, ba7, Lockable, ResultHandler, EmptyMarker, Mapper, SourceElement, ImageProxyReader, PressTracker, LabelFormatter, ValueProvider, InstanceFactory {
// ---- ContextHolder2.java, lines 41-41 ----
    public static ContextHolder2 instance;
// ---- ContextHolder2.java, lines 45-64 ----
    /**
     * Type 22 holds migrations keyed by start version and type 23 a list of contributions. Type 28
     * leaves value null, and every other type starts with an empty HashSet.
     */
    public ContextHolder2(byte type) {
        this.type = type;
        switch (type) {
            case 22:
                value = new LinkedHashMap<Integer, TreeMap<Integer, t15>>();
                break;
            case 23:
                value = new ArrayList<>(10);
                break;
            case 28:
                break;
            default:
                value = new HashSet();
                break;
        }
    }
// ---- ContextHolder2.java, lines 66-113 ----
    public ContextHolder2(ListSource set) {
        type = 27;
        // getClass() serves only as a null check; a null source throws NullPointerException.
        set.getClass();
        Iterable iterable = set.items;
        // With flag bit 1 set, items from position size onward are rebuilt: for size 2 and four
        // items, items 2 and 3 get bit 2 and forceFlag. Without the flag the items are kept
        // unchanged.
        if (((set.flags & 1) == 1)) {
            int i = set.size;
            iterable.getClass();

            Collection list = new ArrayList(CollectionUtils2.mapCapacity(iterable, 10));

            int index = 0;
            Iterator iterator = iterable.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                // index turns negative only after more than Integer.MAX_VALUE items, which is
                // reported as an overflow.
                boolean isError = index < 0;
                int next = index + 1;
                if (isError) {
                    ArrayUtils.throwIndexOverflow();
                    throw null;
                }
                Item item = (Item) obj;
                if (index >= i) {
                    item.getClass();
                    ItemBuilder builder = Item.toBuilder(item);
                    builder.bitField |= 2;
                    builder.forceFlag = true;
                    item = builder.build();
                    // A rebuilt item that fails isValid aborts the whole constructor with
                    // CodecFailure.
                    if (!item.isValid()) {
                        throw new CodecFailure();
                    }
                }
                list.add(item);
                index = next;
            }
            iterable = (List) list;
        }
        // Holds either the rebuilt list or the original iterable; null is rejected first.
        iterable.getClass();
        value = iterable;
    }
// ---- ContextHolder2.java, lines 120-163 ----
    // RC5-style key schedule: expands the key into 14 64-bit round keys.
    public ContextHolder2(byte[] key) {
        type = 20;
        value = new long[14];
        // Key bytes are packed eight per word, so a 10-byte key fills two words. At least one word
        // is kept so the modulo by length below never divides by zero.
        int length = ((key.length + 7) / 8);
        if (length == 0) length = 1;
        long[] keyWords = new long[length];
        // Walking from the last byte to the first shifts earlier bytes into lower bits, so byte k
        // ends in bits 8*(k%8) of its word; bytes 01 02 give word 0x0201.
        for (int k = key.length - 1; -1 < k; k--) {
            int word = k / 8;
            keyWords[word] = (keyWords[word] << 8) + (key[k] & 0xffL);
        }
        // The table starts at the first constant, and each later entry adds the second constant to
        // the one before.
        long first = -5196783011329398165L;
        ((long[]) (value))[0] = first;
        for (int n = 1; n < 14; n++) {
            ((long[]) (value))[n] = ((long[]) (value))[n - 1] + -7046029254386353131L;
        }
        // Mixing runs at least 42 rounds, three passes over the 14 entries. Longer keys get three
        // passes over their words instead, e.g. 16 words give 48 rounds.
        int max = Math.max(42, 3 * length);
        long subkey = 0L;
        long keyWord = 0L;
        int subkeyIndex = 0;
        int keyIndex = 0;
        for (int round = 0; round < max; round++) {
            long sum = ((long[]) (value))[subkeyIndex] + subkey + keyWord;
            long shift = 3L;
            subkey = Long.rotateLeft(sum, (int) shift);
            ((long[]) (value))[subkeyIndex] = subkey;
            // The rotation count comes from the running sum; Long.rotateLeft uses only its low six
            // bits.
            keyWord = Long.rotateLeft(keyWords[keyIndex] + subkey + keyWord, (int) (keyWord + subkey));
            keyWords[keyIndex] = keyWord;
            // The two indexes wrap independently, so table entries and key words are revisited at
            // different periods.
            subkeyIndex = (subkeyIndex + 1) % 14;
            keyIndex = (keyIndex + 1) % length;
        }
    }
// ---- ContextHolder2.java, lines 166-180 ----
    /**
     * Lazily creates the shared instance under the class lock, so concurrent first calls receive
     * the same object.
     */
    public static final ContextHolder2 getInstance(Context appContext) {
        ContextHolder2 instanceRef;
        synchronized (ContextHolder2.class) {
            instanceRef = instance;
            if (instanceRef == null) {
                instanceRef = new ContextHolder2(appContext);
                instance = instanceRef;
            }
        }
        return instanceRef;
    }
// ---- ContextHolder2.java, lines 182-195 ----
    /**
     * Type 0 stores the process-wide PreferenceStore, creating and publishing it if none exists
     * yet. The MultiRoleAdapter result is not kept.
     */
    public ContextHolder2(Context appContext) {
        type = 0;
        PreferenceStore persistentStore = PreferenceStore.instance;
        if (persistentStore == null) {
            persistentStore = new PreferenceStore(appContext);
            PreferenceStore.instance = persistentStore;
        }
        value = persistentStore;
        MultiRoleAdapter.getInstance(appContext);
    }
// ---- ContextHolder2.java, lines 197-206 ----
    /**
     * Null input yields null. The wrapper keeps the source size and a frame info carrying only its
     * timestamp, with Capture.EMPTY as owner.
     */
    public static EntryImageWrapper toImageProxy(qo3 src) {
        if (src == null) return null;
        Capture owner = Capture.EMPTY;
        return new EntryImageWrapper(src, new Size(src.getWidth(), src.getHeight()),
                new Camera2CaptureResult(new FallbackFrameInfo(null, owner, src.getImageInfo().getTimestamp())));
    }
// ---- ContextHolder2.java, lines 208-220 ----
    /**
     * Requires the list built by type 23. A null element is reported through ErrorUtils and not
     * added.
     */
    public final void addContribution(Object element) {
        boolean hasElement = element != null;
        ArrayList arrayList = (ArrayList) value;
        if (hasElement) {
            arrayList.add(element);
        } else {
            ErrorUtils.reportError("Set contributions cannot be null");
        }
    }
// ---- ContextHolder2.java, lines 222-233 ----
    @Override
    public final boolean dispatch(MenuEntry ev) {
        ActionItemMenu itemImpl = (ActionItemMenu) value;
        if (ev != itemImpl.owner) {
            nz4 item = ((EntryImpl) ev).item;
            EventSink delegate = itemImpl.delegateSink;
            if (delegate != null) {
                return delegate.dispatch(ev);
            }
        }
        return false;
    }
// ---- ContextHolder2.java, lines 235-254 ----
    /**
     * Migrations are indexed by start version, then by end version in sorted order. A second
     * migration for the same pair logs a warning and replaces the first.
     */
    public final void addMigration(t15 migration) {
        migration.getClass();
        int start = migration.startVersion;
        int end = migration.endVersion;
        Map map = (LinkedHashMap) value;
        Object treeMap = map.get(start);
        if (treeMap == null) {
            treeMap = new TreeMap();
            map.put(start, treeMap);
        }
        TreeMap tm = (TreeMap) treeMap;
        if (tm.containsKey(end)) {
            Log.w("ROOM", "Overriding migration " + tm.get(end) + " with " + migration);
        }
        tm.put(end, migration);
    }
// ---- ContextHolder2.java, lines 256-275 ----
    /**
     * A malformed URL throws IllegalArgumentException, while a failure to open logs and returns
     * null. A non-HTTP URL fails the cast with ClassCastException.
     */
    public final ConnectionHandler createConnection(String url, String uid, MultiRoleAdapter adapter, ConnectionRequest proxyInfo) {
        HttpURLConnection conn;
        try {
            Object urlObj = new URL(url);
            urlObj = ((URL) urlObj).openConnection();
            conn = (HttpURLConnection) urlObj;
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Url is malformed.", e);
        } catch (IOException e2) {
            ErrorLog.logError("Http connection could not be created.", e2);
            return null;
        }
        cq2 adapt = new cq2((byte) 4);
        Executor httpExecutor = (Executor) value;
        return new ConnectionHandler(conn, uid, adapter, proxyInfo, adapt, httpExecutor);
    }
// ---- ContextHolder2.java, lines 277-300 ----
    /**
     * The call's result is discarded. An API error with a payload is rethrown unchecked as
     * PathException; one without a payload is only reported.
     */
    public final void deleteFile(String path) {
        DeleteArg deleteArg = new DeleteArg(path, null);
        try {
            // Lets the checked ApiErrorException be caught below.
            if (false) {
                throw (ApiErrorException) null;
            }
            RpcClient client = (RpcClient) (value);
            Endpoint endpoint = Endpoints.DEFAULT;
            DeleteResult result = (DeleteResult) client.call("2/files/delete_v2", deleteArg, Formats.deleteArg, Formats.deleteResult, ErrorSerializers.deleteError);
        } catch (ApiErrorException err) {
            ErrorPayload errorValue = (ErrorPayload) err.payload;
            Object exMsg = ContextualException.describe(err.errorInfo, errorValue, "2/files/delete_v2");
            Object ex = new PathException((String) exMsg);
            if (errorValue != null) {
                throw rethrow((Throwable) ex);
            }
            ErrorUtils.reportError("errorValue");
        }
    }
// ---- ContextHolder2.java, lines 302-318 ----
    // Encrypts one 16-byte block in place with the round keys.
    public final void encryptBlock(int offset, byte[] buffer) {
        // Reads two 64-bit halves, so offset through offset+15 must lie inside buffer. Keys 0 and
        // 1 are added first, then six rounds use two keys each, consuming all 14.
        long v0 = ByteIo.readLong(offset, buffer);
        long[] roundKeys = (long[]) value;
        v0 += roundKeys[0];
        long v1 = ByteIo.readLong(offset + 8, buffer);
        v1 += roundKeys[1];
        for (int i = 1; i < 7; i++) {
            // Each rotation count is taken from the other half, so the amount depends on the data.
            v0 = Long.rotateLeft(v0 ^ v1, (int) v1) + roundKeys[2 * i];
            v1 = Long.rotateLeft(v1 ^ v0, (int) v0) + roundKeys[2 * i + 1];
        }
        ByteIo.writeLong(offset, v0, buffer);
        ByteIo.writeLong(offset + 8, v1, buffer);
    }
// ---- ContextHolder2.java, lines 320-322 ----
    public final Item getItem(int index) {
        return (Item) ((List) value).get(index);
    }
// ---- ContextHolder2.java, lines 324-336 ----
    /**
     * Does nothing when no view is held.
     */
    public void hideKeyboard() {
        View view;
        view = (View) (value);
        if (view == null)
            return;
        Context context = view.getContext();
        InputMethodManager im = (InputMethodManager) context.getSystemService("input_method");
        IBinder token = view.getWindowToken();
        im.hideSoftInputFromWindow(token, 0);
    }
// ---- ContextHolder2.java, lines 343-364 ----
    public final EntriesPage listFolder(String dbxPath) {
        // Errors are handled as in deleteFile, except that an error without a payload returns
        // null.
        ListFolderArg arg = new ListFolderArg(dbxPath, false, false, false, false, true, null, null, null, true, false);
        try {
            // Lets the checked ApiErrorException be caught below.
            if (false) {
                throw (ApiErrorException) null;
            }
            Endpoint endpoint = Endpoints.DEFAULT;
            return (EntriesPage) ((RpcClient) (value)).call("2/files/list_folder", arg, Formats.listFolderArg, Formats.listFolderResult, ErrorSerializers.listFolderError);
        } catch (ApiErrorException err) {
            ListFolderError errorValue = (ListFolderError) err.payload;
            Object exMsg = ContextualException.describe(err.errorInfo, errorValue, "2/files/list_folder");
            Object ex = new PathException((String) exMsg);
            if (errorValue != null) {
                throw rethrow((Throwable) ex);
            }
            ErrorUtils.reportError("errorValue");
            return null;
        }
    }
// ---- ContextHolder2.java, lines 366-389 ----
    /**
     * An editor view takes focus itself; otherwise the focused view in its window is used, then
     * the content root. The focus task is posted only when that view has window focus.
     */
    public void showKeyboard() {
        View view;
        View v;
        view = (View) (value);
        if (view == null)
            return;
        if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
            v = view.getRootView().findFocus();
        } else {
            view.requestFocus();
            v = view;
        }
        if (v == null) {
            v = view.getRootView().findViewById(android.R.id.content);
        }
        if (v != null && v.hasWindowFocus()) {
            FocusRunnable focusTask = new FocusRunnable(v, (byte) 0);
            v.post(focusTask);
        }
    }
// ---- ContextHolder2.java, lines 391-401 ----
    /**
     * Holds the same class lock as getInstance, so the id and its creation time are removed
     * together.
     */
    public final void clearGpidIds() {
        synchronized (ContextHolder2.class) {
            PreferenceStore prefStore = (PreferenceStore) (value);
            prefStore.remove("vendor_scoped_gpid_v2_id");
            prefStore.remove("vendor_scoped_gpid_v2_creation_time");
        }
    }
// ---- ContextHolder2.java, lines 403-407 ----
    @Override
    public final qo3 getImage() {
        Object image = ((ObserverWithFlag) value).getImage();
        return toImageProxy((qo3) image);
    }
// ---- ContextHolder2.java, lines 409-421 ----
    @Override
    public final boolean closeDrawer(View drawerView) {
        DrawerLayout drawer = (DrawerLayout) (value);
        boolean panelView = DrawerLayout.j(drawerView);
        if ((!panelView))
            return false;
        boolean isDrawerVisible = drawer.f(drawerView) != 2;
        if (isDrawerVisible) {
            drawer.b(drawerView);
            return true;
        }
        return false;
    }
// ---- ContextHolder2.java, lines 423-427 ----
    @Override
    public final Object apply(Object value) {
        Class cls = (Class) (this.value);
        return cls.cast(value);
    }
// ---- ContextHolder2.java, lines 429-432 ----
    @Override
    public final void close() {
        ((ObserverWithFlag) value).close();
    }
// ---- ContextHolder2.java, lines 434-443 ----
    @Override
    public final void onStateChanged(MenuEntry item, boolean enabled) {
        if (item instanceof EntryImpl) {
            EntryImpl node = (EntryImpl) item;
            node.holder.getRoot().setEnabled(false);
        }
        EventSink delegateEvent = ((ActionItemMenu) value).delegateSink;
        if (delegateEvent != null)
            delegateEvent.onStateChanged(item, enabled);
    }
// ---- ContextHolder2.java, lines 445-448 ----
    @Override
    public final int getSize() {
        return ((ObserverWithFlag) value).getSize();
    }
// ---- ContextHolder2.java, lines 450-494 ----
    @Override
    public final void onEvent(int eventCode, Serializable data) {
        String eventMsg;
        switch (eventCode) {
            case 1:
                eventMsg = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                eventMsg = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                eventMsg = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                eventMsg = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                eventMsg = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                eventMsg = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                eventMsg = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                eventMsg = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                eventMsg = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                eventMsg = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                eventMsg = "";
                break;
        }
        if (eventCode == 6 || eventCode == 7 || eventCode == 8) {
            Log.e("ProfileInstaller", eventMsg, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", eventMsg);
        }
        ((ProfileInstallReceiver) (value)).setResultCode(eventCode);
    }
// ---- ContextHolder2.java, lines 496-506 ----
    @Override
    public final boolean isEnabled() {
        CameraController activity = (CameraController) (value);
        activity.ensureToolbar();
        SupportActionBar homeBtn = activity.actionBar;
        if (homeBtn == null)
            return false;
        int displayOptions = homeBtn.getDisplayOptions();
        int btnLayoutMode = displayOptions & 4;
        return btnLayoutMode != 0;
    }
// ---- ContextHolder2.java, lines 508-513 ----
    @Override
    public final Object createPublisher() {
        CompositeHandler context = (CompositeHandler) (value);
        Context appContext = context.getContext();
        return new PublisherContext(appContext);
    }
// ---- ContextHolder2.java, lines 515-524 ----
    @Override
    public final Object get() {
        if (this.type != 11)
            return value;
        String str = ((Context) ((ContextHolder2) (value)).value).getPackageName();
        if (str == null) {
            ErrorUtils.reportError("Cannot return null from a non-@Nullable @Provides method");
        }
        return str;
    }
// ---- ContextHolder2.java, lines 526-529 ----
    @Override
    public final int getHeight() {
        return ((ObserverWithFlag) value).getHeight();
    }
// ---- ContextHolder2.java, lines 531-534 ----
    @Override
    public final Surface getSurface() {
        return ((ObserverWithFlag) value).getSurface();
    }
// ---- ContextHolder2.java, lines 536-539 ----
    @Override
    public final int getWidth() {
        return ((ObserverWithFlag) value).getWidth();
    }
// ---- ContextHolder2.java, lines 541-544 ----
    @Override
    public final void removeCallbacks(MenuEntry menu, nz4 item) {
        ((b01) value).handler.removeCallbacksAndMessages(menu);
    }
// ---- ContextHolder2.java, lines 546-549 ----
    @Override
    public final void release() {
        ((ObserverWithFlag) value).release();
    }
// ---- ContextHolder2.java, lines 559-562 ----
    @Override
    public final Context getContext() {
        return ((CameraController) value).getActivityContext();
    }
// ---- ContextHolder2.java, lines 564-570 ----
    @Override
    public final int getViewLeft(View child) {
        ChildLayoutParams params = (ChildLayoutParams) child.getLayoutParams();
        int top = LayoutManagerHelper.getDecoratedTop(child);
        int topMargin = params.topMargin;
        return top - topMargin;
    }
// ---- ContextHolder2.java, lines 572-575 ----
    @Override
    public final void onCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }
// ---- ContextHolder2.java, lines 577-580 ----
    @Override
    public final void lock() {
        ((ReentrantLock) value).lock();
    }
// ---- ContextHolder2.java, lines 582-613 ----
    @Override
    public final void scheduleDispatch(MenuEntry original, nz4 ev) {
        b01 presenter = (b01) (value);
        Handler handler = presenter.handler;
        handler.removeCallbacksAndMessages(null);

        List entries = presenter.channels;
        int entrySize = entries.size();
        int originalIdx = -1;

        for (int index = 0; index < entrySize; index++) {
            ChannelEntry item = (ChannelEntry) entries.get(index);
            MenuEntry channel = item.channel;
            boolean isOriginal = original == channel;
            if (isOriginal) {
                originalIdx = index;
                break;
            }
        }

        if (originalIdx == -1) return;
        // The task gets the entry after original, or null when original is last.
        originalIdx++;

        ChannelEntry next = (originalIdx < entries.size()) ? (ChannelEntry) entries.get(originalIdx) : null;

        long uptime = SystemClock.uptimeMillis();
        HoverTask runnable = new HoverTask(this, next, ev, original, (byte) 0);
        // Posted with original as token so removeCallbacks can cancel it; it runs 200 ms later in
        // uptime.
        handler.postAtTime(runnable, original, uptime + 200L);
    }
// ---- ContextHolder2.java, lines 615-618 ----
    @Override
    public final int getLayoutOffset() {
        return ((LayoutManagerHelper) (value)).getPaddingTop();
    }
// ---- ContextHolder2.java, lines 625-628 ----
    @Override
    public final void onError(Throwable throwable) {
        ((sb1) value).onError(throwable);
    }
// ---- ContextHolder2.java, lines 630-633 ----
    @Override
    public final void onSubscribe(k82 d) {
        ((sb1) value).onSubscribe(d);
    }
// ---- ContextHolder2.java, lines 635-639 ----
    @Override
    public final qo3 getImageCopy() {
        Object copy = ((ObserverWithFlag) value).getImageCopy();
        return toImageProxy((qo3) copy);
    }
// ---- ContextHolder2.java, lines 641-644 ----
    @Override
    public final void onSuccess(Object value) {
        ((sb1) this.value).onComplete();
    }
// ---- ContextHolder2.java, lines 646-649 ----
    @Override
    public final View getChildAt(int index) {
        return ((LayoutManagerHelper) (value)).getChildAt(index);
    }
// ---- ContextHolder2.java, lines 651-661 ----
    @Override
    public final void setDrawableAt(int position, Drawable extra) {
        // position is used as a title resource id; nothing happens without an action bar.
        CameraController activity = (CameraController) (value);
        activity.ensureToolbar();
        SupportActionBar homeBtn = activity.actionBar;
        if (homeBtn == null)
            return;
        homeBtn.setIcon(extra);
        homeBtn.setTitleRes(position);
    }
// ---- ContextHolder2.java, lines 663-669 ----
    @Override
    public final int getViewRight(View child) {
        ChildLayoutParams layoutParams = (ChildLayoutParams) child.getLayoutParams();
        int bottom = LayoutManagerHelper.getDecoratedBottom(child);
        int bottomMargin = layoutParams.bottomMargin;
        return bottom + bottomMargin;
    }
// ---- ContextHolder2.java, lines 671-686 ----
    @Override
    public final void deliverResult(AsyncResult result) {
        // An exception takes precedence over the canceled flag. A canceled result calls
        // cancel(null) and resumes nothing.
        Exception resultException = result.getException();
        if (resultException == null) {
            boolean canceled = result.canceled;
            if (canceled) {
                ((FrameCallback) value).cancel(null);
                return;
            }
            ((FrameCallback) value).resume(result.getValue());
            return;
        }
        ((FrameCallback) value).resume(new Failure(resultException));
    }
// ---- ContextHolder2.java, lines 688-697 ----
    @Override
    public final Drawable getDrawable() {
        Context context = ((CameraController) value).getActivityContext();
        int[] attrs = new int[1];
        attrs[0] = R.attr.homeAsUpIndicator;
        TaggedHolder typedArray = TaggedHolder.ofAttributes(context, null, attrs);
        Drawable drawable = typedArray.resolveDrawable(0);
        typedArray.recycleArray();
        return drawable;
    }
// ---- ContextHolder2.java, lines 699-707 ----
    @Override
    public final void setVisibility(int i) {
        CameraController activity = (CameraController) (value);
        activity.ensureToolbar();
        SupportActionBar homeBtn = activity.actionBar;
        if (homeBtn == null) return;
        int resId = R.string.app_name;
        homeBtn.setTitleRes(resId);
    }
// ---- ContextHolder2.java, lines 709-721 ----
    @Override
    public final String toString() {
        // Only type 15 has its own text: the holder followed by the key set of the map found under
        // the first field name.
        if (this.type != 15)
            return super.toString();

        Object value = (this.value);
        Object block = CameraHelpers.invokeBlock(((FieldHolder) value).fields, FieldHolder.FIELD_NAMES[0]);
        StringBuilder sb = new StringBuilder();
        sb.append(value).append(": ").append(((Map) block).keySet());
        return sb.toString();
    }
// ---- ContextHolder2.java, lines 723-729 ----
    @Override
    public final void addListener(EventListener listener, Executor executor) {
        // The listener is wrapped together with this holder before it is registered with the
        // observer.
        ActionDispatcher callback = new ActionDispatcher(this, listener, (byte) 13);
        ((ObserverWithFlag) value).addListener(callback, executor);
    }
// ---- ContextHolder2.java, lines 731-734 ----
    @Override
    public final void unlock() {
        ((ReentrantLock) value).unlock();
    }
// ---- ContextHolder2.java, lines 736-739 ----
    @Override
    public final int getCount() {
        return ((ObserverWithFlag) value).getCount();
    }
// ---- ContextHolder2.java, lines 741-747 ----
    @Override
    public final int getRemainingScroll() {
        LayoutManagerHelper helper = (LayoutManagerHelper) (value);
        int size = helper.totalSpace;
        int endPadding = helper.getPaddingEnd();
        return size - endPadding;
    }
// ---- ContextHolder2.java, lines 749-755 ----
    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The return type is never produced; it lets callers write throw rethrow(ex) so the branch
        // ends there.
        throw (T) t;
    }
