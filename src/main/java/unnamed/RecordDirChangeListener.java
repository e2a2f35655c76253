package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import java.io.File;

/**
 * The recording directory field's change check (RecordingSettingsFragment): the new directory is
 * taken only when it exists or can be made and is writable; otherwise the old one stays.
 */
public final class RecordDirChangeListener implements Preference.OnPreferenceChangeListener {
    public final Fragment fragment;
    public final Context context;

    public RecordDirChangeListener(Fragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        String path = value != null ? value.toString().trim() : "";
        if (path.isEmpty()) {
            return false;
        }
        File dir = new File(path);
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }
}
