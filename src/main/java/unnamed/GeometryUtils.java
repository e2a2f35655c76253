/*
 * Static helpers of four kinds: URL building and checking, readers for a Parcel laid out as
 * size-prefixed fields, home-screen widget rendering and refresh scheduling, and small numeric and
 * byte utilities. The Parcel readers form one protocol: readObjectHeader checks the object header
 * and returns the end offset, each field is then read through readFieldSize and a typed reader
 * that seeks to the field's end, and validateParcelEnd checks that reading stopped exactly at that
 * offset. updateWidget builds and pushes a RemoteViews for one widget, while scheduleWidgetRefresh
 * and the enqueue methods start the background work that leads to it. The widget code shares state
 * through the "widgets" SharedPreferences, the CamerasDatabase singleton and the WidgetVideoWorker
 * lock fields.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.dalralix.dvr.widget.WidgetVideoWorker;
import com.selsavo.app.Application;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

public abstract class GeometryUtils {

    public static long counter;


    public static String normalizeUri(String location) {
        try {
            URI uri = new URI(location);
            return new URI(uri.getScheme(), null, uri.getHost(), uri.getPort(), uri.getPath(), uri.getQuery(), uri.getFragment()).toString();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return location;
        }
    }

    /**
     * True only for the 2xx range, 200 through 299. Redirects (3xx) and informational codes (1xx)
     * count as failures.
     */
    public static boolean isHttpSuccess(int code) {
        return (code >= 200 && code < 300);
    }

    /**
     * The argument is parsed as a URI and only its host part is checked. A string with no scheme
     * and authority, such as a bare name, parses as a relative path whose host is null, and that
     * null is what gets passed on. Empty, null and unparsable input all return false.
     */
    public static boolean isValidHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            try {
                URI uri = new URI(host);
                return SocketUtils.isValidHost(uri.getHost());
            } catch (URISyntaxException e) {
                // not a parsable URI
            }
        }
        return false;
    }


    /**
     * Ready here means the application context is this app's Application subclass and its
     * crashReportingEnabled flag is set. Any other context type yields false.
     */
    public static boolean isApplicationReady(Context context) {
        Context appContext = context.getApplicationContext();
        Application tinyApplication = appContext instanceof Application ? (Application) appContext : null;
        return tinyApplication != null && tinyApplication.crashReportingEnabled;
    }



    /**
     * Splits a request descriptor into path, method phase and body. The phase is 2 when the string
     * ends in "POST", 1 when it ends in "PUT", and 0 otherwise, and the suffix length (4 or 3) is
     * passed to Util.trimEnds. After trimming, the first '?' separates the path from the payload:
     * "/cgi?a=1" gives store "/cgi" and payload "a=1".
     */
    public static SwitchingProvider3 parsePostParams(String filePath) {
        SwitchingProvider3 extra = new SwitchingProvider3((byte) 0);
        if (filePath.endsWith("POST")) {
            filePath = Util.trimEnds(4, 0, filePath);
            String postData;
            // 63 is the character code of '?'.
            int index = filePath.indexOf(63);
            if (index >= 0) {
                postData = filePath.substring(index + 1);
                filePath = filePath.substring(0, index);
            } else {
                // Post params are expected
                ErrorLog.report(Strings.concat("No params found for POST request \"", filePath, "\""));
                // A POST without a '?' is reported and yields null instead of a result object, so
                // callers must handle null.
                return null;
            }
            extra.store = filePath;
            extra.phase = 2;
            extra.payload = postData;

        } else if (filePath.endsWith("PUT")) {
            filePath = Util.trimEnds(3, 0, filePath);
            String rawPostData = null;
            // Unlike POST, this check is strictly greater than zero, so a '?' at position 0 is not
            // treated as a separator and the whole string stays as the path. A PUT with no '?' is
            // still valid and has a null payload.
            int index = filePath.indexOf(63);
            if (index > 0) {
                rawPostData = filePath.substring(index + 1);
                filePath = filePath.substring(0, index);
            }
            extra.store = filePath;
            extra.phase = 1;
            extra.payload = rawPostData;
        } else {
            extra.store = filePath;
            extra.phase = 0;
            extra.payload = null;
        }
        return extra;
    }

    /**
     * Every fixed-width reader first asserts that the field's declared size matches the
     * primitive's width (4 for int, boolean and float, 8 for long), so a field of another type
     * fails with ParcelException instead of being misread. A boolean is stored as an int, and any
     * non-zero value means true.
     */
    public static boolean readBoolean(Parcel parcel, int i) {
        validateFieldSize(parcel, i, 4);

        return parcel.readInt() != 0;
    }

    public static float readFloat(Parcel parcel, int i) {
        validateFieldSize(parcel, i, 4);

        return parcel.readFloat();
    }

    /**
     * Like the other variable-size readers, a declared size of 0 means null, and the position is
     * not moved. Otherwise the value is read and the position is set to start plus size, so the
     * next field is found from the declared size, not from how many bytes the read actually
     * consumed.
     */
    public static IBinder readIBinder(Parcel parcel, int i) {
        int size = readFieldSize(parcel, i);
        int start = parcel.dataPosition();
        IBinder binder;
        if (size == 0) {
            binder = null;
        } else {
            binder = parcel.readStrongBinder();
            parcel.setDataPosition(start + size);
        }

        return binder;
    }

    public static int readInt(Parcel parcel, int i) {
        validateFieldSize(parcel, i, 4);

        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int i) {
        validateFieldSize(parcel, i, 8);

        return parcel.readLong();
    }

    /**
     * The header's high 16 bits carry the size unless they are all ones, in which case the real
     * size follows as its own int. For example, header 0x00080003 gives size 8 with nothing extra
     * read, while header 0xFFFF0003 reads the next int as the size. The cast to char makes the
     * short form unsigned, 0 to 65535.
     */
    public static int readFieldSize(Parcel parcel, int i) {
        int fieldSize;
        if ((i & 0xffff0000) != 0xffff0000) {
            fieldSize = (char) (i >> 16);
        } else {
            fieldSize = parcel.readInt();
        }

        // Rejects negative sizes and sizes that would run past the parcel's data, so later
        // setDataPosition(start + size) calls stay inside the buffer.
        if (fieldSize < 0 || parcel.dataPosition() + fieldSize > parcel.dataSize()) {
            String hexString = String.valueOf(fieldSize);
            StringBuilder sb = new StringBuilder(hexString.length() + 20);

            sb.append("Invalid field size: ");
            sb.append(fieldSize);
            throw new ParcelException(sb.toString(), parcel);
        }

        return fieldSize;
    }

    /**
     * Renders one widget for the camera whose id is stored under "widget_cameraId_<id>",
     * defaulting to 0. If no camera matches, nothing is pushed and the widget keeps its previous
     * content. The view state is built in stages: layout, click intents, progress, image, overlay
     * text, then size-based visibility. imageMode is applied last, so it can override the refresh
     * button's visibility.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, boolean inProgress, WidgetImageMode imageMode, boolean errorMessage, CachedBitmap frame, boolean showTime) {
        Bitmap bitmap;
        SharedPreferences preferences = context.getSharedPreferences("widgets", Context.MODE_PRIVATE);
        int cameraId = preferences.getInt("widget_cameraId_" + appWidgetId, 0);
        SharedPreferences preferences2 = context.getSharedPreferences("widgets", Context.MODE_PRIVATE);
        String widgetTag = preferences2.getString("widget_tag_" + appWidgetId, null);
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int width = options.getInt("appWidgetMinWidth");
        int height = options.getInt("appWidgetMinHeight");
        // Size buckets in dp from the widget options. The result is 0 if height is under 100 or
        // width is under 150. It is 1 if either dimension is at most 140 (height) or 250 (width).
        // It is 2 otherwise. For example, 180 wide by 110 high gives 1, and 300 by 200 gives 2.
        int sizeCategory = (height < 100 || width < 150) ? 0 : (height <= 140 || width <= 250) ? 1 : 2;
        CamerasDatabase cameraDb = CamerasDatabase.instance;
        // Double-checked lazy creation of the shared database. The second null check inside the
        // lock stops two threads from both creating and loading an instance.
        if (cameraDb == null) {
            synchronized (CamerasDatabase.lock) {
                cameraDb = CamerasDatabase.instance;
                if (cameraDb == null) {
                    cameraDb = new CamerasDatabase();
                    CamerasDatabase.instance = cameraDb;
                    cameraDb.load(context);
                    Log.i("DB", "Loaded cameras database");
                }
            }
        }
        CameraWrapper camera = cameraDb.findById(cameraId);

        if (camera != null) {
            CameraSettings cameraSettings = camera.getCameraSettings();
            AppSettings appSettings = AppSettings.getInstance(context);
            boolean originalAspect = appSettings.showTimestamp;
            // Category 2 selects the keyguard layout. Otherwise the showTimestamp setting picks
            // between the original-aspect layout and the standard home-screen layout.
            int layoutId = appWidgetManager.getAppWidgetOptions(appWidgetId).getInt("appWidgetCategory", -1) == 2 ? R.layout.widget_video_keyguard_provider : originalAspect ? R.layout.widget_video_orig_aspect_homescreen_provider : R.layout.widget_video_homescreen_provider;

            RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
            Intent cameraIntent = new Intent(context, LiveViewActivity.class);
            cameraIntent.putExtra("com.dalralix.dvr.intent.extra.CAMERA_ID", cameraSettings.cameraId);

            if (!TextUtils.isEmpty(widgetTag)) {
                cameraIntent.putExtra("com.dalralix.dvr.intent.extra.TAG_NAME", widgetTag);
            }
            cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // PendingIntent matching compares the action but not the extras, so a per-widget
            // action keeps each widget's camera id from being overwritten by another widget's
            // FLAG_UPDATE_CURRENT.
            cameraIntent.setAction("fake_" + appWidgetId);
            PendingIntent cameraPendingIntent = PendingIntent.getActivity(context, 0, cameraIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.video1, cameraPendingIntent);

            Intent updateIntent = new Intent(context, SharedDispatchers.class);
            updateIntent.putExtra("appWidgetId", appWidgetId);
            updateIntent.setAction("com.dalralix.dvr.widget.REFRESH_VIDEO_WIDGET");
            // The per-widget data URI makes each widget's refresh broadcast a distinct
            // PendingIntent, so FLAG_CANCEL_CURRENT replaces only that widget's intent.
            updateIntent.setData(Uri.withAppendedPath(Uri.parse("tinycam://widget/id/"), String.valueOf(appWidgetId)));
            int updateFlags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, updateFlags);
            views.setOnClickPendingIntent(R.id.refresh_button, pendingIntent);

            views.setViewVisibility(R.id.progress_bar, inProgress ? View.VISIBLE : View.GONE);
            if (frame != null && (bitmap = frame.bitmap) != null) {
                int byteCount = bitmap.getAllocationByteCount();
                DisplayMetrics dm = new DisplayMetrics();
                Object windowManager = context.getSystemService("window");
                windowManager.getClass();
                ((WindowManager) windowManager).getDefaultDisplay().getMetrics(dm);
                // The limit is 1.5 times a full-screen 4-byte-per-pixel buffer. On a 1080x1920
                // display that is 1080*1920*4*1.5 = 12,441,600 bytes. A larger bitmap is scaled to
                // half its width once, before being placed in the RemoteViews.
                if (byteCount > (int) ((dm.widthPixels * dm.heightPixels << 2) * 1.5)) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("zk8");
                    LogLevel level = LogLevel.WARN;
                    Throwable tr = new Throwable();
                    if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, "[Widget] Bitmap is too big to be placed on widget. Decrease it by 2x times.", null, tr);
                    }
                    bitmap = MediaUtils2.scaleBitmapToWidth(bitmap, bitmap.getWidth() / 2);
                }
                views.setImageViewBitmap(R.id.video1, bitmap);
                views.setViewVisibility(R.id.video1, View.VISIBLE);
                views.setViewVisibility(R.id.loading, View.GONE);
            } else {
                views.setViewVisibility(R.id.video1, View.GONE);
                views.setViewVisibility(R.id.loading, View.VISIBLE);
            }

            // Both overlays are hidden first so that only the one chosen below, error or normal,
            // can become visible later.
            views.setViewVisibility(R.id.overlay_text, View.GONE);
            views.setViewVisibility(R.id.overlay_text_error, View.GONE);
            int overlayId = errorMessage ? R.id.overlay_text_error : R.id.overlay_text;
            // With no frame, the current time is shown. The text is set only when showTime is
            // true, but whether the overlay is visible depends on the size bucket below.
            if (showTime) {
                Format chosenTimeFormat = DeviceUtils.getTimeFormat(context, 2);
                chosenTimeFormat.getClass();
                String formattedTime = chosenTimeFormat.format(Long.valueOf(frame != null ? frame.timestamp : System.currentTimeMillis()));
                views.setTextViewText(overlayId, cameraSettings.name + " - " + formattedTime);
            }

            int paddingSmall = ActivityHelper.dpToPx(context, 8);
            int paddingLarge = ActivityHelper.dpToPx(context, 13);
            // Buckets 1 and 2 show the text overlay and refresh button. The smallest bucket
            // instead shows a status dot (red on error, green otherwise), which is hidden while
            // loading, and uses tighter padding of 2 and 6 dp instead of 8 and 13.
            switch (sizeCategory) {
                case 1:
                case 2:
                    views.setViewVisibility(R.id.status_dot, View.GONE);
                    views.setViewVisibility(overlayId, View.VISIBLE);
                    views.setViewVisibility(R.id.refresh_button, View.VISIBLE);
                    break;
                default:
                    if (inProgress) {
                        views.setViewVisibility(R.id.status_dot, View.GONE);
                    } else {
                        views.setViewVisibility(R.id.status_dot, View.VISIBLE);
                        views.setImageViewResource(R.id.status_dot, errorMessage ? R.drawable.shape_red_circle : R.drawable.shape_green_circle);
                    }
                    views.setViewVisibility(overlayId, View.GONE);
                    views.setViewVisibility(R.id.refresh_button, View.GONE);
                    paddingSmall = ActivityHelper.dpToPx(context, 2);
                    paddingLarge = ActivityHelper.dpToPx(context, 6);
                    break;
            }

            views.setViewPadding(R.id.refresh_button, paddingSmall, paddingSmall, paddingSmall, paddingSmall);
            views.setViewPadding(R.id.progress_bar, paddingLarge, paddingLarge, paddingLarge, paddingLarge);
            // Ordinal 0 forces the refresh button visible and ordinal 1 hides it. Any other mode
            // keeps what the size bucket chose.
            switch (imageMode.ordinal()) {
                case 0:
                    views.setViewVisibility(R.id.refresh_button, View.VISIBLE);
                    break;
                case 1:
                    views.setViewVisibility(R.id.refresh_button, View.GONE);
                    break;
            }

            // Any failure while pushing the views is caught and only printed, so one widget's
            // update cannot throw out of this method.
            try {
                appWidgetManager.updateAppWidget(appWidgetId, views);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Rounds half away from zero: 2.5 gives 3, -2.5 gives -3, and 2.4 gives 2.
     */
    public static int roundFloat(float value) {
        return (int) (value + (value < 0.0F ? -0.5F : 0.5F));
    }

    /**
     * The check runs under WidgetVideoWorker.lock so that the active-worker count and
     * pendingStopTime are read and written together. A coroutine is launched only when no worker
     * is active.
     */
    public static void scheduleWidgetRefresh(Context context, long delayMillis) {
        synchronized (WidgetVideoWorker.lock) {
            // A running worker picks up the new time itself
            if (WidgetVideoWorker.activeWorkers != 0) {
                WidgetVideoWorker.pendingStopTime = System.currentTimeMillis() + delayMillis;
                return;
            }
        }
        kotlinx.coroutines.BuildersKt.launch(BackgroundLauncher.SCOPE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RefreshTask(context, delayMillis, null));
    }

    /**
     * Moves the position past the field using only its declared size, which lets a reader ignore
     * fields it does not recognise.
     */
    public static void skipUnknownField(Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /**
     * An empty array gives 0. The sum wraps on int overflow.
     */
    public static int sum(int[] values) {
        int total = 0;
        for (int value : values) {
            total += value;
        }
        return total;
    }

    /**
     * A priority of 0 hits "throw null", which throws NullPointerException. Other values are
     * mapped through MessageTypes.indexOf, and the order is reversed: index 0 gives "2", 1 gives
     * "1", and 2 gives "0".
     */
    public static final String toPriorityName(int priority) {
        if (priority == 0) {
            throw null;
        } else {
            int priorityIndex = MessageTypes.indexOf(priority);
            switch (priorityIndex) {
                case 0:
                    return "2";
                case 1:
                    return "1";
                case 2:
                    return "0";
                default:
                    ErrorReporter.unreachable();
                    return null;
            }
        }
    }

    /**
     * REPLACE cancels any pending "widget_video_now_all" work and enqueues this request, so a new
     * update-now request always wins. Enqueue failures are logged at ERROR and not rethrown.
     */
    public static void enqueueUpdateNow(Context context) {
        try {
            androidx.work.WorkManager linker = androidx.work.WorkManager.getInstance(context);
            linker.getClass();
            MiscHelper.scheduleKeepAlive(linker);
            linker.enqueueUniqueWork("widget_video_now_all", androidx.work.ExistingWorkPolicy.REPLACE, MiscHelper.buildUpdateWork(0L, false));
        } catch (Exception e) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("zk8");
            LogLevel logLevel = LogLevel.ERROR;
            if (logger.isLoggable(logLevel)) {
                Logger2.INSTANCE.log(logLevel, "[Widget] Worker failed to enqueue to update now widgets", e, e);
            }
        }
    }

    /**
     * Returns at once when isApplicationReady is true, and does nothing when no widgets exist.
     * KEEP leaves an already queued "widget_video_screen_on" job in place, so repeated screen-on
     * events do not stack updates.
     */
    public static void enqueueScreenOnUpdate(Context context) {

        if (isApplicationReady(context)) {
            return;
        }
        if (PreferenceWriter.hasWidgets(context)) {
            try {
                androidx.work.WorkManager linker = androidx.work.WorkManager.getInstance(context);
                linker.getClass();
                MiscHelper.scheduleKeepAlive(linker);
                linker.enqueueUniqueWork("widget_video_screen_on", androidx.work.ExistingWorkPolicy.KEEP, MiscHelper.buildUpdateWork(0L, true));
            } catch (Exception e) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("zk8");
                LogLevel logLevel = LogLevel.ERROR;
                if (logger.isLoggable(logLevel)) {
                    Logger2.INSTANCE.log(logLevel, "[Widget] Worker failed to enqueue to update widgets on screen on", e, e);
                }
            }
        }
    }

    /**
     * Must be called before reading an object's fields. The low 16 bits of the header must equal
     * 20293, and the size is decoded the same way as for any field. The return value is the
     * absolute end offset of the object, which callers later pass to validateParcelEnd.
     */
    public static int readObjectHeader(Parcel parcel) {
        int header = parcel.readInt();
        int fieldSize = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        if ((char) header != 20293) {
            String hexString = Integer.toHexString(header);
            StringBuilder sb = new StringBuilder(hexString.length() + 33);
            sb.append("Expected object header. Got 0x");
            sb.append(hexString);
            throw new ParcelException(sb.toString(), parcel);
        } else {
            int end = start + fieldSize;
            // end >= start also catches int overflow of start + fieldSize.
            if (end >= start && end <= parcel.dataSize()) {
                return end;
            } else {
                StringBuilder sb2 = new StringBuilder(String.valueOf(start).length() + 32 + String.valueOf(end).length());
                sb2.append("Size read is invalid start=");
                sb2.append(start);
                sb2.append(" end=");
                sb2.append(end);
                throw new ParcelException(sb2.toString(), parcel);
            }
        }
    }


    public static Bundle readBundle(Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        Bundle bundle;
        if (size == 0) {
            bundle = null;
        } else {
            bundle = parcel.readBundle();
            parcel.setDataPosition(start + size);
        }

        return bundle;
    }

    public static byte[] readByteArray(Parcel parcel, int i) {
        int size = readFieldSize(parcel, i);
        int start = parcel.dataPosition();
        byte[] bArr;
        if (size == 0) {
            bArr = null;
        } else {
            bArr = parcel.createByteArray();
            parcel.setDataPosition(start + size);
        }

        return bArr;
    }

    /**
     * Throws unless the declared size equals expectedSize exactly. The message gives the size in
     * decimal and hex, for example "Expected size 4 got 8 (0x8)".
     */
    public static void validateFieldSize(Parcel parcel, int i, int expectedSize) {
        int size = readFieldSize(parcel, i);
        if (size != expectedSize) {
            String actualHex = Integer.toHexString(size);
            StringBuilder sb = new StringBuilder(String.valueOf(expectedSize).length() + 19 + String.valueOf(size).length() + 4 + 1 + String.valueOf(actualHex).length());

            sb.append("Expected size ");
            sb.append(expectedSize);
            sb.append(" got ");
            sb.append(size);
            sb.append(" (0x");
            sb.append(actualHex);
            sb.append(")");
            throw new ParcelException(sb.toString(), parcel);
        }
    }

    /**
     * Layout is an int count followed by that many byte arrays. A size-0 field yields null, which
     * callers must tell apart from an empty array.
     */
    public static byte[][] readByteArrays(Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        byte[][] arrays;
        if (size == 0) {
            arrays = null;
        } else {
            int length = parcel.readInt();
            arrays = new byte[length][];

            for (int i = 0; i < length; ++i) {
                arrays[i] = parcel.createByteArray();
            }

            parcel.setDataPosition(start + size);
        }
        return arrays;
    }

    public static String buildStreamUrl(String scheme, String host, int port, String format, String username2, String password2, int cameraNumber) {
        username2 = IntParser2.urlEncode(username2);
        boolean emptyPassword = true;
        if (username2 == null) {
            username2 = "";
        }
        format = format.replace("%USERNAME%", username2);
        password2 = IntParser2.urlEncode(password2);
        if (password2 == null) {
            password2 = "";
        }
        // This is applied before both substitution and Base64, so %PASSWORD%, %PASSWORD_BASE64%
        // and the user-info part all use the same %20 form.
        password2 = password2.replace("+", "%20");
        String withPassword = format.replace("%PASSWORD%", password2);
        String password64 = IntParser2.toBase64(password2);
        if (password64 != null) {
            emptyPassword = false;
        }

        if (emptyPassword) {
            password64 = "";
        }

        password64 = withPassword.replace("%PASSWORD_BASE64%", password64);
        String cameraNo = Integer.toString(cameraNumber);
        password64 = password64.replace("%CAMERANO%", cameraNo);
        int previousCamera = cameraNumber - 1;
        cameraNo = Integer.toString(previousCamera);
        password64 = password64.replace("%CAMERANO-1%", cameraNo);
        if (TextUtils.isEmpty(username2)) {
            Locale locale = Locale.US;
            StringBuilder sb = new StringBuilder(scheme);
            sb.append("://");
            sb.append(host);
            sb.append(":");
            sb.append(port);
            sb.append(password64);
            return sb.toString();
        } else {
            Locale locale2 = Locale.US;
            StringBuilder sb2 = new StringBuilder(scheme);
            sb2.append("://");
            sb2.append(username2);
            sb2.append(":");
            sb2.append(password2);
            sb2.append("@");
            sb2.append(host);
            sb2.append(":");
            sb2.append(port);
            sb2.append(password64);
            return sb2.toString();
        }
    }

    /**
     * Same check and message as validateFieldSize, but it compares a size the caller already has
     * instead of reading one from a header.
     */
    public static void validateObjectSize(Parcel parcel, int actualSize, int expectedSize) {
        if (actualSize != expectedSize) {
            String actualHex = Integer.toHexString(actualSize);
            StringBuilder sb = new StringBuilder(String.valueOf(expectedSize).length() + 19 + String.valueOf(actualSize).length() + 4 + 1 + String.valueOf(actualHex).length());

            sb.append("Expected size ");
            sb.append(expectedSize);
            sb.append(" got ");
            sb.append(actualSize);
            sb.append(" (0x");
            sb.append(actualHex);
            sb.append(")");
            throw new ParcelException(sb.toString(), parcel);
        }
    }

    public static int[] readIntArray(Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        int[] ints;
        if (size == 0) {
            ints = null;
        } else {
            ints = parcel.createIntArray();
            parcel.setDataPosition(start + size);
        }

        return ints;
    }

    /**
     * Writes the low 32 bits, least significant byte first. For example, 0x01020304 at offset 0
     * stores 04 03 02 01. out must have at least offset + 4 bytes.
     */
    public static void writeLittleEndianInt(int offset, long value, byte[] out) {
        for (int i = 0; i < 4; ++i) {
            out[offset + i] = (byte) (int) (value & 255L);
            value >>= 8;
        }
    }

    /**
     * Count-prefixed list of boxed ints. The count comes from the data, while the final seek uses
     * the declared field size.
     */
    public static ArrayList readIntegerList(Parcel parcel, int i) {
        int size = readFieldSize(parcel, i);
        int start = parcel.dataPosition();
        ArrayList list;
        if (size == 0) {
            list = null;
        } else {
            ArrayList result = new ArrayList();
            int length = parcel.readInt();

            for (int index = 0; index < length; ++index) {
                result.add(parcel.readInt());
            }

            parcel.setDataPosition(start + size);
            list = result;
        }

        return list;
    }

    /**
     * The creator reads the object from the current position, and the seek afterwards realigns to
     * the field end whatever the creator consumed.
     */
    public static Parcelable readParcelable(Parcel parcel, int i, Parcelable.Creator parcelableCreator) {
        int size = readFieldSize(parcel, i);
        int start = parcel.dataPosition();
        Parcelable parcelable;
        if (size == 0) {
            parcelable = null;
        } else {
            parcelable = (Parcelable) parcelableCreator.createFromParcel(parcel);
            parcel.setDataPosition(start + size);
        }

        return parcelable;
    }

    /**
     * All three arguments are asserted non-null before use. Host, HTTP port and protocol are
     * resolved through CameraSettings, and the quality field fills the camera-number placeholders.
     */
    public static String buildCameraUrl(Context context, CameraSettings cameraSettings, String format) {
        CoreUtils.assertNotNull(context, "Context should not be null");
        CoreUtils.assertNotNull(format, "Request should not be null");
        CoreUtils.assertNotNull(cameraSettings, "Camera settings should not be null");
        String host = CameraSettings.getHost(context, cameraSettings);
        int port = CameraSettings.getHttpPort(context, cameraSettings);
        short protocol = CameraSettings.getProtocol(context, cameraSettings);
        return buildUrlWithCredentials(host, port, format, cameraSettings.username, cameraSettings.password, cameraSettings.quality, protocol);
    }

    /**
     * Unlike buildStreamUrl, this never puts credentials in the authority. Username and password
     * appear only where format has placeholders. Protocol 1 gives https and anything else gives
     * http.
     */
    public static String buildUrlWithCredentials(String host, int port, String format, String username2, String password2, int cameraNumber, int protocol) {
        String encodedUser = IntParser2.urlEncode(username2);
        if (encodedUser == null) {
            encodedUser = "";
        }
        String path = format.replace("%USERNAME%", encodedUser);
        String encodedPassword = IntParser2.urlEncode(password2);
        if (encodedPassword == null) {
            encodedPassword = "";
        }

        path = path.replace("%PASSWORD%", encodedPassword);
        String password64 = IntParser2.toBase64(encodedPassword);
        String base64Value;
        if (password64 != null) {
            base64Value = password64;
        } else {
            base64Value = "";
        }

        path = path.replace("%PASSWORD_BASE64%", base64Value);
        String cameraNo = Integer.toString(cameraNumber);
        path = path.replace("%CAMERANO%", cameraNo);
        int previousCamera = cameraNumber - 1;
        cameraNo = Integer.toString(previousCamera);
        path = path.replace("%CAMERANO-1%", cameraNo);
        Locale locale = Locale.US;
        String scheme = protocol == 1 ? "https" : "http";
        boolean ip6;
        // A null host skips the IPv6 check, so it is appended as-is. A host that matches the IPv6
        // pattern is bracketed, so "::1" becomes "[::1]" and the ":port" that follows cannot be
        // mistaken for part of the address.
        if (host == null) {
            ip6 = false;
        } else {
            ip6 = SocketUtils.ipv6Pattern.matcher(host).find();
        }

        if (ip6) {
            host = Strings.concat("[", host, "]");
        }

        StringBuilder sb2 = new StringBuilder(scheme);
        sb2.append("://");
        sb2.append(host);
        sb2.append(":");
        sb2.append(port);
        sb2.append(path);
        return sb2.toString();
    }

    public static String readString(Parcel parcel, int i) {
        int size = readFieldSize(parcel, i);
        int start = parcel.dataPosition();
        String s;
        if (size == 0) {
            s = null;
        } else {
            s = parcel.readString();
            parcel.setDataPosition(start + size);
        }

        return s;
    }

    public static String[] readStringArray(Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        String[] strings;
        if (size == 0) {
            strings = null;
        } else {
            strings = parcel.createStringArray();
            parcel.setDataPosition(start + size);
        }

        return strings;
    }

    public static ArrayList readStringList(Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        ArrayList list;
        if (size == 0) {
            list = null;
        } else {
            list = parcel.createStringArrayList();
            parcel.setDataPosition(start + size);
        }

        return list;
    }

    /**
     * Follows the same null-on-zero, seek-to-end pattern as the other field readers. The elements
     * are built by the given creator.
     */
    public static Object[] readTypedArray(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        Object[] objects;
        if (size == 0) {
            objects = null;
        } else {
            objects = parcel.createTypedArray(creator);
            parcel.setDataPosition(start + size);
        }

        return objects;
    }

    public static ArrayList readTypedList(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        ArrayList list;
        if (size == 0) {
            list = null;
        } else {
            list = parcel.createTypedArrayList(creator);
            parcel.setDataPosition(start + size);
        }

        return list;
    }

    /**
     * ':' is the character after '9' and 'g' is the one after 'f', so the ranges are 0-9, a-f and
     * A-F. For example, 'b' and 'B' both give 11. Any other character throws
     * IllegalArgumentException.
     */
    public static final int hexDigitValue(char c) {
        if ('0' <= c && c < ':') {
            return c - '0';
        } else {
            if ('a' <= c && c < 'g') {
                return c - 'a' + 10;
            } else {
                if ('A' <= c && c < 'G') {
                    return c - 'A' + 10;
                } else {
                    throw new IllegalArgumentException("Unexpected hex digit: " + c);
                }
            }
        }
    }

    /**
     * Euclidean distance computed in double and narrowed to float. For example, (0,0) to (3,4)
     * gives 5.
     */
    public static float distanceF(float x1, float y1, float x2, float y2) {
        double dx = (x1 - x2);
        double dy = (y1 - y2);

        return (float) Math.sqrt((dx * dx + dy * dy));
    }

    public static float distanceI(int x1, int y1, int x2, int y2) {
        double dx = (x1 - x2);
        double dy = (y1 - y2);

        float f = (float) Math.sqrt((dx * dx + dy * dy));

        return f;
    }

    /**
     * Called with the end returned by readObjectHeader once all fields are read. Any mismatch,
     * whether fewer or more bytes were consumed, throws ParcelException.
     */
    public static void validateParcelEnd(Parcel parcel, int n) {
        if (parcel.dataPosition() != n) {
            throw new ParcelException("Overread allowed size end=" + n, parcel);
        }
    }

    /**
     * Inverse of writeLittleEndianInt. Each byte is masked with 0xFF as a long so there is no sign
     * extension, giving a value from 0 to 4294967295. For example, bytes 04 03 02 01 give
     * 0x01020304.
     */
    public static long readLittleEndianInt(int offset, byte[] bArr) {
        return (bArr[offset] & 0xFFL) | ((bArr[offset + 1] & 0xFFL) << 8) | ((bArr[offset + 2] & 0xFFL) << 16) | ((bArr[offset + 3] & 0xFFL) << 24);
    }

    public static StreamConnection createConnection(int type, boolean useTls) {
        // Type 2 gets a TimedRequest built with 20000; every other type gets DefaultTimeoutConnection.
        return type != 2 ? new DefaultTimeoutConnection(useTls) : new TimedRequest(20000, useTls);
    }
}
