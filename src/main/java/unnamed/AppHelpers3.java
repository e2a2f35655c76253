/*
 * Static helpers that run a native command and pick a value from its output, build an event-filter
 * dialog and a login-failure notification, build Play Store intents, convert IPv4 addresses and
 * masks, format dates, start the video SDK and parse a camera status. Apart from the static fields
 * of CameraCodecBase, which initIoTVideoSdk writes, the helpers keep no state.
 * showEventFilterDialog builds its rows through buildIconLabel. buildOverlayIntent takes its URI
 * from buildDetailsUri. formatIpv4 and ipv4ToLong use the same layout, with the first octet in
 * bits 24 to 31.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import okhttp3.MediaType;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemjob.SystemJobService;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.AppPrefActivity;
import com.fenrevo.iotvideo.IoTVideoSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.text.SimpleDateFormat;
import android.text.format.DateFormat;
import androidx.core.app.NotificationCompat;
import kotlin.text.StringsKt;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AppHelpers3 {

    public static String runCommandMatch(String cmd, String args, String pattern) {
        try {
            File file = new File(cmd);
            // The command runs only if cmd names an existing file. If it doesn't, the method
            // returns null without logging.
            if (file.exists()) {
                Pattern regex = Pattern.compile(pattern);
                // args is joined to cmd with no separator, so it must begin with a space to become
                // a separate argument.
                Process resultCmd = Runtime.getRuntime().exec(cmd.concat(args));
                try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(resultCmd.getInputStream()), 8192)) {
                    String line;

                    while ((line = bufReader.readLine()) != null) {
                        Matcher matcher = regex.matcher(line);
                        // matches() must cover the whole line. The first line that matches wins,
                        // and pattern needs a capture group. Without one, group(1) throws, the
                        // catch logs the error and null is returned.
                        if (matcher.matches()) {
                            return matcher.group(1);
                        }
                    }
                } finally {
                    // Runs on return and on exceptions, so the child process is stopped even when
                    // output is left unread.
                    resultCmd.destroy();
                }
            }
        } catch (Exception ex) {
            Log.e("ir2", "Can't use native command: " + ex.getMessage());
        }

        // Reached when the file is missing, no line matches or any exception occurs.
        return null;
    }

    public static void showEventFilterDialog(Context context, int currentFilter, Converter callback) {
        EventsListFragment.Companion companion = EventsListFragment.Companion;
        ValuePair[] eventIcons = EventLogTag.eventFilterIcons();
        String[] labels = EventLogTag.eventFilterNames(context);
        ArrayList iconLabels = new ArrayList<>(7);
        int labelIndex = 0;
        int iconIndex = 0;

        // The count of seven is fixed, so both labels and eventIcons must hold at least seven
        // entries or indexing throws.
        while (labelIndex < 7) {
            String label = labels[labelIndex];
            Object item = label;
            int nextIconIndex = iconIndex + 1;
            ValuePair pair = eventIcons[iconIndex];
            int iconRes = ((Number) pair.first).intValue();
            int iconColor = ((Number) pair.second).intValue();
            // A resource id of 0 means no icon, and the plain label string is used as the row.
            if (iconRes != 0) {
                item = buildIconLabel(context, iconRes, iconColor, label);
            }
            iconLabels.add(item);
            labelIndex++;
            iconIndex = nextIconIndex;
        }

        CharSequence[] items = (CharSequence[]) iconLabels.toArray(new CharSequence[0]);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
        builder.setTitle(R.string.archive_filter_events);
        // currentFilter is the index checked when the dialog opens. SelectionClickListener gets
        // the same index and the callback.
        builder.setSingleChoiceItems(items,
                currentFilter,
                new SelectionClickListener(currentFilter, callback));
        // A null listener means Cancel just dismisses the dialog without calling the callback.
        builder.setNegativeButton(android.R.string.cancel, null).show();
    }

    public static void showCloudLoginFailedNotification(Context context, String cameraName, String errorMessage) {
        Intent intent = new Intent(context, AppPrefActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is needed to start an activity from a notification. CLEAR_TOP with SINGLE_TOP
        // reuses an existing AppPrefActivity on top of the stack instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("com.dalralix.dvr.intent.extra.CLOUD_LINK", true);
        // Request code 0 with FLAG_UPDATE_CURRENT means each call updates the extras of the same
        // PendingIntent. FLAG_IMMUTABLE is required for apps that target Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String format = context.getString(R.string.pref_app_cloud_login_failed);
        String contentTitle = String.format(format, Arrays.copyOf(new Object[]{cameraName}, 1));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_default");
        builder.setContentTitle(contentTitle);
        builder.setContentText(errorMessage);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.ic_error_white_24dp);
        builder.setAutoCancel(true);
        builder.setColor(ActivityHelper.getNotificationColor(context));
        // The fixed id 50 makes a new login failure replace the one already shown, whatever the
        // camera.
        Object systemService = context.getSystemService("notification");
        ((NotificationManager) systemService).notify(50, builder.build());
    }

    public static Intent buildPlayStoreIntent(String packageName, String referrerPackage, HashMap extraParams) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .authority("play.google.com")
                .path("store/apps/details")
                .appendQueryParameter("id", packageName)
                .appendQueryParameter("referrer", referrerPackage);
        // extraParams may be null. Keys equal to id or referrer are skipped so they cannot add a
        // second copy of those parameters. Each value is cast to String, so any other type throws
        // ClassCastException.
        if (extraParams != null) {
            for (Map.Entry param : (Set<Map.Entry>) extraParams.entrySet()) {
                String key = (String) param.getKey();
                if (!key.equals("id") && !key.equals("referrer")) {
                    builder.appendQueryParameter(key, (String) param.getValue());
                }
            }
        }

        Uri uri = builder.build();
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // Restricting the intent to the Play Store package stops other apps that handle https
        // links from opening it.
        intent.setPackage("com.android.vending");
        return intent;
    }

    public static Intent buildOverlayIntent(String packageName, String referrerPackage, String extraParam, HashMap overlayParams) {
        // overlayParams is passed to buildDetailsUri, which has no null check, so it must not be
        // null.
        Intent intent = new Intent("android.intent.action.VIEW", buildDetailsUri(packageName, referrerPackage, overlayParams));
        intent.setPackage("com.android.vending");
        intent.putExtra("overlay", true);
        intent.putExtra("callerId", extraParam);
        intent.putExtra("hsdp_caller_source", "hpoa");
        return intent;
    }

    public static void ensureParentDirs(File file) throws IOException {
        // The canonical form resolves "..", and symbolic links where the platform supports them,
        // before the parent is taken. A path with no parent skips all work.
        File parentFile = file.getCanonicalFile().getParentFile();
        if (parentFile != null) {
            // The result of mkdirs is ignored and isDirectory is checked instead, so a directory
            // that already exists counts as success. On failure only a warning is logged and
            // nothing is thrown.
            parentFile.mkdirs();
            if (!parentFile.isDirectory()) {
                ErrorLog.warn("Unable to create parent directories of ".concat(file.toString()));
                return;
            }
        }
    }

    public static Uri buildDetailsUri(String id, String referrer, HashMap params) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .authority("play.google.com")
                .path("d")
                .appendQueryParameter("id", id)
                .appendQueryParameter("referrer", referrer);
        // Same filtering as buildPlayStoreIntent, but this URI uses the short path "d" and params
        // is required here.
        for (Map.Entry param : (Set<Map.Entry>) params.entrySet()) {
            String key = (String) param.getKey();
            if (!key.equals("id") && !key.equals("referrer")) {
                builder.appendQueryParameter(key, (String) param.getValue());
            }
        }

        return builder.build();
    }

    /**
     * Searches only the children of parent, in index order, each through its own findViewById, so parent
     * itself is never matched. Anything other than a ViewGroup yields null.
     */
    public static View findChildViewById(int id, View parent) {
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int childCount = group.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View found = group.getChildAt(i).findViewById(id);
                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }

    public static SpannableStringBuilder buildIconLabel(Context context, int drawableRes, int tintColor, String text) {
        Drawable original = context.getDrawable(drawableRes);
        if (original != null) {
            // mutate() gives this drawable its own state, so the tint does not change other
            // drawables loaded from the same resource.
            Drawable drawable = original.mutate();
            drawable.setTint(tintColor);
            // An ImageSpan draws nothing unless the drawable has bounds, so they are set to its
            // intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The object replacement character at index 0 holds the image span. The three spaces
            // separate the icon from the text.
            SpannableStringBuilder spannable = new SpannableStringBuilder("\ufffc   ".concat(text));
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not absorbed
            // into the icon span.
            spannable.setSpan(new ImageSpanWrapper(ActivityHelper.dpToPx(context, 2), drawable), 0, 1, 33);
            return spannable;
        }
        // Reached only when the resource yields no drawable. The caller then gets null and must
        // handle it.
        Preconditions.reportError("Required value was null.");
        return null;
    }

    public static int wildcardToPrefixLength(String mask) {
        String[] parts = StringsKt.split(mask, new String[]{"."}, false, 0).toArray(new String[0]);
        double hostCount = 1.0D;

        for (String part : parts) {
            hostCount *= 256.0 - Double.parseDouble(part);
        }

        // Dividing by the natural log of 2 converts to log base 2, and the result is rounded. Here
        // 256 gives 8, so 32 - 8 = 24.
        return 32 - (int) Math.round(Math.log(hostCount) / 0.6931471805599453);
    }

    public static String formatIpv4(long address) {
        String result = "";

        for (int i = 3; -1 < i; i--) {
            // Each pass shifts the next octet down by 24, 16, 8 and then 0 bits. So 3232235786
            // builds "192.168.1.10.", with a trailing dot, before Util.trimEnds.
            result = result + (address >> (i << 3) & 0xffL) + ".";
        }

        return Util.trimEnds(1, 0, result);
    }

    public static long ipv4ToLong(String address) {
        String[] addr = StringsKt.split(address, new String[]{"."}, false, 0).toArray(new String[0]);
        return ((long) Integer.parseInt(addr[0]) << 24)
                + ((long) Integer.parseInt(addr[1]) << 16)
                + ((long) Integer.parseInt(addr[2]) << 8)
                + Integer.parseInt(addr[3]);
    }

    public static String formatDate(long epochMilli) {
        // The skeleton asks for year, short month and day in the order of the default locale,
        // using the formatter's default time zone. A new formatter is built on each call, so none
        // is shared between threads.
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "yMMMd"), Locale.getDefault()).format(new Date(epochMilli));
    }

    public static void initIoTVideoSdk(Context context) {
        // Both fields are assigned on every call, even when the SDK is already running.
        CameraCodecBase.testBaseUrl = "https://wyze-mars-service.wyzecam.com/";
        CameraCodecBase.testServerAddresses = "|wyze-mars-asrv.wyzecam.com";

        try {
            // init runs only once per process, and the host list is passed under the key IOT_HOST.
            if (!IoTVideoSdk.isInited()) {
                Context applicationContext = context.getApplicationContext();
                IoTVideoSdk.init((Application) applicationContext,
                        MapsKt.mapOf(TuplesKt.to("IOT_HOST", (Object) CameraCodecBase.testServerAddresses)));
            }
        } catch (Error e) {
            Log.e("LoadLibrary", "Failed loading Raltara library " + e.getMessage(), e);
        }
    }

    public static CameraStatus parseEnumIgnoreCase(String s) {
        List entries = Arrays.asList(CameraStatus.values());
        Iterator iterator = entries.iterator();
        Object element;

        do {
            if (!iterator.hasNext()) {
                element = null;
                break;
            }
            element = iterator.next();
        } while (!StringsKt.equals(((CameraStatus) element).name(), s, true));

        CameraStatus status = (CameraStatus) element;
        if (status == null) {
            // No match falls back to Online instead of null.
            return CameraStatus.Online;
        }
        return status;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so a checked exception passes the compiler as
        // unchecked. The RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
