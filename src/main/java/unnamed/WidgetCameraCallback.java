/*
 * Turns a loaded camera image into a widget update and caches it, and on failure redraws the
 * widget from cache and may schedule an earlier refresh. A caller builds one WidgetCameraCallback
 * per widget request and then calls onBitmapLoaded or onError. The done flag lets only the first
 * of these calls act. Both paths finish the wrapper and log an event, and both share
 * CameraWidgets.cachedBitmaps, keyed by widget id.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

public final class WidgetCameraCallback {
    /**
     * Set by whichever handler runs first; any later call to either handler returns without doing
     * anything.
     */
    public boolean done;
    public final WidgetCameraWrapper completion;
    public final Context context;
    public final AppWidgetManager widgetManager;
    public final int widgetId;
    /**
     * When false, the load path stores the update time, and the error path may record an error and
     * reschedule.
     */
    public final boolean recordUpdate;

    public WidgetCameraCallback(Context context, AppWidgetManager appWidgetManager, WidgetCameraWrapper completion, int widgetId, boolean recordUpdate) {
        this.context = context;
        this.widgetManager = appWidgetManager;
        this.completion = completion;
        this.widgetId = widgetId;
        this.recordUpdate = recordUpdate;
    }

    public final void onBitmapLoaded(Bitmap bitmap) {
        AppWidgetManager appWidgetManager = this.widgetManager;
        Context context = this.context;
        final int id = this.widgetId;
        WidgetCameraWrapper completion = this.completion;
        if (!this.done) {
            done = true;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Bundle.getInt yields 0 when the option is absent, which lands in the scale-1 branch
            // below.
            int minWidth = appWidgetManager.getAppWidgetOptions(id).getInt("appWidgetMinWidth");
            // downscale factor derived from the bitmap width relative to the widget width
            int scale;
            // Compares ratio against thresholds: 8 or more gives 4, otherwise 4 or more gives 2,
            // otherwise 1. Example: width 1920 and minWidth 240 give ratio 8 and scale
            // 4. Ratio 5 gives 2, and ratio 16 gives 4. A zero minWidth skips the division.
            if (minWidth != 0) {
                int ratio = width / minWidth;
                scale = 4;
                if (ratio < 8) {
                    if (ratio >= 4) {
                        scale = 2;
                    } else {
                        scale = 1;
                    }
                }
            } else {
                scale = 1;
            }
            try {
                if (scale > 1) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width / scale, height / scale, true);
                } else {
                    // With no downscale the bitmap is still replaced, by an immutable copy in the
                    // same config.
                    bitmap = bitmap.copy(bitmap.getConfig(), false);
                }
                // The widget is drawn from its own CachedBitmap wrapper. A second wrapper around
                // the same bitmap goes into the per-widget cache and into AppComponents under the
                // camera id.
                GeometryUtils.updateWidget(context, appWidgetManager, this.widgetId, false, WidgetImageMode.Auto, false, new CachedBitmap(bitmap), true);
                CachedBitmap cachedBitmap = new CachedBitmap(bitmap);
                SparseArray cachedBitmaps = CameraWidgets.cachedBitmaps;
                cachedBitmaps.put(id, cachedBitmap);
                AppComponents.get(context).put(completion.getCameraSettings().cameraId, cachedBitmap);
                // Reads back the entry just stored so its displayed flag is set, which onError
                // checks later.
                CachedBitmap cachedBitmap2 = (CachedBitmap) cachedBitmaps.get(id);
                if (cachedBitmap2 != null) {
                    cachedBitmap2.displayed = true;
                }
                if (!this.recordUpdate) {
                    PreferenceWriter.setLastUpdateTime(context, System.currentTimeMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not scaling, drawing or caching threw, so the wrapper is
                // finished once done is set.
                completion.finish();
            }
            // Logged after the finally block, so it is also logged when an exception was caught
            // above.
            PayloadHolder.logEvent(PayloadHolder.getInstance(context), "WidgetCamera", "Image displayed", null);
        }
    }

    public final void onError(WidgetError widgetError, String message) {
        Context context = this.context;
        if (!this.done) {
            done = true;
            SparseArray cachedBitmaps = CameraWidgets.cachedBitmaps;
            // Clears displayed on any cached entry for this widget before the redraw.
            CachedBitmap cachedBitmap = (CachedBitmap) cachedBitmaps.get(this.widgetId);
            if (cachedBitmap != null) {
                cachedBitmap.displayed = false;
            }
            AppWidgetManager appWidgetManager = this.widgetManager;
            int id = this.widgetId;
            CachedBitmap cachedBitmap2 = (CachedBitmap) cachedBitmaps.get(id);
            // Because the flag was cleared just above, the mode here works out to Show whether or
            // not an entry exists. The bitmap drawn is whatever getWidgetBitmap returns for this
            // id.
            GeometryUtils.updateWidget(context, appWidgetManager, id, false, cachedBitmap2 != null && cachedBitmap2.displayed ? WidgetImageMode.Auto : WidgetImageMode.Show, true, CameraWidgets.getWidgetBitmap(context, id), true);
            this.completion.finish();
            PayloadHolder.logEvent(PayloadHolder.getInstance(context), "WidgetCamera", "Image error", widgetError.name());
            if (!this.recordUpdate && !GeometryUtils.isApplicationReady(context)) {
                PreferenceWriter.recordError(context);
                long refreshIntervalMs = CameraWidgets.getRefreshIntervalMs(context);
                // Short intervals retry after a fixed 30 seconds and longer ones after half the
                // interval: 45000 gives 30000, 61000 gives 30500, and 600000 gives 300000.
                if (refreshIntervalMs < 61000L) {
                    refreshIntervalMs = 30000L;
                } else {
                    refreshIntervalMs /= 2L;
                }
                MiscHelper.scheduleUpdate(context, refreshIntervalMs);
            }
        }
    }
}
