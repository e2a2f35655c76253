/*
 * Handles a dialog button click by choosing an action from the kind byte; every kind value reaches
 * the default branch, which writes the inverse of the stored flag to the notification setting.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.dalralix.dvr.core.AppSettings;

public final class ClickDispatcher implements DialogInterface.OnClickListener {
    /**
     * Notification state captured when the listener was built; the click saves its negation, so
     * true turns notifications off.
     */
    public final boolean flag;
    public final Object target;
    public final byte kind;

    public ClickDispatcher(Object obj, boolean z, byte kind) {
        this.kind = kind;
        this.target = obj;
        this.flag = z;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            default:
                // The target must be a NotificationsDialogFragment whose activity is a
                // DrawerActivity, or these casts throw ClassCastException.
                FragmentActivity activity = ((NotificationsDialogFragment) this.target).requireActivity();
                DrawerActivity drawerActivity = (DrawerActivity) activity;
                AppSettings instance2 = AppSettings.getInstance(drawerActivity);
                boolean flagValue = this.flag;
                instance2.showNotifications = !flagValue;
                // Settings are saved before the menu refresh, so the redrawn drawer reads the new
                // value.
                AppHelpers.saveSettings(drawerActivity, instance2);
                drawerActivity.refreshMenu();
                return;
        }
    }
}
