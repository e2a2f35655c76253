/*
 * Handles the result of an ACCESS_LOCAL_NETWORK permission request for a LiveViewActivity. It
 * shares two of the activity's fields: the pending flag, which it clears, and the warning
 * snackbar, which it either shows and stores or dismisses. The outcome depends on the result map
 * and on checkSelfPermission, where 0 means granted. An empty map with the permission still
 * missing is logged as a cancellation. A missing grant logs a warning and, unless the user has
 * disabled it, shows an indefinite warning snackbar. Every other case counts as granted and
 * dismisses any stored snackbar.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.Map;
import java.util.Queue;

public final class LocalNetworkPermissionCallback implements ActivityResultCallback<Object>, OnClosedListener {
    public final LiveViewActivity activity;

    public LocalNetworkPermissionCallback(LiveViewActivity liveViewActivity) {
        this.activity = liveViewActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // The result is read as a map keyed by permission name. Only its emptiness and the Boolean
        // stored under ACCESS_LOCAL_NETWORK matter.
        Map map = (Map) obj;
        LiveViewActivity liveViewActivity = this.activity;
        // Cleared before any branch runs, so every outcome, including the early returns, releases
        // the pending flag for the next request.
        liveViewActivity.localNetworkPermissionPending = false;
        boolean empty = map.isEmpty();
        LogLevel infoLevel = LogLevel.INFO;
        // An empty map alone is not enough. With an empty map and checkSelfPermission returning 0,
        // this test fails, the next one fails too, and the granted branch runs.
        if (empty && liveViewActivity.checkSelfPermission("android.permission.ACCESS_LOCAL_NETWORK") != 0) {
            Logger2 logger = Logger2.INSTANCE;
            Throwable trace = new Throwable();
            if (logger.isLoggable(infoLevel)) {
                Logger2.INSTANCE.log(infoLevel, "ACCESS_LOCAL_NETWORK permission request cancelled", null, trace);
                return;
            }
        } else if (!Intrinsics.areEqual(map.get("android.permission.ACCESS_LOCAL_NETWORK"), Boolean.TRUE)
                && liveViewActivity.checkSelfPermission("android.permission.ACCESS_LOCAL_NETWORK") != 0) {
            // Reached when the map lacks a TRUE entry and the permission is still not held. A map
            // saying false while the system reports 0 falls through to the granted branch instead.
            Logger2 logger = Logger2.INSTANCE;
            Throwable trace = new Throwable();
            LogLevel warnLevel = LogLevel.WARN;
            if (logger.isLoggable(warnLevel)) {
                Logger2.INSTANCE.log(warnLevel, "ACCESS_LOCAL_NETWORK permission NOT granted. Local network access will not work.", null,
                        trace);
            }
            // The preference defaults to false, so the warning snackbar appears unless the user
            // has turned it off.
            if (!AppHelpers.getAppPreferences(liveViewActivity).getBoolean("local_network_warning_disabled", false)) {
                // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the snackbar stays until it is
                // closed or dismissed.
                Snackbar snackbar = Snackbar.make(liveViewActivity.findViewById(R.id.rootLayout2), R.string.perm_needed_local_network, -2);
                ViewGroup snackbarView = (ViewGroup) snackbar.getView();
                snackbar.setBackgroundTint(liveViewActivity.getColor(R.color.warn_background));
                // Not built: snackbar.p() - an R8-renamed Snackbar member with no arguments and an unused
                // result, left beside material 1.14's inlined setCloseIconVisible(true) (the lines below);
                // no member of material's API matches it.
                // snackbar.p();
                if (((SnackbarContentLayout) snackbarView.getChildAt(0)).getCloseView() instanceof MaterialButton) {
                    // The close view must be a MaterialButton. Otherwise one of the two
                    // IllegalStateExceptions below is thrown, and no snackbar is shown or stored.
                    View closeView = (MaterialButton) ((SnackbarContentLayout) snackbarView.getChildAt(0)).getCloseView();
                    closeView.setVisibility(View.VISIBLE);
                    closeView.setOnClickListener(new PermissionCallbackImpl(snackbar, (byte) 20));
                    snackbarView.setPaddingRelative(snackbarView.getPaddingStart(), snackbarView.getPaddingTop(), 0,
                            snackbarView.getPaddingBottom());
                    // -16777216 is opaque black as an ARGB int and tints the close icon. The -1
                    // passed to setTextColor below is opaque white.
                    ColorStateList valueOf = ColorStateList.valueOf(-16777216);
                    if (((SnackbarContentLayout) snackbarView.getChildAt(0)).getCloseView() instanceof MaterialButton) {
                        ((MaterialButton) ((SnackbarContentLayout) snackbarView.getChildAt(0)).getCloseView()).setIconTint(valueOf);
                        snackbar.setTextColor(-1);
                        // The action button hands off to PermissionRequestLauncher, and the added
                        // callback receives the snackbar's show and dismiss events.
                        snackbar.setAction(R.string.perm_needed_local_network_grant_button, new PermissionRequestLauncher(liveViewActivity, (byte) 0));
                        snackbar.addCallback(new NotificationPermissionCallback(liveViewActivity, (byte) 0));
                        snackbar.show();
                        // Kept on the activity so that a later granted result can find and dismiss
                        // this snackbar.
                        liveViewActivity.localNetworkSnackbar = snackbar;
                        return;
                    }
                    throw new IllegalStateException("The layout of this snackbar does not include a close MaterialButton. This might be because the context's theme is not a Material 3 or later theme or because the Snackbar's layout has been replaced with a custom layout.");
                }
                throw new IllegalStateException("The layout of this snackbar does not include a close MaterialButton. This might be because the context's theme is not a Material 3 or later theme or because the Snackbar's layout has been replaced with a custom layout.");
            }
            // Only reached when the user has disabled the warning. Nothing is shown, and any
            // stored snackbar is left as it was.
            Throwable disabledTrace = new Throwable();
            if (logger.isLoggable(infoLevel)) {
                Logger2.INSTANCE.log(infoLevel, "Local network permission warning is disabled by user", null, disabledTrace);
                return;
            }
        } else {
            Logger2 logger = Logger2.INSTANCE;
            Throwable trace = new Throwable();
            if (logger.isLoggable(infoLevel)) {
                Logger2.INSTANCE.log(infoLevel, "ACCESS_LOCAL_NETWORK permission granted", null, trace);
            }
            // Taken and cleared before dismissing, so the field is null afterwards even when no
            // snackbar was stored.
            Snackbar snackbar = liveViewActivity.localNetworkSnackbar;
            liveViewActivity.localNetworkSnackbar = null;
            if (snackbar != null) {
                snackbar.dismiss();
            }
        }
    }
}
