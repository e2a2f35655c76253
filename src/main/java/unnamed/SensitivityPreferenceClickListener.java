package unnamed;

import android.content.Context;

import androidx.preference.Preference;

/**
 * Opens the motion detection screen's sensitivity dialog. kind picks the preference: 0 face,
 * 1 motion (in-app detection), 2 object; the dialog takes the type as 2, 1 and 3.
 */
public final class SensitivityPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final MotionDetectionFragment fragment;
    public final Context context;
    public final byte kind;

    public SensitivityPreferenceClickListener(MotionDetectionFragment fragment, Context context, byte kind) {
        this.fragment = fragment;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        int sensitivityType;
        switch (kind) {
            case 0:
                sensitivityType = 2;
                break;
            case 1:
                sensitivityType = 1;
                break;
            default:
                sensitivityType = 3;
                break;
        }
        fragment.sensitivityDialog = fragment.showSensitivityDialog(context, sensitivityType);
        return true;
    }
}
