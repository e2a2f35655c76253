package unnamed;

import android.text.TextUtils;

import androidx.preference.Preference;

public final class PreferenceKey {
    public final String className;
    public final int order;
    public final int widgetLayout;

    public PreferenceKey(Preference preference) {
        // The runtime class name makes preferences of different subclasses unequal even when order
        // and widgetLayout match.
        this.className = preference.getClass().getName();
        this.order = preference.f1;
        this.widgetLayout = preference.g1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PreferenceKey) {
            PreferenceKey other = (PreferenceKey) obj;
            return this.order == other.order
                    && this.widgetLayout == other.widgetLayout
                    && TextUtils.equals(this.className, other.className);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + this.order;
        result = 31 * result + this.widgetLayout;
        // getClass().getName() never returns null, so this cannot throw. It uses the same three
        // fields as equals, keeping the two consistent.
        result = 31 * result + this.className.hashCode();
        return result;
    }
}
