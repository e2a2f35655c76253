package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.CompoundButton;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.karumi.dexter.PermissionToken;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

import sun.misc.Unsafe;

public abstract class CommonUtils {

    public static final ByteWrapperFour defaultInstance;

    public static ExecutorService backgroundExecutor;

    public static final int DEFAULT_VALUE;
    public static final int[] VECTOR_DRAWABLE_ATTRS;
    public static final int[] VECTOR_GROUP_ATTRS;
    public static final int[] VECTOR_PATH_ATTRS;
    public static final int[] VECTOR_CLIP_PATH_ATTRS;
    public static final int[] ANIMATED_VECTOR_ATTRS;
    public static final int[] ANIMATED_VECTOR_TARGET_ATTRS;
    // Four-character brand codes accepted as compatible file types
    public static final int[] COMPATIBLE_BRANDS;

    static {
        DEFAULT_VALUE = 0;
        VECTOR_DRAWABLE_ATTRS = new int[]{android.R.attr.name, android.R.attr.tint, android.R.attr.height,
                android.R.attr.width, android.R.attr.alpha, android.R.attr.autoMirrored, android.R.attr.tintMode,
                android.R.attr.viewportWidth, android.R.attr.viewportHeight};
        VECTOR_GROUP_ATTRS = new int[]{android.R.attr.name, android.R.attr.pivotX, android.R.attr.pivotY,
                android.R.attr.scaleX, android.R.attr.scaleY, android.R.attr.rotation, android.R.attr.translateX,
                android.R.attr.translateY};
        VECTOR_PATH_ATTRS = new int[]{android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData,
                android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.trimPathStart,
                android.R.attr.trimPathEnd, android.R.attr.trimPathOffset, android.R.attr.strokeLineCap,
                android.R.attr.strokeLineJoin, android.R.attr.strokeMiterLimit, android.R.attr.strokeAlpha,
                android.R.attr.fillAlpha, android.R.attr.fillType};
        VECTOR_CLIP_PATH_ATTRS = new int[]{android.R.attr.name, android.R.attr.pathData, android.R.attr.fillType};
        ANIMATED_VECTOR_ATTRS = new int[]{android.R.attr.drawable};
        ANIMATED_VECTOR_TARGET_ATTRS = new int[]{android.R.attr.name, android.R.attr.animation};
        // sniffFileType walks this table with a hard-coded bound of 29, so the length must stay 29
        // or both loops must change with it.
        COMPATIBLE_BRANDS = new int[]{1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790,
                1769172793, 1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121,
                862401122, 862417462, 862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144,
                1801741417, 1295275600, 1903435808, 1297305174, 1684175153, 1769172332, 1885955686};
        defaultInstance = new ByteWrapperFour((byte) 17);
    }

    /**
     * Returns the shared empty list when the "interfaces" entry has no array value. Each element
     * is read with optString, so non-string entries become their text.
     */
    public static List getInterfaceList(JSONObject info) {
        Object value = getJsonValue("interfaces", info);
        JSONArray interfaces;
        if (value instanceof JSONArray) {
            interfaces = (JSONArray) value;
        } else {
            interfaces = null;
        }
        if (interfaces == null)
            return EmptyCollections.EMPTY_LIST;
        int size = interfaces.length();
        ArrayList list = new ArrayList(size);
        for (int i = 0; i < size; ++i) {
            list.add(interfaces.optString(i));
        }
        return list;
    }

    /**
     * Hands out a callback for the continuation, reusing the one parked in a dispatched handle's
     * reusable slot when possible and creating a new one otherwise. A handle of any other type
     * always gets a new callback in mode 1.
     */
    public static final FrameCallback claimCompletion(ContinuationHandle continuation) {
        if (!(continuation instanceof DispatchedHandle)) {
            return new FrameCallback(1, continuation);
        }

        DispatchedHandle dispatched = (DispatchedHandle) continuation;
        long stateOffset = DispatchedHandle.REUSABLE_STATE_OFFSET;
        Unsafe unsafe;
        FrameCallback reusable;
        FrameCallback claimed;

        // Every normal exit from this loop leaves the claimed marker in the slot, so a second
        // caller never picks up the same parked callback.
        claimLoop:
        while (true) {
            unsafe = UnsafeAccess.UNSAFE;
            Object state = unsafe.getObjectVolatile(dispatched, stateOffset);
            reusable = null;
            MarkerSymbol claimedMarker = Dispatch.REUSABLE_CLAIMED;

            if (state == null) {
                unsafe.putObjectVolatile(dispatched, stateOffset, claimedMarker);
                claimed = null;
                break;
            }

            if (state instanceof FrameCallback) {
                do {
                    unsafe = UnsafeAccess.UNSAFE;
                    // Only a successful compare-and-swap takes ownership. If the slot changed
                    // meanwhile, the outer loop reads it again.
                    if (unsafe.compareAndSwapObject(dispatched, DispatchedHandle.REUSABLE_STATE_OFFSET, state,
                            claimedMarker)) {
                        claimed = (FrameCallback) state;
                        break claimLoop;
                    }
                } while (unsafe.getObjectVolatile(dispatched, stateOffset) == state);
                continue;
            }

            // A claimed marker or a stored Throwable keeps the loop spinning until the slot
            // changes. Any other value is an inconsistent state and yields null.
            if (state != claimedMarker && !(state instanceof Throwable)) {
                StateErrors.inconsistentState(state, "Inconsistent state ");
                return null;
            }
        }

        if (claimed != null) {
            long continuationStateOffset = FrameCallback.STATE_OFFSET;
            Object continuationState = unsafe.getObjectVolatile(claimed, continuationStateOffset);
            if (continuationState instanceof TokenState && ((TokenState) continuationState).token != null) {
                // A claimed continuation that still holds a token cannot be reused
                claimed.releaseClaim();
            } else {
                // Before reuse the decision field and state are reset, so the callback behaves
                // like a freshly created one.
                unsafe.putIntVolatile(claimed, FrameCallback.DECISION_OFFSET, 536870911);
                unsafe.putObjectVolatile(claimed, continuationStateOffset, ActiveState.INSTANCE);
                reusable = claimed;
            }
            if (reusable != null) {
                return reusable;
            }
        }
        // Fallback for an empty slot or for a callback that could not be reused; this path uses
        // mode 2, unlike mode 1 above.
        return new FrameCallback(2, continuation);
    }

    public static final Object awaitTask(AsyncResult task, SuspendCallback continuation) {
        Object obj;
        if (task.isComplete()) {
            // The exception is checked before cancellation, so a task with both reports its
            // exception, rethrown unchecked.
            Exception exception = task.getException();
            if (exception != null) {
                throw sneakyThrow(exception);
            }
            if (task.canceled) {
                String str = "Task " + task + " was cancelled normally.";
                throw new CancellationException(str);
            }
            obj = task.getResult();
        } else {
            FrameCallback cancellableContinuationImpl = new FrameCallback(1, ChannelBuffer.intercepted(continuation));
            cancellableContinuationImpl.prepare();

            // The direct executor runs the listener on whichever thread completes the task.
            task.addOnCompleteListener(Services.DIRECT_EXECUTOR, new ContextHolder2(cancellableContinuationImpl, (byte) 26));
            obj = cancellableContinuationImpl.awaitResult();
        }

        return obj;
    }

    public static ListenableHolder toListenableFuture(final QueryAdapter deferred) {
        final ResultCallback cb = new ResultCallback();

        cb.failureHandler = new FailureHandler();

        final ListenableHolder settableFuture = new ListenableHolder(cb);

        cb.future = settableFuture;
        cb.tag = MessageTypes.class;

        // A failure while registering the listener fails the returned future instead of reaching
        // the caller.
        try {
            deferred.addCompletionListener(new DeferredCompletionListener(cb, deferred, (byte) 0));
            // The tag becomes a readable name only after registration succeeds; on failure it
            // keeps the class.
            cb.tag = "Deferred.asListenableFuture";
        } catch (Exception e) {
            settableFuture.setException(e);
        }

        return settableFuture;
    }

    /**
     * Builds the authorization query string, and codeChallenge must not be null. Values are
     * inserted as given, without URL encoding. For example, scope null, access type 2, granted
     * scopes 1 and challenge "abc" give:
     * code_challenge=abc&code_challenge_method=S256&token_access_type=offline&response_type=code&include_granted_scopes=user.
     */
    public static String buildAuthUrl(
        String scope,
        int tokenAccessType,
        int includeGrantedScopes,
        String codeChallenge
    ) {
        codeChallenge.getClass();

        // Type 0 is refused here. 1 and 2 are the only other accepted values, and anything else
        // ends in a NullPointerException.
        if (tokenAccessType == 0) {
            Checks.invalidState(
                    "Extra Query Param should only be used in short live token flow."
            );
            return null;
        }

        String accessTypeValue;
        if (tokenAccessType == 1) {
            accessTypeValue = "online";
        } else if (tokenAccessType == 2) {
            accessTypeValue = "offline";
        } else {
            throw null;
        }

        StringBuilder authUrl = new StringBuilder(
                String.format(
                        Locale.US,
                        "%s=%s&%s=%s&%s=%s&%s=%s",
                        "code_challenge",
                        codeChallenge,
                        "code_challenge_method",
                        "S256",
                        "token_access_type",
                        accessTypeValue,
                        "response_type",
                        "code"
                )
        );

        if (scope != null) {
            String scopeString = String.format(Locale.US, "&%s=%s", "scope", scope);
            authUrl.append(scopeString);
        }

        // 0 omits the parameter, and 1 and 2 choose its value. Any other number throws a
        // NullPointerException.
        if (includeGrantedScopes != 0) {
            String grantedScopes;
            if (includeGrantedScopes == 1) {
                grantedScopes = "USER";
            } else if (includeGrantedScopes == 2) {
                grantedScopes = "TEAM";
            } else {
                throw null;
            }
            String grantedScopesValue = String.format(
                    Locale.US,
                    "&%s=%s",
                    "include_granted_scopes",
                    grantedScopes.toLowerCase());
            authUrl.append(grantedScopesValue);
        }

        return authUrl.toString();
    }

    /**
     * Blocks the calling thread for up to 5000 ms waiting for the task's result. A timeout or an
     * interruption falls back to the default info.
     */
    public static AppVersionInfo fetchWithTimeout(Context appCtxt, String releaseAbi, String currentVersion) {
        AppInfoTask getAppInfoTask = new AppInfoTask(appCtxt, releaseAbi, currentVersion);

        long timeoutMs = 5000L;
        AppVersionInfo appInfo = null;

        try {
            LinkedBlockingQueue queue = (LinkedBlockingQueue) getAppInfoTask.resultQueue;
            appInfo = (AppVersionInfo) queue.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }

        if (appInfo == null) {
            appInfo = AppInfoTask.defaultInfo();
        }

        return appInfo;
    }

    /**
     * Reads a clock value from the packet at offset when its PID matches pid. It returns
     * -9223372036854775807 (Long.MIN_VALUE + 1) in these cases: fewer than 5 bytes remain, bit
     * 8388608 is set, the PID differs, no adaptation field of at least 7 bytes exists, or flag 16
     * is clear.
     */
    public static long readSampleEntryValue(ByteReader data, int offset, int pid) {
        data.setPosition(offset);
        if (data.bytesLeft() >= 5) {
            int header = data.readInt();
            if ((8388608 & header) == 0) {
                // The PID is the 13 bits just above the low byte of the 4-byte header.
                int packetPid = (header >> 8 & 8191);
                if (packetPid == pid) {
                    boolean hasAdaptationField = (header & 32) != 0;
                    if (hasAdaptationField && data.readUnsignedByte() >= 7 && data.bytesLeft() >= 7) {
                        if ((data.readUnsignedByte() & 16) == 16) {
                            byte[] pcrBytes = new byte[6];
                            data.readBytes(0, 6, pcrBytes);
                            // Builds a 33-bit value from the first four bytes plus the top bit of
                            // the fifth; the sixth byte is read but not used. Bytes 00 00 00 01 80
                            // give 3.
                            return (long) (pcrBytes[0] & 255) << 25 | (long) (pcrBytes[1] & 255) << 17 | (long) (pcrBytes[2] & 255) << 9 | (long) (pcrBytes[3] & 255) << 1 | (long) (pcrBytes[4] & 255) >> 7;
                        }
                    }
                }
            }
        }

        return -9223372036854775807L;
    }

    public static String encodeBase64(byte[] bytes) {
        // Flag 2 is Base64.NO_WRAP, so the text has no line breaks.
        String encoded = Base64.encodeToString(bytes, 2);
        encoded.getClass();
        return encoded;
    }

    /**
     * Decodes two hex digits per byte in either case: "0aFf" gives {0x0A, (byte) 0xFF}. An odd
     * length or a non-hex digit goes to Checks.invalidArgument, and an empty string gives an empty
     * array.
     */
    public static byte[] hexStringToBytes(String str) {
        if ((str.length() & 1) != 0) {
            Checks.invalidArgument("Expected a string of even length");
            return null;
        }

        byte[] bytes = new byte[str.length() >> 1];
        int i = 0;

        while (i < bytes.length) {
            int index = i << 1;
            // Character.digit also accepts non-ASCII Unicode digits and full-width letters.
            int digit1 = Character.digit(str.charAt(index), 16);
            int digit2 = Character.digit(str.charAt(index + 1), 16);
            if (digit1 == -1 || digit2 == -1) {
                Checks.invalidArgument("input is not hexadecimal");
                return null;
            }

            bytes[i++] = (byte) ((digit1 << 4) + digit2);
        }

        return bytes;
    }

    /**
     * Looks for a UPnP gateway over SSDP from every usable IPv4 address. It returns null when none
     * answers or none reports Connected.
     */
    public static SsdpResponse discoverUpnpGateway() {
        MultiHolder multiHolder = new MultiHolder((byte) 16);
        HashMap gatewayMap = (HashMap) multiHolder.second;
        String[] searchTypes = (String[]) multiHolder.first;

        ArrayList ipList = new ArrayList();

        collectAddresses:
        {
            Enumeration<NetworkInterface> interfaces;
            try {
                interfaces = NetworkInterface.getNetworkInterfaces();
                if (interfaces == null) break collectAddresses;
            } catch (SocketException se) {
                break collectAddresses;
            }

            while (interfaces.hasMoreElements()) {
                NetworkInterface intf = interfaces.nextElement();
                try {
                    // Loopback, point-to-point, virtual and down interfaces are skipped, as is any
                    // interface whose state cannot be read.
                    if (intf.isLoopback() || intf.isPointToPoint() || intf.isVirtual() || !intf.isUp())
                        continue;
                } catch (SocketException ignored) {
                    continue;
                }

                Enumeration<InetAddress> addresses = intf.getInetAddresses();
                if (addresses == null) continue;

                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    int index = ipList.size();
                    if (Inet4Address.class.isInstance(address)) ipList.add(index, address);
                }
            }
        }
        int i = 0;
        // Search types are tried in order, each sent from all addresses in parallel. Later types
        // are tried only while no gateway has answered.
        while (i < searchTypes.length) {
            String searchQuery = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nST: " + searchTypes[i] + "\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\n\r\n";
            ArrayList threadList = new ArrayList();

            Iterator it = ipList.iterator();
            while (it.hasNext()) {
                InetAddress inetAddress = (InetAddress) it.next();
                SsdpSearchThread receiverThread = new SsdpSearchThread(multiHolder, inetAddress, searchQuery);
                threadList.add(receiverThread);
                receiverThread.start();
            }

            it = threadList.iterator();
            while (it.hasNext()) {
                SsdpSearchThread receiverThread2 = (SsdpSearchThread) it.next();
                try {
                    // Every thread is joined before the map is checked. An interrupted join is
                    // ignored, and the next thread is still joined.
                    receiverThread2.join();
                } catch (InterruptedException ignored) {
                }
            }

            // Send again only if no results
            if (!gatewayMap.isEmpty())
                break;
            i++;
        }

        SsdpResponse result = null;
        // HashMap order is unspecified, so with several connected gateways the one chosen is
        // arbitrary.
        Iterator sg = gatewayMap.values().iterator();
        while (sg.hasNext()) {
            SsdpResponse sgInternal = (SsdpResponse) sg.next();
            try {
                // GetStatusInfo
                String stat = (String) SsdpResponse.sendCommand(sgInternal.controlUrl,
                        sgInternal.serviceType, "GetStatusInfo", null).get("NewConnectionStatus");
                if (stat == null)
                    continue;
                // A gateway is skipped when its status is missing, is not "Connected" in any
                // letter case, or its query throws.
                if (!stat.equalsIgnoreCase("Connected"))
                    continue;
            } catch (Exception ignored) {
                continue;
            }
            result = sgInternal;
            break;
        }

        if (result != null) {
            String modelDescription = result.modelDescription;
            String description = TextUtils.isEmpty(modelDescription) ? "" : " - \"" + modelDescription + "\" ";
            Log.i("d88", "Found UPnP gateway device \"" + result.friendlyName + "\"" + description);
        } else {
            Log.w("UPnP", "No valid UPnP gateway device found");
        }
        return result;
    }

    /** The app theme for the colour chosen in settings ("theme": 0 cyan, 2 purple, 3 green, 4 red, 5 blue, else orange). */
    public static int fromAppSettings(com.dalralix.dvr.core.AppSettings settings) {
        switch (settings.mode) {
            case 0: return R.style.AppTheme_Dark_Cyan;
            case 2: return R.style.AppTheme_Dark_Purple;
            case 3: return R.style.AppTheme_Dark_Green;
            case 4: return R.style.AppTheme_Dark_Red;
            case 5: return R.style.AppTheme_Dark_Blue;
            default: return R.style.AppTheme_Dark_Orange;
        }
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK is required when context is not an Activity. The other flags keep the settings
        // screen out of history and recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    public static final byte lookupCharValue(char ch) {
        byte value = 0;
        // Characters from 126 upward, including '~' and all non-ASCII, map to 0, so the table
        // needs at least 126 entries.
        if (ch < 126) {
            value = CharTokens.TOKEN_CLASSES[ch];
        }
        return value;
    }

    /**
     * Maps the 4-bit block size key to a sample count and reads an extension only for keys 6 and
     * 7. Key 1 gives 192, and keys 2 to 5 give 576, 1152, 2304 and 4608. Key 6 gives the next byte
     * plus one (1 to 256), and key 7 gives the next 16 bits plus one (1 to 65536). Keys 8 to 15
     * give 256 up to 32768, and key 0 gives -1.
     */
    public static int readFlacBlockSize(int blockSizeBits, ByteCursor buffer) {
        int sampleCount;
        switch (blockSizeBits) {
            case 1:
                sampleCount = 192;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                sampleCount = 576 << (blockSizeBits - 2);
                break;
            case 6:
                sampleCount = buffer.readUnsignedByte();
                sampleCount += 1;
                break;
            case 7:
                sampleCount = buffer.readUnsignedShort();
                sampleCount += 1;
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                sampleCount = 256 << (blockSizeBits - 8);
                break;
            default:
                sampleCount = -1;
                break;
        }
        return sampleCount;
    }

    /**
     * Created lazily and only once; synchronized so concurrent first callers share one executor.
     * Its single thread runs tasks in submission order, and nothing here shuts it down.
     */
    public static synchronized Executor getExecutor() {
        ExecutorService executor = backgroundExecutor;
        if (executor == null) {
            String threadFactoryName = "ExoPlayer:BackgroundExecutor";
            String factoryId = CrcUtil.DEVICE_TAG;
            executor = Executors.newSingleThreadExecutor(new NamedThreadFactory4(threadFactoryName, (byte) 1));
            CommonUtils.backgroundExecutor = executor;
        }
        return executor;
    }

    public static ObserverWithFlag createImageReader(int width, int height, int format, long usage, int maxImages) {
        boolean useUsageFlags;
        // Usage flags are honored only from API 29 and only when non-zero; otherwise usage is
        // ignored.
        if (Build.VERSION.SDK_INT >= 29 && usage != 0) {
            useUsageFlags = true;
        } else {
            useUsageFlags = false;
        }

        ImageReader imageReader = useUsageFlags ? ImageReaderCompat.newInstanceWithUsage(width, height, format, usage, maxImages) : ImageReader.newInstance(width, height, format, maxImages);
        return new ObserverWithFlag(imageReader);
    }

    public static void requestCameraPermission(Activity activity) {
        // 0 is PackageManager.PERMISSION_GRANTED. The request uses request code 0.
        if (activity.checkSelfPermission("android.permission.CAMERA") != 0) {
            Log.i("j00", "Asking to grant CAMERA permission");
            activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 0);
        }
    }

    /**
     * Returns true only when the permission is already granted. False means a request was issued,
     * and the answer arrives in the fragment's result callback with permissionRequestCode.
     */
    public static boolean ensureCameraPermission(androidx.fragment.app.Fragment fragment, int permissionRequestCode) {
        if (fragment.requireContext().checkSelfPermission("android.permission.CAMERA") != 0) {
            Log.i("j00", "Asking to grant CAMERA permission");
            fragment.requestPermissions(new String[]{"android.permission.CAMERA"}, permissionRequestCode);
            return false;
        }

        return true;
    }

    /**
     * The token goes to both the OK handler and the dismiss listener, so closing the dialog either
     * way reports back through it.
     */
    public static void showPermissionDialog(Context context, PermissionToken request, int messageResId) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
        builder.setMessage(messageResId);
        MaterialAlertDialogBuilder dialog = builder.setPositiveButton(R.string.dialog_button_ok, new DialogClickHandler(request, (byte) 7));
        DismissDispatcher dismissListener = new DismissDispatcher(request, (byte) 5);

        dialog.alertParams.onDismissListener = dismissListener;
        dialog.show();
    }

    public static final String describeJsonToken(byte token) {
        // Token 9 keeps this initial text. Every unlisted value, such as 0 or 3, is reported as a
        // valid token.
        String description = "end of the array ']'";

        switch (token) {
            case 1 -> description = "quotation mark '\"'";
            case 2 -> description = "string escape sequence '\\'";
            case 4 -> description = "comma ','";
            case 5 -> description = "colon ':'";
            case 6 -> description = "start of the object '{'";
            case 7 -> description = "end of the object '}'";
            case 8 -> description = "start of the array '['";
            case 9 -> {
            }
            case 10 -> description = "end of the input";
            case 127 -> description = "invalid token";
            default -> description = "valid token";
        }

        return description;
    }

    public static String getCachedAccountToken(Context appCtxAware, CameraSettings cameraSetting) {
        cameraSetting.getClass();

        // The key is trimmed and lowercased with Locale.ROOT, matching resetAccount and the
        // loader, so all three reach the same entries.
        String accountKey = StringTools.trim(CameraAccountStore.getAccountName(appCtxAware, cameraSetting)).toString().toLowerCase(Locale.ROOT);
        accountKey.getClass();

        String token;
        // The login map is read under the same lock that resetAccount holds while clearing it.
        synchronized (CloudLoginRequest.LOCK) {
            CachedLogin resp = (CachedLogin) CloudLoginRequest.accountLogins.get(accountKey);
            token = resp != null ? resp.token : null;
        }

        return token;
    }

    /**
     * Values are stored under key + ".userId" and key + ".passToken", so key "bob" gives
     * "bob.userId". apply writes asynchronously.
     */
    public static void storeAccount(SharedPreferences preferences, String key, String userId, String passToken) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.getClass();
        editor.putString(key.concat(".userId"), userId).putString(key.concat(".passToken"), passToken);
        editor.apply();
    }

    /**
     * Returns null for a missing key, JSON null, an empty string or the literal text "null".
     */
    public static String optNonEmptyString(String key, JSONObject json) {
        if (!json.isNull(key)) {
            String value = json.optString(key);
            value.getClass();
            if (value.length() > 0 && !value.equals("null")) {
                return value;
            }
        }
        return null;
    }

    public static void resetAccount(Context ctxt, String login, String id, String passToken) {
        login.getClass();
        String key = StringTools.trim(login).toString().toLowerCase(Locale.ROOT);
        key.getClass();

        // All three maps are cleared and the new credentials stored while holding the lock. Mode 0
        // is Context.MODE_PRIVATE.
        synchronized (CloudLoginRequest.LOCK) {
            CloudLoginRequest.accountStates.remove(key);
            CloudLoginRequest.accountLogins.remove(key);
            CloudLoginRequest.accountData.remove(key);

            SharedPreferences prefs = ctxt.getApplicationContext().getSharedPreferences("xiaomi_accounts", 0);
            prefs.getClass();
            storeAccount(prefs, key, id, passToken);
        }
    }

    public static ObjectPair loadXiaomiAccount(Context ctxt, String login) {
        login.getClass();
        // Uses the same preference file and key normalisation as resetAccount.
        SharedPreferences prefs = ctxt.getApplicationContext().getSharedPreferences("xiaomi_accounts", 0);
        prefs.getClass();
        String key = StringTools.trim(login).toString().toLowerCase(Locale.ROOT);
        key.getClass();
        return readStoredAccount(prefs, key);
    }

    public static ObjectPair readStoredAccount(SharedPreferences preferences, String key) {
        String userId = preferences.getString(key.concat(".userId"), (String) null);
        String passToken = preferences.getString(key.concat(".passToken"), (String) null);
        // Both values must be non-empty; otherwise the result is null.
        return userId == null || userId.length() == 0 || passToken == null || passToken.length() == 0 ? null : new ObjectPair(userId, passToken);
    }

    public static MenuItemData createTextItem(int resId, String text, boolean enabled) {
        MenuItemData item = new MenuItemData();
        item.title = text;
        item.iconRes = resId;
        item.selected = enabled;
        item.type = 4;
        return item;
    }

    public static MenuItemData createSwitchItem(String text, CompoundButton.OnCheckedChangeListener checkedListener, boolean enabled, boolean checked) {
        MenuItemData item = new MenuItemData();
        item.title = text;
        item.checkedListener = checkedListener;
        item.selected = enabled;
        item.highlighted = checked;
        item.type = 5;
        return item;
    }

    public static void showSettingsDialog(Context base, int titleResId) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(base, 0);
        builder.setMessage(titleResId);
        // Cancel has no listener and only dismisses the dialog. The positive button is handled by
        // a listener built on base.
        builder.setNegativeButton(R.string.dialog_button_cancel, null)
                .setPositiveButton(R.string.menu_app_settings_text, new OnPrefDialogClickListener(base, (byte) 0))
                .show();
    }

    /**
     * Expects info[key] to be an object holding a "value" member. A missing key, a non-object
     * entry or a JSON null value all give null.
     */
    public static Object getJsonValue(String key, JSONObject info) {
        JSONObject obj = info.optJSONObject(key);
        Object value = null;
        if (obj != null) {
            value = obj.opt("value");
            if (value == null || value.equals(JSONObject.NULL)) {
                value = null;
            }
        }
        return value;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original checked exception propagates unchanged.
        // The return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
