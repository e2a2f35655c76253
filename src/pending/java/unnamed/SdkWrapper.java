/*
 * A two-slot holder whose meaning depends on the constructor that built it; each method casts
 * primary and secondary to its own types. Depending on the method, it serves as an async result
 * callback that hands success or failure tasks to a session executor, or as a pending request that
 * sends a parcel through a binder proxy. It can also be a factory provider, a notifier for
 * handler-bound listeners, or a registry of storage backends by name. It also builds a request
 * configuration from manifest metadata, device, display and package data. Each method works only
 * on an instance made by a constructor that put matching types in the slots; otherwise a cast
 * throws ClassCastException.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SdkWrapper implements ResultCallback, PendingRequest, FactoryProvider {
    public Object primary;
    public final Object secondary;

    /**
     * The argument order is swapped here: arg2 becomes primary and arg1 becomes secondary.
     */
    public SdkWrapper(final Object arg1, final Object arg2, final boolean mode) {
        this.primary = arg2;
        this.secondary = arg1;
    }

    /**
     * Leaves primary null; only secondary holds the listener.
     */
    public SdkWrapper(final MultiHandler multiPayloadListener) {
        this.secondary = multiPayloadListener;
    }

    public SdkWrapper(final Object object, final Object arg2) {
        this.primary = object;
        this.secondary = arg2;
    }

    public SdkWrapper(final ListHolder listHolder, final int[] array) {
        this.primary = jkb.v(listHolder);
        this.secondary = array;
    }

    /**
     * Starts from the shared BASE holder; the three coordinate arrays and the secondary array are
     * each copied to length 10, so later writes to this instance do not reach BASE.
     */
    public SdkWrapper() {
        final SdkWrapper handler = CurveConstants.BASE;
        final ProjectivePoint state = (ProjectivePoint) handler.primary;
        ProjectivePoint state2 = new ProjectivePoint();
        state2.X = Arrays.copyOf((long[]) state.X, 10);
        state2.Y = Arrays.copyOf((long[]) state.Y, 10);
        state2.Z = Arrays.copyOf((long[]) state.Z, 10);
        this.primary = state2;
        this.secondary = Arrays.copyOf((long[]) handler.secondary, 10);
    }

    /**
     * Registers each backend under its name in primary's map; an empty name is logged and skipped.
     */
    public SdkWrapper(ArrayList backendArg) {
        final List<Object> emptyList = Collections.EMPTY_LIST;
        this.primary = new HashMap();
        this.secondary = new ArrayList();
        final HashMap hashMap = (HashMap) this.primary;
        final List list = (List) this.secondary;
        final Iterator backends = backendArg.iterator();
        while (backends.hasNext()) {
            final StorageBackend backend = (StorageBackend) backends.next();
            if (TextUtils.isEmpty(backend.name())) {
                Log.w("MobStore.FileStorage", "Cannot register backend, name empty");
            } else {
                // put returns the earlier mapping, so a non-null result means two backends share a
                // name, and construction fails through Checks.fail.
                final StorageBackend previous = (StorageBackend) hashMap.put(backend.name(), backend);
                if (previous != null) {
                    final String previousName = previous.getClass().getCanonicalName();
                    final String newName = backend.getClass().getCanonicalName();
                    final String message = "Cannot override Backend " + previousName + " with " + newName;
                    Checks.fail(message);
                    throw null;
                }
            }
        }
        final Iterator iterator = emptyList.iterator();
        if (!iterator.hasNext()) {
            list.addAll(emptyList);
            return;
        }
        throw MessageBuilder2.errorFor(iterator);
    }

    /**
     * The cast to a generic Throwable type lets checked exceptions leave a method that declares
     * none; the return type lets callers write throw rethrowUnchecked(e).
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable e) throws T {
        throw (T) e;
    }

    @Override
    public final void onFailure(final Throwable e) {
        ((SessionState) ((AdLoaderSession) this.secondary).state).executor.dispatch(new FailureTask((ComponentView) this.primary, e));
    }

    @Override
    public final void sendRequest() {
        // Writes the payload into a parcel obtained from the service proxy and passes it to
        // transactOneWay with code 1.
        final BinderProxy4 binderProxy = (BinderProxy4) this.primary;
        final RequestPayload payload = (RequestPayload) this.secondary;
        final BinderProxyBase service = (RemoteServiceProxy) binderProxy.service;
        final Parcel parcel = service.obtainData();
        ParcelUtils.writeParcelable(parcel, payload);
        service.transactOneWay(parcel, 1);
    }

    /**
     * Needs primary to be an Application and secondary a ParamsSource. Without a non-empty
     * application ID in the manifest metadata, it throws SdkException with code 3.
     */
    public final ServiceHub buildConfig(androidx.fragment.app.FragmentActivity activity, CameraConfigStore CameraConfigStore) {
        try {
            final Context namespace = (Application) this.primary;
            final ArrayList deviceIds = new ArrayList();
            final Context applicationContext = namespace.getApplicationContext();
            // Debug mode is on when running on an emulator, or when the hashed device ID is in
            // deviceIds.
            final boolean isIDEMode = !CameraHelpers.isEmulator() && !deviceIds.contains(AuthPacketBuilder.hashedDeviceId(applicationContext)) ? false : true;
            final ServiceHub builder = new ServiceHub((byte) 8);
            builder.timestamps = Collections.EMPTY_MAP;
            builder.frameTask = Collections.EMPTY_LIST;
            BaseBundle metaData = null;
            try {
                // Flag 128 is PackageManager.GET_META_DATA, without which metaData stays null; a
                // lookup failure also leaves it null, which leads to the exception below.
                metaData = namespace.getPackageManager().getApplicationInfo(namespace.getPackageName(), 128).metaData;
            } catch (final PackageManager.NameNotFoundException ignored) {
            }
            final String applicationId = metaData != null ? metaData.getString("com.google.android.gms.ads.APPLICATION_ID") : null;
            if (!TextUtils.isEmpty(applicationId)) {
                builder.host = applicationId;
                final List frameTask;
                // Debug message previews are requested only in debug mode; otherwise the feature
                // list stays empty.
                if (!isIDEMode) {
                    frameTask = Collections.EMPTY_LIST;
                } else {
                    frameTask = new ArrayList();
                    frameTask.add(DebugFeature.PREVIEWING_DEBUG_MESSAGES);
                }
                builder.frameTask = frameTask;
                builder.timestamps = ((ParamsSource) this.secondary).getParams();
                builder.handler = Boolean.FALSE;
                builder.cache = Locale.getDefault().toLanguageTag();
                final SwitchingProvider3 keyedStorageArg = new SwitchingProvider3((byte) 6);
                keyedStorageArg.phase = 1;
                keyedStorageArg.payload = Build.VERSION.SDK_INT;
                keyedStorageArg.store = Build.MODEL;
                keyedStorageArg.phase = 2;
                builder.store = keyedStorageArg;
                final Configuration getCm = namespace.getResources().getConfiguration();
                namespace.getResources().getConfiguration();
                final AdRequestOptions mutableKeyedStorage = new AdRequestOptions((byte) 12);
                List listArray2 = Collections.EMPTY_LIST;
                mutableKeyedStorage.cutoutRects = listArray2;
                // Screen size in dp comes from the current configuration, and density comes from
                // the display metrics.
                mutableKeyedStorage.screenWidthDp = getCm.screenWidthDp;
                mutableKeyedStorage.screenHeightDp = getCm.screenHeightDp;
                mutableKeyedStorage.density = (double) namespace.getResources().getDisplayMetrics().density;
                final Window window = activity.getWindow();
                final View decorView = window == null ? null : window.getDecorView();
                // Each step allows null, so a missing window, decor view, insets or cutout leaves
                // the cutout list empty; getRootWindowInsets is null while the view is detached.
                final WindowInsets insets = decorView == null ? null : decorView.getRootWindowInsets();
                final DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                if (cutout != null) {
                    cutout.getSafeInsetBottom();
                    listArray2 = new ArrayList();
                    final List<Rect> boundsRects = cutout.getBoundingRects();
                    final Iterator<Rect> iterator = boundsRects.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            Rect boundsRect2 = iterator.next();
                            if (boundsRect2 != null) {
                                final IntegerSlots mr8sObj;
                                (mr8sObj = new IntegerSlots()).secondValue = boundsRect2.left;
                                mr8sObj.thirdValue = boundsRect2.right;
                                mr8sObj.firstValue = boundsRect2.top;
                                mr8sObj.fourthValue = boundsRect2.bottom;
                                listArray2.add(mr8sObj);
                            }
                            continue;
                        }
                        break;
                    }
                }
                mutableKeyedStorage.cutoutRects = listArray2;
                builder.lastSeen = mutableKeyedStorage;
                // gather package info
                PackageInfo pkgInfo = null;
                try {
                    pkgInfo = namespace.getPackageManager().getPackageInfo(namespace.getPackageName(), 0);
                } catch (final PackageManager.NameNotFoundException ignored) {
                }
                final MultiHandler multArr652 = new MultiHandler((byte) 22, false);
                multArr652.first = namespace.getPackageName();
                CharSequence applicationLabel;
                applicationLabel = namespace.getPackageManager().getApplicationLabel(namespace.getApplicationInfo());
                multArr652.second = applicationLabel == null ? null : applicationLabel.toString();
                if (pkgInfo != null) {
                    // The version code is stored as a decimal string and left unset when the
                    // package info lookup failed.
                    multArr652.third = Long.toString(pkgInfo.getLongVersionCode());
                }
                builder.cameraSettings = multArr652;
                builder.ticker = new TickerState((byte) 5);
                return builder;
            }
            // Reached only when the application ID is missing or empty.
            throw new SdkException(3,
                    "The UMP SDK requires a valid application ID in your AndroidManifest.xml through a com.google.android.gms.ads.APPLICATION_ID meta-data tag.\nExample AndroidManifest:\n    <meta-data\n        android:name=\"com.google.android.gms.ads.APPLICATION_ID\"\n        android:value=\"ca-app-pub-0000000000000000~0000000000\">");
        } catch (final Throwable thrown) {
            // Any Throwable, including the SdkException above, leaves through rethrowUnchecked, so
            // callers get it without a throws clause.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * For each registration, builds a task that pairs the callback with that listener and runs it
     * on the registration's handler thread. The copy-on-write list lets registrations change while
     * this loop runs.
     */
    public final void notifyListeners(Callback callback) {
        for (ListenerRegistration entry : (CopyOnWriteArrayList<ListenerRegistration>) secondary) {
            final RequestListener listener = entry.callback;
            final Handler handler = entry.handler;
            final ReferrerCallbackTask task = new ReferrerCallbackTask(callback, listener, (byte) 25);
            final String tag = PlatformInfo.TAG;
            final Looper looper = handler.getLooper();
            // A dead looper thread would never run a posted task, so those registrations are
            // skipped without notice.
            if (looper.getThread().isAlive()) {
                // run directly when already on the handler's thread
                if (looper == Looper.myLooper()) {
                    task.run();
                    continue;
                }
                handler.post(task);
            }
        }
    }

    @Override
    public final Object createFactory() {
        // Builds the holder from the Application inside primary's wrapper and the config that
        // secondary's provider returns at call time.
        return new AppContextHolder((Application) ((ActionWrapper) this.primary).value, (AppConfig) ((ConfigProvider) this.secondary).get());
    }

    @Override
    public final void onSuccess(final Object obj) {
        ((SessionState) ((AdLoaderSession) this.secondary).state).executor.dispatch(new ComponentTask((ComponentView) this.primary, (byte) 6));
    }
}
