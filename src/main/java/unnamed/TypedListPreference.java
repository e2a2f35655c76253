/*
 * A ListPreference whose mode picks the storage type: 0 stores a float, 1 an int, 2 a long, and
 * any other value a string. The list itself always works with strings. persistString parses the
 * chosen text into the number, and getPersistedString reads the number and formats it back with
 * toString. Entry values must therefore be written exactly as that formatting produces them: in
 * float mode, an entry "1" is stored as 1.0f and reads back as "1.0", which no longer matches any
 * entry. Each row is first reshaped by FrameDecoder and then given a subtitle holding the selected
 * entry's label.
 */
package unnamed;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A list preference that, depending on its mode, persists its values as {@code float}, {@code int},
 * {@code long} or as plain strings.
 */
public final class TypedListPreference extends ListPreference {

    /**
     * 0 float, 1 int, 2 long, any other value plain string; fixed at construction.
     */
    public final byte mode;

    public TypedListPreference(Context context, byte mode) {

        super(context);
        this.mode = mode;
    }


    /**
     * Sets the entryValues with an {@code int[]}.
     */
    public final void setIntEntryValues(final int[] entryValues) {
        // Converts with Integer.toString, which matches what getPersistedString returns in mode 1.
        // For example, {5, 10} becomes "5" and "10".
        final CharSequence[] values = new CharSequence[entryValues.length];
        for (int x = 0; x < entryValues.length; x++) {
            values[x] = Integer.toString(entryValues[x]);
        }
        this.setEntryValues(values);
    }

    /**
     * Sets the entryValues with an {@code long[]}.
     */
    public final void setLongEntryValues(final long[] entryValues) {
        // Converts with Long.toString, the same text that mode 2 reads back, so stored values
        // match their entries.
        final CharSequence[] values = new CharSequence[entryValues.length];
        for (int x = 0; x < entryValues.length; x++) {
            values[x] = Long.toString(entryValues[x]);
        }
        this.setEntryValues(values);
    }

    @Override
    public final String getPersistedString(final String defaultReturnValue) {
        switch (this.mode) {
            case 0:
                // A null default becomes 0.0f. A default that is not float text throws
                // NumberFormatException before anything is read.
                float defaultFloat = defaultReturnValue != null ? Float.parseFloat(defaultReturnValue) : 0.0f;
                float persistedFloat = this.getPersistedFloat(defaultFloat);
                // Formats with Float.toString: a stored 1.5f returns "1.5", and a stored 2f
                // returns "2.0".
                return Float.toString(persistedFloat);
            case 1:
                // In int mode, float-style text such as "1.0" as the default throws
                // NumberFormatException.
                int defaultInt = defaultReturnValue != null ? Integer.parseInt(defaultReturnValue) : 0;
                int persistedInt = this.getPersistedInt(defaultInt);
                return Integer.toString(persistedInt);
            case 2:
                long defaultLong = defaultReturnValue != null ? Long.parseLong(defaultReturnValue) : 0L;
                long persistedLong = this.getPersistedLong(defaultLong);
                return Long.toString(persistedLong);
            default:
                {
                    // Modes outside 0 to 2 keep ListPreference's normal string storage.
                    return super.getPersistedString(defaultReturnValue);
                }
        }
    }

    /**
     * Public override of Preference's protected method, so code outside this class can ask the row
     * to refresh.
     */
    @Override
    public final void notifyChanged() {
        super.notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        View view = holder.itemView;
        // The row is reshaped first, so the subtitle lookup and the superclass binding both work
        // on the rebuilt layout.
        onCreateView(view);
        TextView subtitleLabel;
        switch (this.mode) {
            case 0:
                // For numeric modes, the subtitle is the android.R.id.text2 view. It shows the
                // selected entry's label and is hidden when there is none, for example when the
                // stored value matches no entry value. If the layout has no text2 view, the
                // subtitle is skipped.
                subtitleLabel = (TextView) view.findViewById(android.R.id.text2);
                if (subtitleLabel != null) {
                    CharSequence entry = this.getEntry();
                    if (!TextUtils.isEmpty(entry)) {
                        subtitleLabel.setText(entry);
                        subtitleLabel.setVisibility(View.VISIBLE);
                    } else {
                        subtitleLabel.setVisibility(View.GONE);
                    }
                }
                super.onBindViewHolder(holder);
                return;
            case 1:
                subtitleLabel = (TextView) view.findViewById(android.R.id.text2);
                if (subtitleLabel != null) {
                    CharSequence entry = this.getEntry();
                    if (!TextUtils.isEmpty(entry)) {
                        subtitleLabel.setText(entry);
                        subtitleLabel.setVisibility(View.VISIBLE);
                    } else {
                        subtitleLabel.setVisibility(View.GONE);
                    }
                }
                super.onBindViewHolder(holder);
                return;
            case 2:
            {
            subtitleLabel = (TextView) view.findViewById(android.R.id.text2);
            if (subtitleLabel != null) {
                CharSequence entry = this.getEntry();
                if (!TextUtils.isEmpty(entry)) {
                    subtitleLabel.setText(entry);
                    subtitleLabel.setVisibility(View.VISIBLE);
                } else {
                    subtitleLabel.setVisibility(View.GONE);
                }
            }
            super.onBindViewHolder(holder);

            return;
        }
        default:
            {
                // String mode passes the entry label, or null when nothing is selected, to
                // FrameDecoder instead of setting text2 directly.
                CharSequence entry = this.getEntry();
                String entryString = null;
                if (entry != null) {
                    entryString = entry.toString();
                }

                FrameDecoder.setSubtitleText(view, entryString);
                super.onBindViewHolder(holder);

                return;
            }
    }
    }

    /** Adjusts the row view; androidx builds rows itself, so onBindViewHolder calls this first. */
    View onCreateView(View created) {
        // Every mode does the same thing: rebuild the layout with argument 2 and return the same
        // view it was given.
        View view;
        switch (this.mode) {
            case 0:
                view = created;
                FrameDecoder.rebuildPreferenceLayout(this.getContext(), view, 2);
                return view;
            case 1:
            {
            view = created;
            FrameDecoder.rebuildPreferenceLayout(this.getContext(), view, 2);
            return view;
            }
            case 2:
                view = created;
                FrameDecoder.rebuildPreferenceLayout(this.getContext(), view, 2);
                return view;
            default:
                {
                    view = created;
                    FrameDecoder.rebuildPreferenceLayout(this.getContext(), view, 2);

                    return view;
                }
        }}

    @Override
    public final void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {
        switch (this.mode) {
            case 0:
            {
                // Numeric modes turn the default into text, for example Integer 10 into "10",
                // because the list holds strings and persistString parses them back into the
                // number.
                String initialValue = defaultValue != null ? defaultValue.toString() : null;
                super.onSetInitialValue(restoreValue, initialValue);
                break;
            }
            case 1:
            {
                String initialValue = defaultValue != null ? defaultValue.toString() : null;
                super.onSetInitialValue(restoreValue, initialValue);
                return;

            }
            case 2:
                {
                    String initialValue = defaultValue != null ? defaultValue.toString() : null;
                super.onSetInitialValue(restoreValue, initialValue);
                break;
            }
            default:
                // String mode passes the default through unchanged.
                super.onSetInitialValue(restoreValue, defaultValue);
            break;
    } }

    @Override
    public final boolean persistString(final String value) {
        switch (this.mode) {
            case 0:
                // Text that is not valid number text throws here instead of being stored, so every
                // entry value must parse in this mode's type.
                return this.persistFloat(Float.parseFloat(value));
            case 1:
            {
                return this.persistInt(Integer.parseInt(value));
            }
            case 2:
                return this.persistLong(Long.parseLong(value));
            default:
                {
                    // Modes outside 0 to 2 store the text as given.
                    return super.persistString(value);
                }
        }
    }
}
