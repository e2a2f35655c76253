/*
 * List preference that stores its selected value as an int instead of a string: reads turn the
 * stored int back into text, and writes parse the text into an int. When the row is bound, it
 * finds a status view in it and paints that view's background with a theme color chosen by the
 * selected index.
 */
package unnamed;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalralix.dvr.R;

public final class ColorPickerPreference extends ListPreference {

    public ImageView statusIcon;

    public ColorPickerPreference(final Context context) {
        super(context);
    }

    @Override
    public final String getPersistedString(final String defaultReturnValue) {
        // A null default reads as 0, and a default that is not a number throws
        // NumberFormatException. A stored 3 comes back as "3".
        return Integer.toString(getPersistedInt(defaultReturnValue != null ? Integer.parseInt(defaultReturnValue) : 0));
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        View view = holder.itemView;
        super.onBindViewHolder(holder);
        statusIcon = (ImageView) view.findViewById(R.id.widget_status);

        try {
            int index = Integer.parseInt(getValue());

            int color;
            // Index 5 gives Blue, 0 Cyan, 2 Purple, 3 Green and 4 Red; 1 and every other number
            // fall through to Orange.
            if (index == 0) {
                color = ThemeUtils.getThemeColor(getContext(), R.style.AppTheme_Dark_Cyan);
            } else if (index == 2) {
                color = ThemeUtils.getThemeColor(getContext(), R.style.AppTheme_Dark_Purple);
            } else if (index == 3) {
                color = ThemeUtils.getThemeColor(getContext(), R.style.AppTheme_Dark_Green);
            } else if (index == 4) {
                color = ThemeUtils.getThemeColor(getContext(), R.style.AppTheme_Dark_Red);
            } else if (index != 5) {
                color = ThemeUtils.getThemeColor(getContext(), R.style.AppTheme_Dark_Orange);
            } else {
                color = ThemeUtils.getThemeColor(getContext(), R.style.AppTheme_Dark_Blue);
            }

            View view2 = statusIcon;
            if (view2 != null) {
                view2.setBackgroundColor(color);
            }
            return;
        } catch (NumberFormatException tr) {
            tr.printStackTrace();
            return;
        }
    }

    @Override
    public final boolean persistString(String value) {
        // A value that is not a number throws NumberFormatException here instead of being saved.
        return persistInt(Integer.parseInt(value));
    }

    @Override
    public final void onSetInitialValue(boolean restoreValue, Object object) {
        super.onSetInitialValue(restoreValue,  object == null ? null : object.toString());
    }

}
