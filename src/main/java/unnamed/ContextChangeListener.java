package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.preference.Preference;

/**
 * Kind 0: the FTP upload folder field. An empty folder is not taken (uploads name their files
 * under it); the old folder stays.
 */
public final class ContextChangeListener implements Preference.OnPreferenceChangeListener {
    public final Context context;
    public final byte kind;

    public ContextChangeListener(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return newValue != null && !TextUtils.isEmpty(newValue.toString().trim());
    }
}
