package unnamed;

import androidx.fragment.app.Fragment;

import com.dalralix.dvr.R;

/**
 * Label of the pre-event recording slider (0 .. maxSeconds): the number of seconds.
 */
public final class PreRecordSummary implements ProgressLabelFormatter {
    public final int maxSeconds;
    public final Fragment fragment;

    public PreRecordSummary(int maxSeconds, Fragment fragment) {
        this.maxSeconds = maxSeconds;
        this.fragment = fragment;
    }

    @Override
    public String getProgressText(int seconds) {
        return fragment.getString(R.string.pref_app_rec_seconds, Math.min(seconds, maxSeconds));
    }
}
