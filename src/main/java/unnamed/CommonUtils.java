/*
 * Gathers static helpers for the app: UPnP gateway discovery over SSDP, camera permission prompts
 * and dialogs, per-login account credentials kept in shared preferences and in CloudLoginRequest's
 * locked maps, menu item builders, and small JSON readers. The account helpers normalize a login
 * the same way, trimming it and lower-casing it with Locale.ROOT, so storing, loading, resetting
 * and token lookup all use one key. Gateway discovery collects IPv4 addresses, runs one
 * SsdpSearchThread per address for each search type, joins them, then checks each found gateway
 * with a GetStatusInfo SOAP call. getInterfaceList builds on getJsonValue, and resetAccount and
 * loadXiaomiAccount build on storeAccount and readStoredAccount.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

/**
 * Has only static members, so it is used without instances.
 */
public abstract class CommonUtils {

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
        // Every field here is assigned exactly once, when the class is initialized.
        DEFAULT_VALUE = 0;
        // Each array holds framework attribute ids. A value read back from a styled-attribute
        // lookup sits at the same position as its id, so reordering an array shifts those indices.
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
        COMPATIBLE_BRANDS = new int[]{1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790,
                1769172793, 1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121,
                862401122, 862417462, 862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144,
                1801741417, 1295275600, 1903435808, 1297305174, 1684175153, 1769172332, 1885955686};
    }

    /**
     * Reads info[key "interfaces"]["value"] through getJsonValue. Anything other than a JSON
     * array, including a missing key, yields Collections.EMPTY_LIST, which is immutable, so
     * callers must not add to the result. Example: {"interfaces":{"value":["wlan0","eth0"]}} gives
     * ["wlan0","eth0"].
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
            return java.util.Collections.EMPTY_LIST;
        int size = interfaces.length();
        ArrayList list = new ArrayList(size);
        for (int i = 0; i < size; ++i) {
            // optString converts non-string elements to text, so a number 5 becomes "5".
            list.add(interfaces.optString(i));
        }
        return list;
    }

    public static String encodeBase64(byte[] bytes) {
        // Flag 2 is Base64.NO_WRAP, so the output is a single line with no trailing newline.
        String encoded = Base64.encodeToString(bytes, 2);
        encoded.getClass();
        return encoded;
    }

    /**
     * Returns the first discovered gateway whose connection status is Connected, or null. For each
     * search type in turn it sends an SSDP search from every collected address in parallel, stops
     * after the first round that produced any gateway, and then probes the candidates.
     */
    public static UpnpGateway discoverUpnpGateway() {
        // This holder is shared with every SsdpSearchThread. Its first field serves here as the
        // list of search targets and its second as the gateway map read after the threads finish.
        MultiHolder multiHolder = new MultiHolder((byte) 16);
        HashMap gatewayMap = (HashMap) multiHolder.second;
        String[] searchTypes = (String[]) multiHolder.first;

        ArrayList ipList = new ArrayList();

        // Any failure to list interfaces leaves ipList empty. Then no thread starts, every search
        // round finds nothing, and the method logs a warning and returns null.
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
                    // Loopback, point-to-point, virtual and down interfaces are skipped. An
                    // interface whose state cannot be read is also skipped instead of aborting the
                    // scan.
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
                    // Only IPv4 addresses are kept. The index equals the current size, so each one
                    // is appended.
                    if (Inet4Address.class.isInstance(address)) ipList.add(index, address);
                }
            }
        }
        int i = 0;
        while (i < searchTypes.length) {
            // The request targets the standard SSDP multicast group on port 1900. MX: 2 lets
            // devices wait up to two seconds before replying.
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
                    // Every thread is joined before the map is read, so the map is never read
                    // while a search is still running. An interrupt during a join just moves on to
                    // the next thread.
                    receiverThread2.join();
                } catch (InterruptedException ignored) {
                }
            }

            // Send again only if no results
            if (!gatewayMap.isEmpty())
                break;
            // Example: with three search types, if the first round finds nothing and the second
            // finds a gateway, the third is never sent.
            i++;
        }

        UpnpGateway result = null;
        // HashMap iteration order is unspecified. When several gateways report Connected, which
        // one is returned is not fixed.
        Iterator sg = gatewayMap.values().iterator();
        while (sg.hasNext()) {
            UpnpGateway sgInternal = (UpnpGateway) sg.next();
            try {
                // GetStatusInfo
                String stat = (String) UpnpGateway.sendSoap(sgInternal.controlUrl,
                        sgInternal.serviceType, "GetStatusInfo", null).get("NewConnectionStatus");
                // A gateway is skipped if its status is missing, if the status is anything other
                // than Connected (case ignored), or if the SOAP call throws.
                if (stat == null)
                    continue;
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
            // Example: a modelDescription of Router appends  - "Router"  after the quoted friendly
            // name. A null or empty description appends nothing.
            String description = TextUtils.isEmpty(modelDescription) ? "" : " - \"" + modelDescription + "\" ";
            Log.i("d88", "Found UPnP gateway device \"" + result.friendlyName + "\"" + description);
        } else {
            Log.w("UPnP", "No valid UPnP gateway device found");
        }
        return result;
    }

    /** The app theme for the colour chosen in settings ("theme": 0 cyan, 2 purple, 3 green, 4 red, 5 blue, else orange). */
    public static int fromAppSettings(com.dalralix.dvr.core.AppSettings settings) {
        // Any mode value not listed, such as 1 or -1, falls through to the orange theme.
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
        // Opens the system app-details screen for this app's own package.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK allows starting from a non-Activity context such as the application context.
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
        // the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    public static void requestCameraPermission(Activity activity) {
        // Does nothing when the permission is already granted. Otherwise the answer arrives later
        // in the activity's permission-result callback with request code 0.
        if (activity.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            Log.i("j00", "Asking to grant CAMERA permission");
            activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 0);
        }
    }

    /**
     * Returns true only when CAMERA is already granted. False means a request was just issued, and
     * the answer comes in the fragment's permission-result callback carrying
     * permissionRequestCode. requireContext throws if the fragment is not attached.
     */
    public static boolean ensureCameraPermission(androidx.fragment.app.Fragment fragment, int permissionRequestCode) {
        if (fragment.requireContext().checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            Log.i("j00", "Asking to grant CAMERA permission");
            fragment.requestPermissions(new String[]{"android.permission.CAMERA"}, permissionRequestCode);
            return false;
        }

        return true;
    }

    public static void showPermissionDialog(Context context, PermissionToken request, int messageResId) {
        // A theme id of 0 keeps the theme taken from the context.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
        builder.setMessage(messageResId);
        // The OK handler and the dismiss listener hold the same PermissionToken. Tapping OK also
        // dismisses the dialog, so both run on that path.
        MaterialAlertDialogBuilder dialog = builder.setPositiveButton(R.string.dialog_button_ok, new DialogClickHandler(request, (byte) 7));
        DismissDispatcher dismissListener = new DismissDispatcher(request, (byte) 5);

        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    /**
     * Looks up the pending verification entry for the camera's account and returns its
     * captchaImage field, or null when there is no entry. The key is the stored username, trimmed
     * and lower-cased, so " Alice " and "alice" reach the same entry.
     */
    public static String getCachedAccountToken(Context appCtxAware, CameraSettings cameraSetting) {
        // Calling getClass() here and below only forces a NullPointerException when the value is
        // null.
        cameraSetting.getClass();

        String accountKey = kotlin.text.StringsKt.trim((CharSequence) CameraAccountStore.getUsername(appCtxAware, cameraSetting)).toString().toLowerCase(Locale.ROOT);
        accountKey.getClass();

        String token;
        // The read happens under SESSION_LOCK, the same lock resetAccount holds while clearing
        // this map.
        synchronized (CloudLoginRequest.SESSION_LOCK) {
            VerificationState resp = (VerificationState) CloudLoginRequest.pendingVerifications.get(accountKey);
            token = resp != null ? resp.captchaImage : null;
        }

        return token;
    }

    /**
     * Writes two entries, key + ".userId" and key + ".passToken"; for key "user1" these are
     * "user1.userId" and "user1.passToken". apply() saves asynchronously. A null value removes its
     * entry, after which readStoredAccount returns null for that key.
     */
    public static void storeAccount(SharedPreferences preferences, String key, String userId, String passToken) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.getClass();
        editor.putString(key.concat(".userId"), userId).putString(key.concat(".passToken"), passToken);
        editor.apply();
    }

    /**
     * Returns null for a missing key, a JSON null, an empty string or the literal text "null".
     * Otherwise it returns the value, with non-strings converted by optString, so 42 gives "42".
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

    /**
     * Clears the retry state, session and pending verification for the normalized login, then
     * stores the new user id and pass token. All of this happens inside SESSION_LOCK, so code
     * taking that lock sees either the old state or the fully reset one.
     */
    public static void resetAccount(Context ctxt, String login, String id, String passToken) {
        login.getClass();
        String key = kotlin.text.StringsKt.trim((CharSequence) login).toString().toLowerCase(Locale.ROOT);
        key.getClass();

        synchronized (CloudLoginRequest.SESSION_LOCK) {
            CloudLoginRequest.retryStates.remove(key);
            CloudLoginRequest.sessions.remove(key);
            CloudLoginRequest.pendingVerifications.remove(key);

            SharedPreferences prefs = ctxt.getApplicationContext().getSharedPreferences("xiaomi_accounts", Context.MODE_PRIVATE);
            prefs.getClass();
            storeAccount(prefs, key, id, passToken);
        }
    }

    /**
     * Uses the same preferences file and normalized key as resetAccount, so a login saved there as
     * " User1" is found here as "user1".
     */
    public static ObjectPair loadXiaomiAccount(Context ctxt, String login) {
        login.getClass();
        SharedPreferences prefs = ctxt.getApplicationContext().getSharedPreferences("xiaomi_accounts", Context.MODE_PRIVATE);
        prefs.getClass();
        String key = kotlin.text.StringsKt.trim((CharSequence) login).toString().toLowerCase(Locale.ROOT);
        key.getClass();
        return readStoredAccount(prefs, key);
    }

    public static ObjectPair readStoredAccount(SharedPreferences preferences, String key) {
        String userId = preferences.getString(key.concat(".userId"), null);
        String passToken = preferences.getString(key.concat(".passToken"), null);
        // Returns null unless both values are present and non-empty. The pair holds the user id
        // first and the pass token second.
        return userId == null || userId.length() == 0 || passToken == null || passToken.length() == 0 ? null : new ObjectPair(userId, passToken);
    }

    /**
     * Builds an item of type 4, storing resId in iconRes and enabled in selected.
     */
    public static MenuItemData createTextItem(int resId, String text, boolean enabled) {
        MenuItemData item = new MenuItemData();
        item.title = text;
        item.iconRes = resId;
        item.selected = enabled;
        item.type = 4;
        return item;
    }

    /**
     * Builds an item of type 5, storing enabled in selected and the checked state in highlighted.
     * The listener is kept for toggles.
     */
    public static MenuItemData createSwitchItem(String text, CompoundButton.OnCheckedChangeListener checkedListener, boolean enabled, boolean checked) {
        MenuItemData item = new MenuItemData();
        item.title = text;
        item.checkedListener = checkedListener;
        item.selected = enabled;
        item.highlighted = checked;
        item.type = 5;
        return item;
    }

    /**
     * titleResId is shown as the dialog's message, not its title. Cancel passes a null listener,
     * so it only closes the dialog; the positive button hands the context to
     * OnPrefDialogClickListener.
     */
    public static void showSettingsDialog(Context base, int titleResId) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(base, 0);
        builder.setMessage(titleResId);
        builder.setNegativeButton(R.string.dialog_button_cancel, null)
                .setPositiveButton(R.string.menu_app_settings_text, new OnPrefDialogClickListener(base, (byte) 0))
                .show();
    }

    /**
     * Expects info[key] to be an object that wraps a "value" field. Returns null when the key is
     * missing, is not an object, has no "value", or holds JSON null. Example: {"k":{"value":3}}
     * gives 3, while {"k":3} gives null.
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
        throw (T) thrown;
    }
}
