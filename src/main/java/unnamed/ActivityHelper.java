package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.InputFilter;
import android.os.Build;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.core.app.NavUtils;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/** Helpers the screens share: sizes, window set-up, the colours of camera tags, and opening other screens. */
public final class ActivityHelper {

    /** The out-of-memory warning (ImageProcessor) was shown; guarded by the class lock. */
    public static boolean memoryWarningShown;

    /** Colours of the camera tags, in the order the tags are listed. */
    private static final int[] TAG_COLORS = {
            0xFF1E88E5, 0xFF43A047, 0xFFE53935, 0xFFFB8C00, 0xFF8E24AA, 0xFF00ACC1, 0xFF6D4C41, 0xFF546E7A
    };

    /** Text fields of addresses, host names and user names (e-mail, FTP): drops white space. */
    public static final InputFilter INPUT_FILTER = dropping(" \t\n\r");
    /** Directory fields: drops the characters a path on shared storage can't hold. */
    public static final InputFilter PATH_FILTER = dropping("\"*:<>?\\|");
    /** File name fields: as PATH_FILTER, and no '/'. */
    public static final InputFilter FILE_NAME_FILTER = dropping("\"*:<>?\\|/");

    /**
     * Saves a snapshot as a JPEG file (its folder is made when missing) and has the media scanner
     * list it in the gallery.
     */
    public static void saveBitmap(Context context, android.graphics.Bitmap bitmap, java.io.File file) throws java.io.IOException {
        java.io.File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new java.io.IOException("Cannot create folder " + dir);
        }
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            if (!bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new java.io.IOException("Cannot write " + file);
            }
        }
        android.media.MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
    }

    /**
     * Saves a snapshot as a JPEG into the content uri (a FileProvider file) and tells the observers
     * of the collection it belongs to that it changed.
     */
    public static void saveSnapshot(Context context, Uri uri, Uri collectionUri, android.graphics.Bitmap bitmap) {
        try (java.io.OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out == null || !bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out)) {
                Log.w("ActivityHelper", "Snapshot not written to " + uri);
                return;
            }
        } catch (java.io.IOException e) {
            Log.w("ActivityHelper", "Snapshot not written to " + uri, e);
            return;
        }
        if (collectionUri != null) {
            context.getContentResolver().notifyChange(collectionUri, null);
        }
    }

    /**
     * Pro features come with a bought licence; this build sells none here (the drawer always shows
     * its "Upgrade to PRO" banner), so they stay off.
     */
    public static boolean hasProFeatures(Context context) {
        return false;
    }

    private static InputFilter dropping(String forbidden) {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (forbidden.indexOf(c) >= 0 || Character.isISOControl(c)) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(c);
                }
            }
            return kept;
        };
    }

    private ActivityHelper() {
    }

    /** The gap in dp the drawer header keeps below the status bar (DrawerListAdapter). */
    public static final int DEFAULT_INSET = 6;

    /** Animates the next layout change of the view with id targetId under root over duration ms. */
    public static void scheduleAnimation(long duration, int targetId, View root) {
        androidx.transition.TransitionManager.beginDelayedTransition((android.view.ViewGroup) root,
                new androidx.transition.AutoTransition().setDuration(duration).addTarget(targetId));
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** A screen at least 600 dp on its shortest side. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A large or extra-large screen (tablets, TVs). */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The current window is at least 840 dp wide (landscape tablets, unfolded foldables). */
    public static boolean isWideScreen(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= 840;
    }

    /** The user picked a font scale above normal. */
    public static boolean isLargeText(Context context) {
        return context.getResources().getConfiguration().fontScale > 1.0f;
    }

    /**
     * Lets the screen draw behind the system bars and pads the view rootId with their insets, so its content stays
     * clear of them. keepBottom leaves the bottom inset to the content (for a player that draws under the
     * navigation bar).
     */
    public static void setupEdgeToEdge(Activity activity, int rootId, boolean keepBottom) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        View root = activity.findViewById(rootId);
        if (root == null) return;
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(bars.left, bars.top, bars.right, keepBottom ? 0 : bars.bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(root);
    }

    /** Pads view by the system bars and display cutout, so its content stays clear of them (player screens). */
    public static void applyInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(view);
    }

    /** Makes the system bars transparent over an edge-to-edge screen (set again whenever the screen comes back). */
    @SuppressWarnings("deprecation")
    public static void applyWindowFlags(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /** Opens the live view of the selected cameras; an activity above an existing live view is closed. */
    public static void openLiveView(Activity activity) {
        Intent intent = new Intent().setClassName(activity, "com.dalralix.dvr.activity.LiveViewActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("ActivityHelper", "Live view not available", e);
        }
    }

    /**
     * Opens one camera full screen in the live view, under its tag (LiveViewActivity's
     * EXTRA_CAMERA_ID and EXTRA_TAG_NAME). The context may be a service, so a new task is allowed.
     */
    public static void openCamera(int cameraId, Context context, String tag) {
        Intent intent = new Intent().setClassName(context, "com.dalralix.dvr.activity.LiveViewActivity");
        intent.putExtra("com.dalralix.dvr.intent.extra.CAMERA_ID", cameraId);
        intent.putExtra("com.dalralix.dvr.intent.extra.TAG_NAME", tag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("ActivityHelper", "Live view not available", e);
        }
    }

    /** Goes to the screen's parent (declared in the manifest), or closes it when it has none. */
    public static void navigateUp(Activity activity) {
        if (NavUtils.getParentActivityName(activity) != null) {
            NavUtils.navigateUpFromSameTask(activity);
        } else {
            activity.finish();
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Log.w("ActivityHelper", "No app to open " + url);
        }
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancel(id);
    }

    /** The accent colour of the context's theme, used to tint the app's notifications; 0 if unset. */
    public static int getNotificationColor(Context context) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true) ? value.data : 0;
    }

    /** The colour of the camera tag at index (tags repeat the palette). */
    public static int getTagColor(int index) {
        return TAG_COLORS[Math.floorMod(index, TAG_COLORS.length)];
    }

    /** A rounded badge in the colour of the camera tag at index. */
    public static GradientDrawable createBackground(Context context, int index) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(dpToPx(context, 4));
        drawable.setColor(getTagColor(index));
        return drawable;
    }

    /** Closes a resource at the end of a use block; a failure to close is added to the error that ended the block. */
    public static void closeFinally(AutoCloseable closeable, Throwable cause) throws Exception {
        if (closeable == null) return;
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            cause.addSuppressed(t);
        }
    }

    public static void logError(String message, Throwable error) {
        Log.e("ActivityHelper", message, error);
    }
}
