package unnamed;

import androidx.fragment.app.Fragment;

import com.dalralix.dvr.R;

/**
 * Small callbacks that hold a fragment; kind picks the role. Kind 2 (RecordingSettingsFragment):
 * label of the post-event recording slider, in seconds.
 */
public final class FragmentCallback implements ProgressLabelFormatter {
    public final Fragment fragment;
    public final byte kind;

    public FragmentCallback(Fragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public String getProgressText(int seconds) {
        return fragment.getString(R.string.pref_app_rec_seconds, seconds);
    }
}
