package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.dalralix.dvr.R;

/**
 * Text preference that holds a port (or any whole number) and persists it as an int. Invalid
 * input shows a toast and keeps the previous value.
 */
public class PortPreference extends PasswordPreference2 {
    public int port;

    public PortPreference(Context context) {
        super(context, (byte) 1);
    }

    @Override
    public String getText() {
        return Integer.toString(this.port);
    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        int value = defaultValue instanceof Integer ? (Integer) defaultValue : this.port;
        setText(Integer.toString(restoreValue ? getPersistedInt(value) : value));
    }

    @Override
    public void setText(String text) {
        boolean wasDisabled = shouldDisableDependents();
        try {
            int value = Integer.parseInt(text.trim());
            this.port = value;
            persistInt(value);
        } catch (NumberFormatException e) {
            String message = String.format(getContext().getString(R.string.pref_cam_invalid_number), text);
            Toast2.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
        boolean isDisabledNow = shouldDisableDependents();
        if (isDisabledNow != wasDisabled) {
            notifyDependencyChange(isDisabledNow);
        }
        notifyChanged();
    }
}
