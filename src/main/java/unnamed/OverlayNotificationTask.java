/*
 * Timer task for an overlay service whose behavior is fixed at construction by a type byte. Type 0
 * posts the payload, a runnable task, to the service's UI handler. Any other type treats the
 * payload as a notification builder: it totals a per-window value over every floating window,
 * writes the total into the notification text and reposts notification id 7. Both branches throw
 * when the service's handler or notification manager has not been set.
 */
package unnamed;

import androidx.core.app.NotificationCompat;

import android.app.NotificationManager;
import android.os.Handler;
import android.util.SparseArray;

import com.dalralix.dvr.R;
import com.dalralix.dvr.overlay.OverlayService;

import java.util.TimerTask;

public final class OverlayNotificationTask extends TimerTask {
    /**
     * Chooses the branch in run(): 0 posts to the UI handler, and any other value updates the
     * notification.
     */
    public final byte type;
    public final OverlayService service;
    /**
     * A BackgroundTask3 when type is 0, a NotificationCompat.Builder for any other type; run()
     * casts it accordingly.
     */
    public final Object payload;

    public OverlayNotificationTask(OverlayService overlayService, Object obj, byte b) {
        this.type = b;
        this.service = overlayService;
        this.payload = obj;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Hand the UI update over to the service's main-thread handler.
                Handler handler = this.service.handler;
                if (handler != null) {
                    // The payload must be a BackgroundTask3 when type is 0, or this cast fails.
                    handler.post((BackgroundTask3) this.payload);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("_uiHandler");
                    // Never reached, because the call above always throws; the throw only ends the
                    // branch for the compiler.
                    throw null;
                }
            default:
                // Sum up the data rate of all floating windows and show it in the notification.
                OverlayService overlayService = this.service;
                SparseArray sparseArray = overlayService.floatingWindows;
                NotificationCompat.Builder notificationBuilder = (NotificationCompat.Builder) this.payload;
                // Holds the window array's monitor for the whole loop, so code that also
                // synchronizes on it cannot change the count between size() and valueAt().
                synchronized (sparseArray) {
                    int size = overlayService.floatingWindows.size();
                    int total = 0;
                    for (int index = 0; index < size; index++) {
                        Object valueAt = overlayService.floatingWindows.valueAt(index);
                        valueAt.getClass();
                        // Each window's value is divided by 1024 and truncated before it is added,
                        // so 3000 and 1500 give 2 + 1 = 3, not 4.
                        total += (int) (((OverlayWindow) valueAt).liveView.getCameraImplChecked().getValue() / 1024.0f);
                    }
                    String string = overlayService.getResources().getString(R.string.floating_notif_stat, Integer.valueOf(total));
                    string.getClass();
                    notificationBuilder.getClass();
                    notificationBuilder.setContentText(string);
                    NotificationManager notificationManager = overlayService.notificationManager;
                    if (notificationManager != null) {
                        // Reusing id 7 makes each run replace the same notification instead of
                        // adding a new one.
                        notificationManager.notify(7, notificationBuilder.build());
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("_notifManager");
                        throw null;
                    }
                }
        }
    }
}
