/*
 * Reacts to a compound button's checked change by one of four branches, picked by the mode byte
 * fixed at construction, applied to the held target. Mode 1 saves the notifications setting and
 * shows a dialog. Mode 2 switches a port field between its default and the typed value. Mode 3
 * enables or disables a camera entry. Any other mode swaps a port text between 80 and 443.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.dalralix.dvr.core.AppSettings;

import java.util.ArrayList;

/**
 * Mode decides the target's type: 1 DrawerActivity, 2 LocalPortPreference, 3
 * ManageCamerasFragment, any other value EditText (mode 0, the Chip role, is in CheckedChangeHandler.2.java). A mismatched target throws ClassCastException.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final byte mode;

    public final Object target;

    public CheckedChangeHandler(Object target, byte mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    /**
     * Fixes mode 3, so the callback casts the target to ManageCamerasFragment.
     */
    public CheckedChangeHandler(ManageCamerasFragment fragment, CameraListAdapter listAdapter) {
        super();
        this.mode = 3;
        this.target = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch(this.mode) {
            case 1:
                DrawerActivity activity = (DrawerActivity)target;
                Context context = button.getContext();
                AppSettings appSettings = AppSettings.getInstance(context);
                // The setting is saved before the dialog is shown. The tag's menu item gets
                // selected and highlighted set to opposite values.
                appSettings.showNotifications = checked;
                AppHelpers.saveSettings(context, appSettings);

                ((MenuItemData)button.getTag()).selected = checked;
                ((MenuItemData)button.getTag()).highlighted = !checked;

                // Dismisses any current dialog before adding a new one under the tag
                // fragment_dialog_fragment. commitAllowingStateLoss does not throw when the
                // activity state has already been saved.
                DialogHelper.dismissDialog(activity, null);
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction x = supportFragmentManager.beginTransaction();
                NotificationsDialogFragment dlg = new NotificationsDialogFragment();
                Bundle arg = new Bundle();
                arg.putBoolean("notifications_enabled", checked);
                dlg.setArguments(arg);
                x.add(dlg, "fragment_dialog_fragment");
                x.commitAllowingStateLoss();
                return;
            case 2:
                LocalPortPreference pref = (LocalPortPreference)target;
                // Checked means the default port is used. Unchecked re-reads the edit text and
                // passes defaultPort as the fallback to IntParser2.parseOrDefault.
                if(checked) {
                    pref.port = pref.defaultPort;
                } else {
                    String text = pref.getEditText().getText().toString();
                    pref.port = IntParser2.parseOrDefault(pref.defaultPort, text);
                }
                // The field can be edited only while the default port is not in use.
                pref.getEditText().setEnabled(!checked);
                return;
            case 3:
                ManageCamerasFragment fragment = (ManageCamerasFragment)target;
                CameraViewHolder item = (CameraViewHolder)button.getTag();
                CameraWrapper entry = fragment.findCameraEntry(item);
                // A view holder that maps to no camera entry changes neither the setting nor the
                // row.
                if (entry != null) {
                    entry.getCameraSettings().enabled = checked;
                    CameraListAdapter.setItemEnabled(checked, item);
                }
                return;
            default:
                EditText portText = (EditText)target;
                ArrayList probes = ScannerFragment.scanGroups;
                String value = portText.getText().toString();
                // Only the exact texts 80 and 443 are swapped. Checking turns 80 into 443, and
                // unchecking turns 443 into 80. Any other text, such as 8080, is left as typed.
                if ("80".equals(value) && checked) {
                    portText.setText("443");
                } else {
                    if ("443".equals(value) && !checked) {
                        portText.setText("80");
                    }
                }
        }
    }
}
