package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.preference.DialogPreference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.slider.Slider;

/**
 * A whole number between minValue and maxValue, stored as an int and picked on a slider in a
 * dialog. The listener names each value; without an explicit summary the row shows that name.
 */
public class NumberPreference extends DialogPreference {
    public int minValue = 0;
    public int maxValue = 100;
    public ProgressLabelFormatter listener;
    private int value;

    public NumberPreference(Context context) {
        super(context);
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = Math.max(this.minValue, Math.min(this.maxValue, value));
        persistInt(this.value);
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        CharSequence summary = super.getSummary();
        return summary == null && this.listener != null ? this.listener.getProgressText(this.value) : summary;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        setValue(getPersistedInt(defaultValue instanceof Integer ? (Integer) defaultValue : this.value));
    }

    @Override
    protected void onClick() {
        Context context = getContext();
        Slider slider = new Slider(context);
        slider.setValueFrom(this.minValue);
        slider.setValueTo(this.maxValue);
        slider.setStepSize(1);
        slider.setValue(this.value);
        if (this.listener != null) {
            slider.setLabelFormatter(v -> this.listener.getProgressText((int) v));
        }
        new MaterialAlertDialogBuilder(context)
                .setTitle(getDialogTitle())
                .setView(slider)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int picked = (int) slider.getValue();
                    if (callChangeListener(picked)) {
                        setValue(picked);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
