/*
 * Routes each broadcast to one of several screens or a service, choosing the target's type and the
 * handling from the kind byte fixed at construction. Each branch casts target to the class it
 * expects, reads the intent's action and calls back into that target. Those calls update a warning
 * set and redraw a list, refresh menus, start or stop camera work, toggle keep-screen-on, or
 * pause, resume and re-clamp floating windows. In every branch a null action or an action the
 * branch does not know is ignored. A kind with no branch makes onReceive throw.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.os.BaseBundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.ViewManager;
import android.view.WindowManager;

import androidx.core.os.HandlerCompat;
import androidx.fragment.app.FragmentActivity;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.EventsActivity;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.activity.ScannerActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.overlay.OverlayService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

public final class DispatchingReceiver extends BroadcastReceiver {

    // Selects which kind of target the broadcast is routed to.
    public final byte kind;
    /**
     * The object that is notified. onReceive casts it to the class its kind expects: a
     * BackgroundFragment for kind 2, a LiveViewActivity for 6, an OverlayService for 9, and so on.
     * A mismatched pair fails with ClassCastException on the first broadcast.
     */
    public Object target;

    public DispatchingReceiver(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }




    /**
     * Each branch works only on target and the intent. The context argument is used only for
     * connectivity checks in kinds 2 and 11.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 2: {
                // Warnings are kept in fragment.warnings as string resource ids. Each action adds
                // or removes one id, and the adapter is redrawn afterwards.
                int wifiWarning = R.string.background_warn_wifi;
                int notificationsWarning = R.string.pref_app_notif_disabled_warning;
                int plugWarning = R.string.background_warn_plug;
                BackgroundFragment fragment = (BackgroundFragment) target;
                HashSet hashSet = fragment.warnings;
                String action = intent.getAction();
                if (action == null) {
                    break;
                }
                switch (action) {
                    case "android.intent.action.ACTION_POWER_DISCONNECTED":
                        // Unplugging adds the plug warning and ACTION_POWER_CONNECTED below
                        // removes it, so the set follows the last power event received.
                        hashSet.add(Integer.valueOf(plugWarning));
                        break;
                    case "android.net.conn.CONNECTIVITY_CHANGE":
                        // Connectivity changes work both ways: when connected the Wi-Fi warning is
                        // removed, otherwise it is added.
                        if (SocketUtils.isConnected(context)) {
                            hashSet.remove(Integer.valueOf(wifiWarning));
                            break;
                        } else {
                            hashSet.add(Integer.valueOf(wifiWarning));
                            break;
                        }
                    case "com.dalralix.dvr.intent.action.NOTIFICATIONS":
                        // Bundle.getBoolean returns false for a missing STATE, so such an intent
                        // counts as disabled and adds the notifications warning.
                        if (intent.getExtras().getBoolean("com.dalralix.dvr.intent.extra.STATE")) {
                            hashSet.remove(Integer.valueOf(notificationsWarning));
                            break;
                        } else {
                            hashSet.add(Integer.valueOf(notificationsWarning));
                            break;
                        }
                    case "com.dalralix.dvr.intent.action.INTERNAL_WEB_SERVER":
                        fragment.notifyHostActivity();
                        break;
                    case "com.dalralix.dvr.intent.action.INTERNAL_BACKGROUND_MODE": {
                        // Here a missing STATE defaults to true, so only an explicit false calls
                        // updateRecordingUi(false, true) before the host is notified.
                        boolean checkedHint = intent.getBooleanExtra("com.dalralix.dvr.intent.extra.STATE", true);
                        if (!checkedHint) {
                            fragment.updateRecordingUi(false, true);
                        }
                        fragment.notifyHostActivity();
                        break;
                    }
                    case "android.intent.action.ACTION_POWER_CONNECTED":
                        hashSet.remove(Integer.valueOf(plugWarning));
                        break;
                    default:
                        break;
                }
                // Reached after every non-null action, unknown ones included, so the list always
                // redraws from the current set. A null adapter throws rather than being skipped.
                RecyclerView.Adapter adapter = fragment.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                }
                break;
            }
            case 4: {
                String action = intent.getAction();
                if (action == null) {
                    break;
                }
                // Only these two actions matter to the events screen, and both lead to
                // refreshMenu.
                if ("com.dalralix.dvr.intent.action.INTERNAL_WEB_SERVER".equals(action)
                        || "com.dalralix.dvr.intent.action.INTERNAL_BACKGROUND_MODE".equals(action)) {
                    EventsActivity activity = (EventsActivity) target;
                    activity.refreshMenu();
                }
                break;
            }
            case 6: {
                LiveViewActivity outerThis = (LiveViewActivity) target;
                DelayedAction screenOffTask = outerThis.screenOffTask;
                Handler handler = outerThis.handler;
                String action = intent.getAction();
                BaseBundle extras = intent.getExtras();
                // Broadcasts without extras are dropped, except SCREEN_ON and SCREEN_OFF, which
                // never read them.
                if (action != null && (extras != null || "android.intent.action.SCREEN_ON".equals(action)
                        || "android.intent.action.SCREEN_OFF".equals(action))) {
                    // Actions that break out of this switch go on to the delayed refresh at the
                    // end. Actions that return are fully handled here, and the default ignores any
                    // unlisted action.
                    switch (action) {
                        case "com.dalralix.dvr.intent.action.POWER_SAFE_MODE":
                            break;
                        case "android.intent.action.SCREEN_ON":
                            // Cancels the screen-off task if the screen comes back within its 1000
                            // ms delay. Once it has run, the cameras it stopped start again.
                            boolean screenOffPending = HandlerCompat.hasCallbacks(handler, screenOffTask);
                            handler.removeCallbacks(screenOffTask);
                            if (!screenOffPending && outerThis.started) {
                                handler.post(new DelayedAction(outerThis, (byte) 6));
                            }
                            return;
                        case "com.dalralix.dvr.intent.action.NOTIFICATIONS":
                            break;
                        case "android.net.conn.CONNECTIVITY_CHANGE":
                            // A restored connection restarts cameras at once when started and
                            // clears firstResume. When not started, only firstResume is set to
                            // true. A lost connection changes nothing.
                            if (SocketUtils.isConnected(outerThis)) {
                                if (outerThis.started) {
                                    outerThis.startBackgroundCameras();
                                    outerThis.firstResume = false;
                                } else {
                                    outerThis.firstResume = true;
                                }
                            }
                            return;
                        case "android.intent.action.SCREEN_OFF":
                            if (outerThis.started) {
                                // Nothing is queued while not started. A later SCREEN_ON then
                                // finds no pending task and, if still not started, posts nothing
                                // either.
                                handler.postDelayed(screenOffTask, 1000);
                            }
                            return;
                        case "com.dalralix.dvr.intent.action.SEQUENCE_MODE":
                            if (outerThis.started) {
                                // STATE true starts sequence mode; false, or a missing STATE,
                                // stops it. The broadcast is ignored while not started.
                                if (extras.getBoolean("com.dalralix.dvr.intent.extra.STATE")) {
                                    outerThis.startSequenceMode();
                                } else {
                                    outerThis.stopSequenceMode();
                                }
                            }
                            return;
                        case "com.dalralix.dvr.intent.action.STREAM_PROFILE":
                            break;
                        case "com.dalralix.dvr.intent.action.INTERNAL_SCREEN_OFF_TIMEOUT":
                            if (outerThis.started) {
                                if (extras.getBoolean("com.dalralix.dvr.intent.extra.STATE")) {
                                    // STATE true drops FLAG_KEEP_SCREEN_ON so the system timeout
                                    // can turn the screen off, and false sets the flag to keep it
                                    // on.
                                    outerThis.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                } else {
                                    outerThis.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                }
                            }
                            return;
                        case "com.dalralix.dvr.intent.action.INTERNAL_WEB_SERVER":
                            break;
                        case "com.dalralix.dvr.intent.action.INTERNAL_BACKGROUND_MODE":
                            break;
                        case "com.dalralix.dvr.intent.action.AUTODETECT_NETWORK":
                            break;
                        default:
                            return;
                    }
                    // A profile change triggers the refresh only when it differs from the stored
                    // settings state. Example: stored state 2 with an extra of 2 returns here,
                    // while an extra of 3 continues. A missing extra reads as 0.
                    if ("com.dalralix.dvr.intent.action.STREAM_PROFILE".equals(action)) {
                        AppSettings settings = AppSettings.getInstance(outerThis);
                        int profileId = extras.getInt("com.dalralix.dvr.intent.extra.STATE");
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("LiveViewActivity");
                        if (logger.isLoggable(LogLevel.INFO)) {
                            Logger2.INSTANCE.log(LogLevel.INFO, MessageBuilder2.withPrefix(profileId, "Stream profile "), null, new Throwable());
                        }
                        if (settings.state == profileId) {
                            return;
                        }
                    }
                    // Each remaining action posts a new kind-6 DelayedAction after 200 ms. Nothing
                    // removes an earlier one, so several broadcasts in quick succession each queue
                    // their own.
                    handler.postDelayed(new DelayedAction(outerThis, (byte) 6), 200);
                }
                break;
            }
            case 7: {
                String action = intent.getAction();
                // areEqual accepts a null action, which then simply matches neither string.
                if (Intrinsics.areEqual(action, "com.dalralix.dvr.intent.action.INTERNAL_BACKGROUND_MODE")
                        || Intrinsics.areEqual(action, "com.dalralix.dvr.intent.action.INTERNAL_WEB_SERVER")) {
                    ManageCamerasFragment fragment = (ManageCamerasFragment) target;
                    fragment.notifyHostActivity();
                }
                break;
            }
            case 9: {
                OverlayService service = (OverlayService) target;
                SparseArray windows = service.floatingWindows;
                String action = intent.getAction();
                if (action == null) {
                    break;
                }
                // The hash only picks a branch, and equals confirms the action because another
                // string could share the hash. Unlisted hashes fall through to the outer break.
                switch (action.hashCode()) {
                    case -2128145023:
                        if (action.equals("android.intent.action.SCREEN_OFF")) {
                            // Every floating window's live view is paused and the timer cancelled.
                            // It is then set to null because a cancelled java.util.Timer cannot
                            // schedule again; SCREEN_ON starts a fresh one.
                            int count = windows.size();
                            for (int i = 0; i < count; i++) {
                                Object element = windows.valueAt(i);
                                ((OverlayWindow) element).getLiveView().pause();
                            }
                            Timer statisticsTimer = service.getConfigurationTimer();
                            if (statisticsTimer != null) {
                                statisticsTimer.cancel();
                            }
                            service.setConfigurationTimer(null);
                        }
                        break;
                    case -1454123155:
                        if (action.equals("android.intent.action.SCREEN_ON")) {
                            int count = windows.size();
                            for (int i = 0; i < count; i++) {
                                Object element = windows.valueAt(i);
                                ((OverlayWindow) element).getLiveView().resume();
                            }
                            service.startStatisticsTimer();
                        }
                        break;
                    case 158859398:
                        if (action.equals("android.intent.action.CONFIGURATION_CHANGED")) {
                            boolean currentState = OverlayService.running;
                            // The screen size is refreshed first so clampToScreen checks each
                            // window's params against the new bounds. The clamped params are then
                            // pushed to the window manager, and a missing window manager throws
                            // inside the loop.
                            service.updateScreenSize();
                            int count = windows.size();
                            for (int i = 0; i < count; i++) {
                                Object element = windows.valueAt(i);
                                OverlayWindow floatingWindow = (OverlayWindow) element;
                                WindowManager.LayoutParams localLayoutParams = floatingWindow.getParams();
                                service.clampToScreen(localLayoutParams);
                                ViewManager wm = service.windowManager;
                                if (wm != null) {
                                    wm.updateViewLayout(floatingWindow.getContainer(), localLayoutParams);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("_wm");
                                }
                            }
                        }
                        break;
                }
                break;
            }
            case 11: {
                ScannerFragment fragment = (ScannerFragment) target;
                String action = intent.getAction();
                // Only a restored connection hides the subtitle; a lost one leaves it as it is.
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                    if (SocketUtils.isConnected(context)) {
                        ArrayList groups = ScannerFragment.scanGroups;
                        fragment.setSubtitleVisible(false);
                    }
                } else if ("com.dalralix.dvr.intent.action.INTERNAL_WEB_SERVER".equals(action)) {
                    FragmentActivity activity = fragment.getActivity();
                    // The instanceof check also covers a detached fragment, whose getActivity is
                    // null. The menu is therefore refreshed only inside a ScannerActivity.
                    ScannerActivity scannerActivity = activity instanceof ScannerActivity ? (ScannerActivity) activity : null;
                    if (scannerActivity != null) {
                        scannerActivity.refreshMenu();
                    }
                }
                break;
            }
            default:
                // Kinds without a branch fail at once, and the message names the kind.
                throw new IllegalStateException("kind " + this.kind);
        }
    }
}
