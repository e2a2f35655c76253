/*
 * Routes a platform back-navigation callback to one of three handlers, chosen by the kind byte
 * passed with the target object at construction. Kind 1 hands the event to a live view activity.
 * Kind 2 lets a manage-cameras screen try to collapse its search before it finishes. Kind 3
 * invokes a supplier, and any other kind ignores the event.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.activity.ManageCamerasActivity;

public final class BackPressHandler implements OnBackInvokedCallback {
    // Selects which kind of target receives the back event.
    public final byte kind;
    /**
     * Cast according to kind when the event arrives, so a kind paired with a target of another
     * type throws ClassCastException only at back-press time.
     */
    public final Object target;

    public BackPressHandler(Object obj, byte kind) {
        this.kind = kind;
        this.target = obj;
    }

    public final void onBackInvoked() {
        switch (this.kind) {
            case 1:
                LiveViewActivity liveViewActivity = (LiveViewActivity) this.target;
                int[] codes = LiveViewActivity.CODES;
                liveViewActivity.handleBackPressed();
                return;
            case 2:
                ManageCamerasActivity manageCamerasActivity = (ManageCamerasActivity) this.target;
                int i = ManageCamerasActivity.DEFAULT_FLAGS;
                Logger2 logger2 = Logger2.INSTANCE;
                Throwable trace = new Throwable();
                LogLevel logLevel2 = LogLevel.INFO;
                if (logger2.isLoggable(logLevel2)) {
                    Logger2.INSTANCE.log(logLevel2, "Back pressed intercepted", null, trace);
                }
                // The fragment is found by tag; if nothing carries that tag, or the tagged
                // fragment is of another type, it is treated as absent.
                androidx.fragment.app.Fragment fragment = manageCamerasActivity.getSupportFragmentManager().findFragmentByTag("ManageCamerasFragment");
                if (!(fragment instanceof ManageCamerasFragment)) {
                    fragment = null;
                }
                ManageCamerasFragment manageCamerasFragment = (ManageCamerasFragment) fragment;
                // The activity closes when there is no fragment or collapseSearch returns false,
                // and is first flagged to show an ad on exit. A true result means the press only
                // collapsed the search, and the screen stays open.
                if (manageCamerasFragment == null || !manageCamerasFragment.collapseSearch()) {
                    manageCamerasActivity.showAdOnExit = true;
                    manageCamerasActivity.finish();
                    return;
                }
                return;
            case 3:
                ((Supplier2) this.target).invoke();
                return;
        }
    }
}
