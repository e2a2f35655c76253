package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.preference.Preference;

import java.util.Locale;

/**
 * Detection sensitivity (1..100) stored as an int. It is edited in the fragment's slider dialog,
 * which writes the result back through setValue; the summary shows the value.
 */
public class SensitivityPreference extends Preference {
    public int value;

    public SensitivityPreference(Context context) {
        super(context);
    }

    public final void setValue(int value) {
        this.value = value;
        persistInt(value);
        setSummary(String.format(Locale.US, "%d%%", value));
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        int initial = defaultValue instanceof Integer ? (Integer) defaultValue : this.value;
        setValue(restorePersistedValue ? getPersistedInt(initial) : initial);
    }
}
