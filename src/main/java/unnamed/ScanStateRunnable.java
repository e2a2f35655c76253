/*
 * Runs one of four UI steps on a ScannerFragment, chosen by the action byte fixed at construction,
 * so one Runnable class can be posted for each stage of a scan. Action 0 puts the screen into
 * scanning mode. Action 1 restores idle mode and builds a fresh DiscoverySession. Action 2 scrolls
 * the result list to the top. Any other value either resumes a scan after a permission wait or
 * starts one automatically. The fragment's menu items, scan button and static scanGroups list are
 * the state these steps share, and since they touch views they belong on the main thread.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;

import java.util.ArrayList;
import java.util.Objects;

public final class ScanStateRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0, 1 and 2 each have their own case, and every other value
     * falls to the default branch.
     */
    public final byte action;
    public final ScannerFragment fragment;

    public ScanStateRunnable(ScannerFragment scannerFragment, byte action) {
        this.action = action;
        this.fragment = scannerFragment;
    }

    @Override
    public final void run() {
        byte b = this.action;
        final ScannerFragment scannerFragment = this.fragment;
        switch (b) {
            // Start of a scan: old results are cleared and the three menu items are disabled until
            // action 1 re-enables them. Each item may still be null if the options menu has not
            // been built.
            case 0:
                ArrayList arrayList = ScannerFragment.scanGroups;
                scannerFragment.clearResults();
                MenuItem menuItem = scannerFragment.advancedModeItem;
                if (menuItem != null) {
                    menuItem.setEnabled(false);
                }
                MenuItem menuItem2 = scannerFragment.unknownTextItem;
                if (menuItem2 != null) {
                    menuItem2.setEnabled(false);
                }
                MenuItem menuItem3 = scannerFragment.vulnerabilityItem;
                if (menuItem3 != null) {
                    menuItem3.setEnabled(false);
                }
                scannerFragment.hideAddButton();
                // The scan button now shows a stop icon and label, and progress restarts at 0.
                scannerFragment.setScanButtonIcon(R.drawable.ic_stop_white_24dp, R.drawable.ic_stop_white_36dp, R.string.dialog_button_stop);
                scannerFragment.updateProgress(0);
                Activity activity = scannerFragment.getActivity();
                // Keeping the screen on needs the hosting Activity's window. Without one, an error
                // is logged with a fresh Throwable for its stack trace, and the step ends without
                // setting the flag.
                if (activity != null) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.getClass();
                    Throwable th = new Throwable();
                    if (logger.isLoggable(LogLevel.ERROR)) {
                        Logger2.INSTANCE.log(LogLevel.ERROR, "Activity is null. Cannot acquire wake lock.", null, th);
                        return;
                    }
                    return;
                }
                return;
            // End of a scan: progress is hidden. Only while attached to a Context, the magnifier
            // icon comes back, the button is re-enabled, and scanController is replaced by a new
            // DiscoverySession built from the previous one.
            case 1:
                ArrayList arrayList2 = ScannerFragment.scanGroups;
                scannerFragment.showProgress(false);
                Context context = scannerFragment.getContext();
                if (context != null) {
                    scannerFragment.setScanButtonIcon(R.drawable.ic_magnify_white_24dp, R.drawable.ic_magnify_white_36dp, R.string.pref_cam_p2p_scan);
                    View view = scannerFragment.scanButton;
                    // scanButton is a late-initialised view, so reaching here before it is set
                    // throws Kotlin's uninitialized-property exception.
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("scanButton");
                        throw null;
                    }
                    view.setEnabled(true);
                    Context applicationContext = Objects.requireNonNull(context.getApplicationContext());
                    scannerFragment.scanController = new DiscoverySession(applicationContext, scannerFragment, scannerFragment.scanController, false);
                    scannerFragment.updateProgress(-1);
                    // The title is shown only when the scan produced no groups.
                    if (ScannerFragment.scanGroups.isEmpty()) {
                        scannerFragment.setTitleVisible(true);
                    }
                }
                // Menu items are re-enabled and the wake lock released even when the Context was
                // null.
                MenuItem menuItem4 = scannerFragment.advancedModeItem;
                if (menuItem4 != null) {
                    menuItem4.setEnabled(true);
                }
                MenuItem menuItem5 = scannerFragment.unknownTextItem;
                if (menuItem5 != null) {
                    menuItem5.setEnabled(true);
                }
                MenuItem menuItem6 = scannerFragment.vulnerabilityItem;
                if (menuItem6 != null) {
                    menuItem6.setEnabled(true);
                }
                scannerFragment.releaseWakeLock();
                return;
            // Scrolls the list found under android.R.id.list to position 0. Nothing happens if the
            // fragment has no view or the list is absent.
            case 2:
                ArrayList arrayList3 = ScannerFragment.scanGroups;
                View view2 = scannerFragment.getView();
                if (view2 != null) {
                    RecyclerView recyclerView = (RecyclerView) view2.findViewById(android.R.id.list);
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                        return;
                    }
                    return;
                }
                return;
            default:
                // If a permission request was pending, that wait is cleared and the scan starts
                // with progress shown.
                if (scannerFragment.awaitingPermission) {
                    scannerFragment.awaitingPermission = false;
                    scannerFragment.showProgress(true);
                    scannerFragment.startScan();
                    return;
                }
                Context context2 = scannerFragment.getContext();
                // Otherwise an automatic scan begins only when the fragment is attached, has no
                // results yet and has no permission prompt outstanding. The scan is triggered by
                // passing the scan button to onClick. Without a network connection the subtitle is
                // shown instead.
                if (context2 != null && ScannerFragment.scanGroups.isEmpty() && !scannerFragment.permissionPending) {
                    if (SocketUtils.isNetworkConnected(context2)) {
                        View view3 = scannerFragment.scanButton;
                        if (view3 != null) {
                            scannerFragment.onClick(view3);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("scanButton");
                            throw null;
                        }
                    }
                    scannerFragment.setSubtitleVisible(true);
                    return;
                }
                return;
        }
    }
}
