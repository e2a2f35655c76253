/*
 * Wraps a LocaleList so that equality, hashing and text all come from the list itself.
 */
package unnamed;

import android.os.LocaleList;

public final class LocaleListWrapper {

    public final LocaleList localeList;

    public LocaleListWrapper(LocaleList localeList) {
        this.localeList = localeList;
    }

    @Override
    public final boolean equals(Object obj) {
        // Expects another LocaleListWrapper: an argument of another type makes the cast throw, and
        // null throws as well.
        return this.localeList.equals(((LocaleListWrapper) obj).localeList);
    }

    @Override
    public final int hashCode() {
        return this.localeList.hashCode();
    }

    @Override
    public final String toString() {
        return this.localeList.toString();
    }
}
