/*
 * Base for helpers that act on a list field of an object at a raw offset through UnsafeAccess. Two
 * shared helper instances are provided. makeImmutable replaces that field's list in place with a
 * read-only version.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class UnsafeListHelper {
    public static final ListMerger ARRAY_LIST_HELPER = new ListMerger();
    public static final UnmodifiableListHelper UNMODIFIABLE_LIST_HELPER = new UnmodifiableListHelper();

    public abstract void mergeLists(long offset, Object target, Object source);

    public void makeImmutable(long offset, Object message) {
        // The field must hold a non-null list, because getClass is called on it.
        List list = (List) UnsafeAccess.getObject(offset, message);
        List immutableList;
        if (!(list instanceof ImmutableListSource)) {
            // A list that is already of the unmodifiable class is left as it is, so it is not
            // wrapped again.
            if (ListMerger.UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
                return;
            }

            immutableList = Collections.unmodifiableList(list);
        } else {
            // Lists that can produce their own immutable copy supply it instead of being wrapped.
            immutableList = ((ImmutableListSource) list).immutableCopy();
        }

        UnsafeAccess.putObject(offset, message, immutableList);
    }
}
