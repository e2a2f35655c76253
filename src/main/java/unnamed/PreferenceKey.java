/*
 * Value key built from a Preference's runtime class name and its two layout resources, so
 * preferences sharing all three compare equal and hash alike.
 */
package unnamed;

import android.text.TextUtils;

import androidx.preference.Preference;

public final class PreferenceKey {
    public final String className;
    public final int layoutResId;
    public final int widgetLayoutResId;

    public PreferenceKey(Preference preference) {
        // The runtime class name makes preferences of different subclasses unequal even when layoutResId
        // and widgetLayoutResId match.
        this.className = preference.getClass().getName();
        this.layoutResId = preference.getLayoutResource();
        this.widgetLayoutResId = preference.getWidgetLayoutResource();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PreferenceKey) {
            PreferenceKey other = (PreferenceKey) obj;
            // All three fields must match; TextUtils.equals also treats two null names as equal.
            return this.layoutResId == other.layoutResId
                    && this.widgetLayoutResId == other.widgetLayoutResId
                    && TextUtils.equals(this.className, other.className);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Standard 17/31 combination over the same three fields that equals uses, so equal keys
        // always get equal hashes.
        int result = 17;
        result = 31 * result + this.layoutResId;
        result = 31 * result + this.widgetLayoutResId;
        result = 31 * result + this.className.hashCode();
        return result;
    }
}
