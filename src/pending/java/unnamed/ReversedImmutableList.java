/*
 * Presents an immutable sequence in reverse order by holding the original and mapping each index i
 * to size - 1 - i in it. Membership and size are passed straight to the original.
 */
package unnamed;

public final class ReversedImmutableList extends ImmutableSequence {
   public final transient ImmutableSequence original;

   public ReversedImmutableList(ImmutableSequence original) {
      super();
      this.original = original;
   }

   @Override
   public final boolean contains(Object element) {
      return this.original.contains(element);
   }

   @Override
   public final Object get(int index) {
      // Index is checked against the original size first; e.g. size 5 and index 1 read original
      // index 3.
      AppHelpers.checkIndex(index, this.original.size());
      return this.original.get(this.original.size() - 1 - index);
   }

   @Override
   public final int indexOf(Object element) {
      // The first match in reversed order is the last match in the original, so lastIndexOf is
      // mapped back; e.g. size 5 with the last match at 4 gives 0.
      int lastIndex = this.original.lastIndexOf(element);
      return lastIndex >= 0 ? this.original.size() - 1 - lastIndex : -1;
   }

   @Override
   public final ImmutableSequence reverse() {
      // Reversing twice returns the wrapped sequence itself rather than a new wrapper.
      return this.original;
   }

   @Override
   public final int lastIndexOf(Object element) {
      int index = this.original.indexOf(element);
      return index >= 0 ? this.original.size() - 1 - index : -1;
   }

   @Override
   public final ImmutableSequence subList(int fromIndex, int toIndex) {
      AppHelpers.checkFromToIndex(fromIndex, toIndex, this.original.size());
      // Range [from, to) of the reversed view covers original [size - to, size - from); e.g. size
      // 5 and 1 to 3 take original 2 to 4, then reverse that slice.
      return this.original.subList(this.original.size() - toIndex, this.original.size() - fromIndex).reverse();
   }

   @Override
   public final int size() {
      return this.original.size();
   }
}
