package unnamed;

import android.content.Context;
import android.os.Vibrator;

import androidx.preference.Preference;

/**
 * Change listener of a preference whose new value is tried out at once. kind 5: the motion detection
 * screen's vibrate switch; switching it on gives one short vibration (NetUtils.VIBRATION_PATTERN).
 */
public final class DependentPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final Object owner;
    public final Object target;
    public final byte kind;

    public DependentPreferenceListener(MotionDetectionFragment fragment, Context context, byte kind) {
        this.owner = fragment;
        this.target = context;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (kind == 5) {
            MotionDetectionFragment fragment = (MotionDetectionFragment) owner;
            if ((Boolean) newValue) {
                if (fragment.vibrator == null) {
                    fragment.vibrator = (Vibrator) ((Context) target).getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (fragment.vibrator != null) {
                    fragment.vibrator.vibrate(NetUtils.VIBRATION_PATTERN, -1);
                }
            }
        }
        return true;
    }
}
