package unnamed;

import android.content.Context;

/**
 * A text preference that stores a float (CameraConfigStore reads the value with getFloat). Text
 * that is not a number, or a number below minValue, is not taken: the old value stays.
 */
public class FloatEditTextPreference extends EditTextPreferenceCompat {
    /** The lowest value accepted. */
    public float minValue = -Float.MAX_VALUE;

    /** kind is the callers' variant tag (1 for the recording fps field); it changes nothing here. */
    public FloatEditTextPreference(Context context, byte kind) {
        super(context);
    }

    private static Float parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void setText(String text) {
        Float value = parse(text);
        if (value == null || value < minValue) {
            return;
        }
        super.setText(text);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        float fallback = defaultValue instanceof Number ? ((Number) defaultValue).floatValue() : 0f;
        setText(String.valueOf(getPersistedFloat(fallback)));
    }

    @Override
    protected boolean persistString(String value) {
        Float parsed = parse(value);
        return parsed != null && persistFloat(parsed);
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        Float fallback = parse(defaultReturnValue);
        return String.valueOf(getPersistedFloat(fallback != null ? fallback : 0f));
    }
}
