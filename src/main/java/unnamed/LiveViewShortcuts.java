/*
 * Builds launcher shortcuts that open LiveViewActivity on a camera. pinCameraShortcut puts the
 * camera, page, layout and tag extras on an intent, turns the photo into a round icon and asks the
 * launcher to pin it. refreshDynamicShortcuts removes the earlier camera dynamic shortcuts, loads
 * the shared camera database on first use, and adds new ones up to MAX_SHORTCUTS, less the dynamic
 * shortcuts still present.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.util.Log;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Creates pinned and dynamic launcher shortcuts for cameras.
 */
public abstract class LiveViewShortcuts {
    /**
     * Caps how many camera dynamic shortcuts refreshDynamicShortcuts adds; the static block sets
     * it to 4.
     */
    public static final byte MAX_SHORTCUTS;

    static {
        boolean betaBuild = PlatformUtils.isBetaBuild;
        MAX_SHORTCUTS = 4;
    }

    /**
     * Only asks for a pin when cameraPhoto is non-null; without a photo the method builds the
     * intent and then returns without doing anything else.
     */
    public static void pinCameraShortcut(Context context, String tagName, String cameraName, int cameraId, int page, int layout, Bitmap cameraPhoto) {
        CoreUtils.assertNotNull(context, null);
        CoreUtils.assertNotNull(cameraName, null);
        Intent intent = new Intent(context, LiveViewActivity.class);
        // Zero for cameraId and negative page or layout mean "not given", so the extra is left off
        // and the receiving activity sees no value for it.
        if (cameraId != 0) {
            intent.putExtra("com.dalralix.dvr.intent.extra.CAMERA_ID", cameraId);
        }
        if (page > -1) {
            intent.putExtra("com.dalralix.dvr.intent.extra.PAGE", page);
        }
        if (layout > -1) {
            intent.putExtra("com.dalralix.dvr.intent.extra.LAYOUT", layout);
        }
        intent.putExtra("com.dalralix.dvr.intent.extra.TAG_NAME", tagName);
        // CLEAR_TOP with SINGLE_TOP reuses a running LiveViewActivity and closes the activities
        // above it; NEW_TASK is needed because the launcher starts it from outside the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (cameraPhoto != null) {
            intent.setAction("LAUNCHER_ACTION");
            // Pinning the same tag, page and camera again reuses the id; e.g. tag "home", page 2,
            // camera 5 gives "launcher_home_2_5".
            String shortcutId = "launcher_" + tagName + "_" + page + "_" + cameraId;
            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, shortcutId);
            {
                // Both sides are scaled to 192 px, so a non-square photo is stretched into the
                // square before it is cut to a circle.
                int diameter = 192;
                Bitmap scaled = Bitmap.createScaledBitmap(cameraPhoto, diameter, diameter, true);
                // Create a circular bitmap.
                final Bitmap result = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(),
                        Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(result);

                final Paint paint = new Paint();
                final Rect bitmapRect = new Rect(0, 0, scaled.getWidth(), scaled.getHeight());
                final RectF bitmapRectF = new RectF(bitmapRect);
                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(0xFFFF0000);
                canvas.drawOval(bitmapRectF, paint);
                // SRC_IN keeps the photo's pixels only where the opaque oval was drawn, so the
                // corners outside the circle stay transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(scaled, bitmapRect, bitmapRect, paint);
                // Release the bitmap, if it's different from the original.
                if (scaled != cameraPhoto)
                    scaled.recycle();
                builder = builder.setIcon(Icon.createWithBitmap(result));
            }
            builder.setShortLabel(cameraName);
            builder.setIntent(intent);
            ShortcutInfo shortcutInfo = builder.build();
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            // If there is no ShortcutManager or the launcher cannot pin, the request is dropped
            // without notice; the null callback also means no result is reported back.
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                int maxShortcuts = shortcutManager.getMaxShortcutCountPerActivity();
                Log.i("f77", "Max shortcuts per activity: " + maxShortcuts);
                shortcutManager.requestPinShortcut(shortcutInfo, null);
            }
        }
    }

    /**
     * Replaces the camera dynamic shortcuts; it must run with the database reachable, since it
     * loads the database itself when no instance exists yet.
     */
    public static void refreshDynamicShortcuts(LiveViewActivity activity) {
        ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
        if (shortcutManager == null)
            return;
        List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();
        // remove all camera dynamic shortcuts
        ArrayList<String> dynamicShortcutIdsForRemoval = new ArrayList<>();
        for (ShortcutInfo info : dynamicShortcuts) {
            // Only ids with the "cam_" prefix are removed; other dynamic shortcuts stay and still
            // count against the limit below.
            if (info.getId().startsWith("cam_")) {
                dynamicShortcutIdsForRemoval.add(info.getId());
            }
        }
        shortcutManager.removeDynamicShortcuts(dynamicShortcutIdsForRemoval);

        ArrayList<ShortcutInfo> newShortcuts = new ArrayList<>();
        CamerasDatabase db = CamerasDatabase.instance;
        if (db == null) {
            // Double-checked creation: the second read under the lock stops two threads from each
            // building and loading a database.
            synchronized (CamerasDatabase.lock) {
                db = CamerasDatabase.instance;
                if (db == null) {
                    db = new CamerasDatabase();
                    CamerasDatabase.instance = db;
                    db.load(activity);
                    Log.i("DB", "Loaded cameras database");
                }
            }
        }
        ArrayList cameras = db.filterCamerasByTag(null, true);
        // A null camera list adds nothing, but the old camera shortcuts have already been removed.
        if (cameras != null) {
            // Build dynamic shortcuts for up to MAX_SHORTCUTS cameras, minus the ones already there.
            int cameraIndex = 0;
            // Counted after removal, so only non-camera shortcuts remain; e.g. with 1 left, at
            // most 4 - 1 = 3 cameras get shortcuts.
            int currentShortcuts = shortcutManager.getDynamicShortcuts().size();
            currentShortcuts = Math.max(0, currentShortcuts);
            Iterator iterator = cameras.iterator();
            while (iterator.hasNext()) {
                CameraEntry camera = (CameraEntry) iterator.next();
                cameraIndex++;
                // cameraIndex is incremented first, so with a limit of 3 the cameras at positions
                // 1 to 3 are added and the 4th ends the loop; with 4 or more other shortcuts, none
                // are added.
                if (cameraIndex > MAX_SHORTCUTS - currentShortcuts)
                    break;
                // The "cam_" prefix matches the removal filter above, so the next refresh replaces
                // these shortcuts.
                final String id = "cam_" + camera.cameraSettings.cameraId;
                CameraSettings settings = camera.cameraSettings;
                int cameraId = settings.cameraId;
                String name = settings.name;
                Intent intent = new Intent(activity, LiveViewActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("com.dalralix.dvr.intent.extra.CAMERA_ID", cameraId);
                intent.putExtra("com.dalralix.dvr.intent.extra.shortcut.NAME", name);
                intent.putExtra("com.dalralix.dvr.intent.extra.shortcut.ID", id);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ShortcutInfo shortcut = new ShortcutInfo.Builder(activity, id)
                        .setShortLabel(camera.cameraSettings.name)
                        .setIcon(Icon.createWithResource(activity, R.drawable.ic_shortcut_camera))
                        .setIntent(intent)
                        .build();
                newShortcuts.add(shortcut);
            }
        }
        // Called even when the list is empty.
        shortcutManager.addDynamicShortcuts(newShortcuts);
    }
}
