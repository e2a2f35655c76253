package unnamed;

import android.content.Context;

import androidx.preference.CheckBoxPreference;

/**
 * A cloud storage link preference (Dropbox, Google Drive, OneDrive: DialogClickHandler kinds 1-3),
 * checked while the storage is linked, as CloudLoginDialog is for ownCloud. setBusy(false) shows
 * it unlinked after a logout.
 */
public class DialogHost extends CheckBoxPreference {
    public DialogHost(Context context) {
        super(context);
    }

    public final void setBusy(boolean linked) {
        setChecked(linked);
    }
}
