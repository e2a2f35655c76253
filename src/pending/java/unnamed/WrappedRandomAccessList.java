/*
 * Marks a wrapped list view as RandomAccess, passing owner, key, delegate and ancestor unchanged
 * to WrappedListBase.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class WrappedRandomAccessList extends WrappedListBase implements RandomAccess {
   public WrappedRandomAccessList(BackingMultimap owner, Object key, List delegate, WrappedListBase ancestor) {
      super(owner, key, delegate, ancestor);
   }
}
