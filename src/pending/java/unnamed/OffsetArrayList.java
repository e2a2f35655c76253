/*
 * Read-only list that exposes one slot of each pair in a backing array: index i maps to element
 * 2i, or to 2i + 1 when the offset flag is set.
 */
package unnamed;

import java.util.Objects;

public final class OffsetArrayList extends ImmutableCollection2 {
   public final transient Object[] elements;
   public final transient boolean hasOffset;
   public final transient int length;

   /**
    * A nonzero offsetFlag selects the second slot of each pair; length counts pairs, not array
    * slots.
    */
   public OffsetArrayList(int offsetFlag, int length, Object[] elements) {
      this.elements = elements;
      this.hasOffset = offsetFlag != 0;
      this.length = length;
   }

   @Override
   public final Object get(int index) {
      Assertions2.checkIndex(index, this.length);
      // Elements are stored in pairs; the offset selects the slot within each pair.
      index = index << 1;
      byte offset;
      if(this.hasOffset) {
         offset = 1;
      } else {
         offset = 0;
      }

      // With the offset set, index 2 reads elements[5]; a null slot fails with a
      // NullPointerException.
      Object element = this.elements[index + offset];
      Objects.requireNonNull(element);
      return element;
   }

   @Override
   public final boolean isPartial() {
      return true;
   }

   @Override
   public final int size() {
      return this.length;
   }
}
