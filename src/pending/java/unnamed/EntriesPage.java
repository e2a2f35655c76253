/*
 * Value object for one page of entries, with a continuation cursor and a hasMore flag. The
 * constructor rejects null items and an empty cursor before the fields are kept. Equality, hashing
 * and the text form all work over the same three fields.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class EntriesPage {

    public final List entries;
    public final String cursor;
    public final boolean hasMore;

    public EntriesPage(String cursor, List entries, boolean hasMore) {
        // Every item is checked before any field is set, and a null item goes to
        // Preconditions.fail; the throw after it runs only if that call returns.
        for (Object v : entries) {
            if (v == null) {
                Preconditions.fail("An item in list 'entries' is null");
                throw null;
            }
        }
        this.entries = entries;

        // The cursor needs at least one character, and a null cursor throws at length() before
        // this check can report it.
        if (cursor.length() < 1) {
            Preconditions.fail("String 'cursor' is shorter than 1");
            throw null;
        }
        this.cursor = cursor;

        this.hasMore = hasMore;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        // Exact classes are compared rather than using instanceof.
        if (o == null || o.getClass() != EntriesPage.class) {
            return false;
        }

        EntriesPage other = (EntriesPage) o;

        // A reference check comes before each equals; after construction entries and cursor are
        // non-null, so equals is always called on a value.
        return (entries == other.entries || entries.equals(other.entries))
                && (cursor == other.cursor || cursor.equals(other.cursor)) && hasMore == other.hasMore;
    }

    @Override
    public int hashCode() {
        // The hash covers the same three fields that equals compares, with hasMore boxed, so equal
        // pages hash alike.
        return Arrays.hashCode(
                new Object[]{
                        this.entries, this.cursor, this.hasMore
                }
        );
    }

    @Override
    public String toString() {
        return Formats.DEFAULT.format(this, false);
    }
}
