/*
 * Shows error dialogs on an activity that is still alive, or holds them until an activity resumes.
 * showOrQueueDialog uses the given activity if it is neither finishing nor destroyed, then falls
 * back to the tracked current activity, and otherwise stores the title and message in
 * pendingDialogs. The lifecycle callbacks keep currentActivity pointing at the resumed activity.
 * When an activity resumes while dialogs are waiting, onActivityResumed posts a TaskDispatcher4 to
 * the main looper.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalralix.dvr.R;

import java.util.ArrayList;

public final class DialogActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Bound to the main looper, so a posted task runs on a later pass of the main loop, after
     * onActivityResumed has returned.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds ObjectPair(title, message) entries; in this class it is only appended to, by
     * showOrQueueDialog.
     */
    public final ArrayList pendingDialogs = new ArrayList();
    /**
     * Set to the last resumed activity and cleared when that activity pauses; it can still refer
     * to a finishing activity, which is why showOrQueueDialog checks it again.
     */
    public Activity currentActivity;

    /**
     * Exceptions from building or showing the dialog are caught and logged, so callers never see
     * them; the OK button has a null listener and only dismisses the dialog.
     */
    public static void showErrorDialog(Activity activity, String title, String message) {
        try {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, 0);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            MaterialAlertDialogBuilder builder2 = builder.setTitle(title);
            builder2.setMessage(message);
            builder2.setPositiveButton(R.string.dialog_button_ok, null).show();
        } catch (Exception e) {
            int i = com.selsavo.app.Application.INITIAL_STATE;
            Log.e("Application", "Failed to show error dialog '" + title + "'", e);
        }
    }

    public final void showOrQueueDialog(Activity activity, String title, String message) {
        Activity target = null;
        // Leaving the labeled block early skips the fallback; for example, a finishing activity A
        // with B resumed shows on B, and with nothing resumed the dialog is queued.
        findTarget: {
            if (activity != null) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    activity = null;
                }
                if (activity != null) {
                    target = activity;
                    break findTarget;
                }
            }
            Activity activity2 = currentActivity;
            if (activity2 != null && !activity2.isFinishing() && !activity2.isDestroyed()) {
                target = activity2;
            }
        }
        if (target != null) {
            showErrorDialog(target, title, message);
            return;
        }
        this.pendingDialogs.add(new ObjectPair(title, message));
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // getClass() serves only as a null check: a null activity throws NullPointerException
        // here.
        activity.getClass();
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        activity.getClass();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        activity.getClass();
        // A pause from a different activity leaves the tracked reference unchanged.
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        activity.getClass();
        this.currentActivity = activity;
        if (!this.pendingDialogs.isEmpty()) {
            TaskDispatcher4 task = new TaskDispatcher4(this, activity, (byte) 15);
            this.mainHandler.post(task);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        activity.getClass();
        // The bundle is null-checked the same way as the activity.
        bundle.getClass();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        activity.getClass();
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        activity.getClass();
    }
}
