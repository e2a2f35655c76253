/*
 * Static helpers for camera preference screens, WebRTC candidates, camera events and raw HTTP
 * requests, with no state of their own. Preference helpers split a typed host URL into separate
 * host, port, TLS and credential fields, and restructure a preference row so it gains a text2 view
 * that setSubtitleText later fills. Other helpers map camera flags, vendor strings and MotionType
 * ordinals to names and colours, and reload a camera entry's settings through the shared, lazily
 * created CamerasDatabase. The two request senders open a socket themselves, write an HTTP/1.0
 * request by hand and hand the open streams back to the caller inside a DefaultTimeoutConnection.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.Unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.impl.WorkDatabase;

import com.dalralix.dvr.R;
import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.google.android.gms.common.Feature;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.SSLSocket;

import org.webrtc.IceCandidate;

public abstract class FrameDecoder {
    public static final int ZERO = 0;

    public static boolean validateHostUrl(Context context, String str, PasswordPreference2 preasswordPreference, PortPreference portPreference, SwitchPreference2 switchPreference, PasswordPreference2 preasswordPreference2, EditTextPreference editTextPreference) {
        try {
            if (!str.contains("://")) {
                new URI("http://" + str);
                return true;
            }
            // Thrown deliberately so that one catch block handles both full URLs and bare hosts
            // that fail to parse.
            throw new URISyntaxException(str, "Contains incorrect symbol");
        } catch (URISyntaxException e) {
            try {
                URI uri = new URI(str);
                preasswordPreference.setText(uri.getHost());
                String scheme = uri.getScheme();
                if (scheme != null) {
                    boolean equalsIgnoreCase = scheme.equalsIgnoreCase("https");
                    int port = uri.getPort();
                    if (port == -1) {
                        port = equalsIgnoreCase ? 443 : 80;
                    }
                    portPreference.setText(Integer.toString(port));
                    if (switchPreference != null) {
                        switchPreference.setChecked(equalsIgnoreCase);
                    }
                    String userInfo = uri.getUserInfo();
                    if (preasswordPreference2 != null && editTextPreference != null && userInfo != null) {
                        String[] split = userInfo.split(":", 2);
                        // Credentials are copied only for "user:password", split at the first ':'.
                        // "user" alone leaves both fields unchanged.
                        if (split.length == 2) {
                            preasswordPreference2.setText(split[0]);
                            editTextPreference.setText(split[1]);
                        }
                    }
                }
                return false;
            } catch (URISyntaxException e2) {
                e2.printStackTrace();
                Toast2 makeText = Toast2.makeText(context, context.getString(R.string.pref_cam_hostname_error), Toast.LENGTH_LONG);
                // Set before show() so the flag applies to this toast.
                makeText.cancelable = false;
                makeText.show();
                return false;
            }
        }
    }

    public static void setActionBarTitle(BaseActivity baseActivity, String str) {
        androidx.appcompat.app.ActionBar supportActionBar = baseActivity.getSupportActionBar();
        if (supportActionBar == null) {
            return;
        }
        supportActionBar.setTitle(str);
    }

    /**
     * On tablets the settings title is prefixed with the localized settings label, e.g. "Settings
     * - Camera 1", while phones show only the given text.
     */
    public static void setSettingsActionBarTitle(BaseActivity baseActivity, String str) {
        androidx.appcompat.app.ActionBar supportActionBar = baseActivity.getSupportActionBar();
        if (supportActionBar == null) {
            return;
        }
        if (ActivityHelper.isTablet(baseActivity)) {
            supportActionBar.setTitle(baseActivity.getString(R.string.menu_settings_text) + " - " + str);
            return;
        }
        supportActionBar.setTitle(str);
    }

    /**
     * Null or empty text hides the subtitle view with GONE, so it takes no space; views without a
     * text2 child are left alone.
     */
    public static void setSubtitleText(View view, String str) {
        TextView textView = (TextView) view.findViewById(android.R.id.text2);
        if (textView != null) {
            if (!TextUtils.isEmpty(str)) {
                textView.setText(str);
                textView.setVisibility(View.VISIBLE);
                return;
            }
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The message names the cloud service picked by getCloudStorageName, and the byte passed to
     * OnPrefDialogClickListener tells it which setup the yes button opens.
     */
    public static void showSetupAccountDialog(Context context) {
        String formatWithCloudName = formatWithCloudName(context, R.string.pref_cam_record_setup_account);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(formatWithCloudName);
        builder.setPositiveButton(R.string.dialog_button_yes, new OnPrefDialogClickListener(context, (byte) 2)).setNegativeButton(R.string.dialog_button_no, null).show();
    }

    public static void showFtpSetupDialog(Context context) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // Reuses the cloud-account message with "FTP" put in place of the service name.
        builder.setMessage(String.format(context.getString(R.string.pref_cam_record_setup_account), "FTP"));
        builder.setPositiveButton(R.string.dialog_button_yes, new OnPrefDialogClickListener(context, (byte) 4)).setNegativeButton(R.string.dialog_button_no, null).create().show();
    }

    public static void showTelegramSetupDialog(Context context) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage("Feature will not work since Telegram account is not setup. Would you like to setup it now?");
        builder.setPositiveButton(R.string.dialog_button_yes, new OnPrefDialogClickListener(context, (byte) 1)).setNegativeButton(R.string.dialog_button_no, null).show();
    }

    /**
     * Reads the type from the candidate's string form by taking the token between "typ " and the
     * next space. For example "... typ srflx raddr ..." gives SRFLX. No "typ ", no space after the
     * token, or an unrecognised token all yield UNKNOWN.
     */
    public static final CandidateType parseCandidateType(IceCandidate iceCandidate) {
        String str;
        iceCandidate.getClass();
        String iceCandidate2 = iceCandidate.toString();
        iceCandidate2.getClass();
        int indexOf$default = kotlin.text.StringsKt.indexOf(iceCandidate2, "typ ", 0, false);
        if (indexOf$default >= 0) {
            int start = indexOf$default + 4;
            int end = kotlin.text.StringsKt.indexOf(iceCandidate2, " ", start, false);
            if (end >= 0) {
                str = iceCandidate2.substring(start, end);
            } else {
                str = null;
            }
        } else {
            str = null;
        }
        if (str != null) {
            switch (str) {
                case "host":
                    return CandidateType.HOST;
                case "prflx":
                    return CandidateType.PRFLX;
                case "relay":
                    return CandidateType.RELAY;
                case "srflx":
                    return CandidateType.SRFLX;
                default:
                    break;
            }
        }
        return CandidateType.UNKNOWN;
    }

    /**
     * Reloads settings for camera id i and replaces the entry's settings and model only when the
     * vendor is known and the settings really differ.
     */
    public static void reloadCameraSettings(Context context, CameraEntry cameraEntry, int i) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        VendorsDatabase VendorRegistry = VendorsDatabase.get(context);
        CameraSettings cameraSettings = CameraConfigStore.loadCameraSettings(defaultSharedPreferences, context, i, VendorRegistry);
        // The message is built before the database is fetched, and the camera count is appended
        // only when the assertion runs.
        StringBuilder startMessage = MessageTypes.startMessage(i, "Camera settings ", " could not be found. Total: ");
        CamerasDatabase database = CamerasDatabase.instance;
        // Double-checked lazy creation under CamerasDatabase.lock, so concurrent callers load the
        // database once. Here it only supplies the total count for the not-found message.
        if (database == null) {
            synchronized (CamerasDatabase.lock) {
                database = CamerasDatabase.instance;
                if (database == null) {
                    database = new CamerasDatabase();
                    CamerasDatabase.instance = database;
                    database.load(context);
                    Log.i("DB", "Loaded cameras database");
                }
            }
        }
        CoreUtils.assertNotNull(cameraSettings, startMessage.append(database.cameras.size()).toString());
        // The current connection mode is carried onto the freshly loaded settings before they are
        // compared, so a difference in that field alone never counts as a change.
        cameraSettings.connectionMode = cameraEntry.cameraSettings.connectionMode;
        VendorModelRegistry entry = VendorRegistry.findVendor(cameraSettings.manufacturer);
        // An unknown manufacturer leaves the entry untouched even if the stored settings changed.
        if (entry != null && !CameraSettings.isEqual(cameraEntry.cameraSettings, cameraSettings)) {
            cameraEntry.cameraSettings = cameraSettings;
            cameraEntry.setModelSettings(entry.findModel(cameraSettings.profile));
        }
    }

    /**
     * Maps cameraLayoutIndex to a display name: 0 Dropbox, 1 Google Drive, 3 Microsoft OneDrive, 4
     * ownCloud/Nextcloud. Every other value, 2 included, gives the generic "Cloud".
     */
    public static String getCloudStorageName(Context context) {
        int i = AppSettings.getInstance(context).cameraLayoutIndex;
        if (i != 0) {
            if (i != 1) {
                if (i != 3) {
                    return i != 4 ? "Cloud" : "ownCloud/Nextcloud";
                }
                return "Microsoft OneDrive";
            }
            return "Google Drive";
        }
        return "Dropbox";
    }

    public static String formatWithCloudName(Context context, int i) {
        return String.format(Locale.US, context.getString(i), getCloudStorageName(context));
    }

    /**
     * "TUTK" as the second string is enough on its own. Otherwise the type must be 7 and neither
     * vendor may be one of the listed exceptions. So ("FOSCAM", "x", 7) gives false and ("Other",
     * "x", 7) gives true.
     */
    public static boolean isLegacyVendor(String str, String str2, short s) {
        return "TUTK".equals(str2) || (s == 7 && !"FOSCAM".equals(str) && !"Ebode".equals(str) && !"HiChip/CamHi".equals(str2) && !"Reolink".equals(str) && !"Xiaomi".equals(str));
    }

    /**
     * Expects the summary as the second child of the title's RelativeLayout. It moves the summary
     * into a new LinearLayout next to a new text2 TextView, which setSubtitleText can then find.
     * When either condition fails, the layout stays as it was.
     */
    public static void rebuildPreferenceLayout(Context context, View view, int i) {
        ViewParent parent = view.findViewById(android.R.id.title).getParent();
        if (parent instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) parent;
            // the summary view is expected as the second child
            if (relativeLayout.getChildCount() > 1) {
                // The summary's own layout params are kept so the new wrapper takes over its
                // RelativeLayout position rules.
                View childAt = relativeLayout.getChildAt(1);
                ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                if (childAt.getId() == android.R.id.summary) {
                    relativeLayout.removeViewAt(1);
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                    // A mode of 2 puts the subtitle and summary side by side; any other mode
                    // stacks them vertically.
                    linearLayout.setOrientation(i == 2 ? 0 : 1);
                    TextView textView = new TextView(context);
                    textView.setTextAppearance(android.R.style.TextAppearance_Medium);
                    // Enabled and disabled states get separate colours. The enabled colour comes
                    // from the theme's colorAccent, with 0 as the fallback.
                    textView.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}}, new int[]{CameraUtils3.getThemeColorOrDefault(context, R.attr.colorAccent, 0), -7829368}));
                    textView.setId(android.R.id.text2);
                    textView.setPadding(0, 0, ActivityHelper.dpToPx(context, 15), 0);
                    linearLayout.addView(textView);
                    linearLayout.addView(childAt);
                    // Mode 1 stretches the wrapper to the parent's full width; other modes instead
                    // add 3dp of bottom padding to the summary.
                    if (i == 1) {
                        layoutParams.width = -1;
                    } else {
                        childAt.setPadding(0, 0, 0, ActivityHelper.dpToPx(context, 3));
                    }
                    // Adding with the summary's params replaces the wrap_content params set on the
                    // wrapper earlier.
                    relativeLayout.addView(linearLayout, layoutParams);
                }
            }
        }
    }

    /**
     * Checks run in a fixed order, so flags that match more than one name give the first match:
     * media before bit 16, then 32, then 64, with "RTSP" when none apply.
     */
    public static String getCameraTypeName(int i, short s) {
        if (isMediaType(i, s)) {
            return "Media";
        }
        if (DeviceUtils.hasFlag(16, i)) {
            return "Mobile";
        }
        if (DeviceUtils.hasFlag(32, i)) {
            return "Video";
        }
        if (DeviceUtils.hasFlag(64, i)) {
            return "Server";
        }
        return "RTSP";
    }

    /**
     * Depends on the declaration order of MotionType, since it switches on ordinal(). Reordering
     * the constants changes which label each event gets.
     */
    public static final String getEventName(Context context, MotionType type) {
        context.getClass();
        switch (type.ordinal()) {
            case 0:
                String string = context.getString(R.string.event_face);
                string.getClass();
                return string;
            case 1:
                String string2 = context.getString(R.string.event_person);
                string2.getClass();
                return string2;
            case 2:
                String string3 = context.getString(R.string.event_vehicle);
                string3.getClass();
                return string3;
            case 3:
                String string4 = context.getString(R.string.event_pet);
                string4.getClass();
                return string4;
            case 4:
                String string5 = context.getString(R.string.event_motion);
                string5.getClass();
                return string5;
            case 5:
                String string6 = context.getString(R.string.event_sound);
                string6.getClass();
                return string6;
            default:
                ErrorReporter.unreachable();
                return null;
        }
    }

    /**
     * Background colours for ordinals 0 to 3. Ordinal 4 and above share one default colour.
     */
    public static final int getEventColor(MotionType type) {
        switch (type.ordinal()) {
            case 0:
                return -3342448;
            case 1:
                return -13730510;
            case 2:
                return -13611010;
            case 3:
                return -5635841;
            default:
                return -328966;
        }
    }

    /**
     * Ordinals 1 to 3 get one text colour and all others get the other, which suits the
     * backgrounds from getEventColor.
     */
    public static final int getEventTextColor(MotionType type) {
        switch (type.ordinal()) {
            case 1:
            case 2:
            case 3:
                return -1;
            default:
                return -16777216;
        }
    }

    /**
     * True only for type 7 with vendor exactly "FOSCAM" or "Ebode"; the comparison is
     * case-sensitive.
     */
    public static boolean isFoscamOrEbode(short s, String str) {
        return s == 7 && ("FOSCAM".equals(str) || "Ebode".equals(str));
    }

    /**
     * Flag 8 is required. With flag 2 also set, the type must not be 2, 3, 5 or 6, so flags 8|2
     * with type 3 are not media, while the same flags with type 7 are.
     */
    public static boolean isMediaType(int i, short s) {
        return DeviceUtils.hasFlag(8, i) && (!DeviceUtils.hasFlag(2, i) || (s != 2 && s != 3 && s != 5 && s != 6));
    }

    /**
     * Sends a GET over a socket it opens itself and returns the connection holding both streams,
     * with statusCode taken from the response headers. An empty host returns statusCode 0 without
     * any network access. On an exception, statusCode is not assigned here, the error is logged
     * and the socket is closed. cookies must not be null, while headers may be.
     */
    public static DefaultTimeoutConnection sendHttpGet(Context context, String urlString, ArrayList headers, ArrayList cookies, String username, String password, String userAgent) throws MalformedURLException {
        // Fails at once on a null cookie list, before any socket is opened.
        cookies.getClass();
        DefaultTimeoutConnection httpResponse2 = new DefaultTimeoutConnection(DefaultSettings.getInstance(context).cleanupEnabled);
        URL url = new URL(urlString);
        String host = url.getHost();
        host.getClass();
        if (host.length() == 0) {
            httpResponse2.statusCode = 0;
            return httpResponse2;
        }
        Socket socket2 = null;
        try {
            String host2 = url.getHost();
            socket2 = SocketUtils.openSocket(url.getPort(), 10000, host2);
            if (kotlin.text.StringsKt.startsWith(urlString, "https://", false)) {
                // The plain TCP socket is wrapped in TLS over the same connection, and the final
                // true closes the underlying socket together with the TLS one.
                Socket tlsSocket = new LenientSslSocketFactory().createSocket(socket2, url.getHost(), url.getPort(), true);
                String host3 = url.getHost();
                host3.getClass();
                LenientSslSocketFactory.configureSslSocket((SSLSocket) tlsSocket, host3);
                socket2 = tlsSocket;
            }
            socket2.setTcpNoDelay(true);
            socket2.setReceiveBufferSize(16384);
            socket2.setSendBufferSize(16384);
            // Both streams are stored before the request is written, so the caller can keep
            // reading the body from the same socket after the headers are parsed here.
            httpResponse2.outputStream = socket2.getOutputStream();
            httpResponse2.inputStream = socket2.getInputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(socket2.getOutputStream(), "UTF8"));
            // HTTP/1.0 is used, so every request needs a new connection. getFile() supplies the
            // path together with any query string.
            bufferedWriter.write("GET " + url.getFile() + " HTTP/1.0\r\n");
            bufferedWriter.write("User-Agent: " + userAgent + "\r\n");
            if (headers != null) {
                Iterator it = headers.iterator();
                while (it.hasNext()) {
                    HttpHeader httpHeader = (HttpHeader) it.next();
                    bufferedWriter.write(httpHeader.name + ": " + httpHeader.value + "\r\n");
                }
            }
            if (!cookies.isEmpty()) {
                Iterator it2 = cookies.iterator();
                while (it2.hasNext()) {
                    bufferedWriter.write("Cookie: " + SocketUtils.cookieToString((HttpCookie) it2.next()) + "\r\n");
                }
            }
            // An Authorization header is sent only for a non-empty username; a null password is
            // encoded as an empty string.
            if (!TextUtils.isEmpty(username)) {
                username.getClass();
                bufferedWriter.write("Authorization: " + BitReader2.base64Encode(username, password == null ? "" : password, kotlin.text.Charsets.UTF_8) + "\r\n");
            }
            // The blank line ends the header block, and flush() pushes the buffered request onto
            // the socket before the response is read.
            bufferedWriter.write("\r\n");
            bufferedWriter.flush();
            // Reads only the status line and headers. The rest of the response stays in the input
            // stream stored on the result.
            httpResponse2.statusCode = SocketUtils.parseStatusCode(SocketUtils.readResponseHeaders(socket2.getInputStream()));
            return httpResponse2;
        } catch (Exception e) {
            Log.e("pc", "Exception:", e);
            if (socket2 != null) {
                try {
                    socket2.close();
                } catch (Exception e2) {
                }
            }
            return httpResponse2;
        }
    }

    /**
     * Same socket setup as sendHttpGet, but with a caller-chosen method, optional Content-Type and
     * User-Agent, and no cookies. Nothing is written after the blank line that ends the headers.
     * statusCode 200 here only means the request was flushed without an exception, because no
     * response is read. The caller reads it from the stored inputStream.
     */
    public static DefaultTimeoutConnection sendHttpRequest(Context context, String urlString, String contentType, List headers, String username, String password, String userAgent, String method) throws MalformedURLException {
        DefaultTimeoutConnection httpResponse2 = new DefaultTimeoutConnection(DefaultSettings.getInstance(context).cleanupEnabled);
        URL url = new URL(urlString);
        String host = url.getHost();
        host.getClass();
        if (host.length() == 0) {
            httpResponse2.statusCode = 0;
            return httpResponse2;
        }
        Socket socket3 = null;
        try {
            String host2 = url.getHost();
            socket3 = SocketUtils.openSocket(url.getPort(), 10000, host2);
            if (kotlin.text.StringsKt.startsWith(urlString, "https://", false)) {
                Socket tlsSocket = new LenientSslSocketFactory().createSocket(socket3, url.getHost(), url.getPort(), true);
                String host3 = url.getHost();
                host3.getClass();
                LenientSslSocketFactory.configureSslSocket((SSLSocket) tlsSocket, host3);
                socket3 = tlsSocket;
            }
            socket3.setTcpNoDelay(true);
            socket3.setReceiveBufferSize(16384);
            socket3.setSendBufferSize(16384);
            httpResponse2.outputStream = socket3.getOutputStream();
            httpResponse2.inputStream = socket3.getInputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(socket3.getOutputStream(), "UTF8"));
            bufferedWriter.write(method + " " + url.getFile() + " HTTP/1.0\r\n");
            if (contentType != null) {
                bufferedWriter.write("Content-Type: " + contentType + "\r\n");
            }
            if (userAgent != null) {
                bufferedWriter.write("User-Agent: " + userAgent + "\r\n");
            }
            if (headers != null) {
                Iterator it = headers.iterator();
                while (it.hasNext()) {
                    HttpHeader httpHeader = (HttpHeader) it.next();
                    bufferedWriter.write(httpHeader.name + ": " + httpHeader.value + "\r\n");
                }
            }
            if (!TextUtils.isEmpty(username)) {
                username.getClass();
                bufferedWriter.write("Authorization: " + BitReader2.base64Encode(username, password == null ? "" : password, kotlin.text.Charsets.UTF_8) + "\r\n");
            }
            bufferedWriter.write("\r\n");
            bufferedWriter.flush();
            // Set without reading anything from the server, unlike sendHttpGet.
            httpResponse2.statusCode = 200;
            return httpResponse2;
        } catch (Exception e) {
            Log.e("pc", "Exception:", e);
            try {
                // The socket is closed through a helper, and any error during the close is
                // ignored, so the method still returns the connection object.
                SocketUtils.closeQuietly(socket3);
            } catch (Exception e2) {
            }
            return httpResponse2;
        }
    }
}
