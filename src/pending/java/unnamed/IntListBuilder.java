/*
 * Accumulates ints in a growable array and builds an IntArrayValue from the filled part only.
 */
package unnamed;

import java.util.Arrays;

public final class IntListBuilder extends ArrayBuilderBase {
   public int[] elements;
   public int size;

   @Override
   public final Object build() {
      int[] copy = Arrays.copyOf(this.elements, this.size);
      return new IntArrayValue(copy);
   }

   @Override
   public final void ensureCapacity(int required) {
      int[] elements = this.elements;
      if (elements.length < required) {
         // Grows to the larger of double the length and required: length 4 needing 5 becomes 8,
         // needing 20 becomes 20.
         int doubled = elements.length << 1;
         this.elements = Arrays.copyOf(elements, required < doubled ? doubled : required);
      }
   }

   @Override
   public final int size() {
      return this.size;
   }
}
