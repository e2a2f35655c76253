/*
 * Wraps a ListIterator so that elements read backward through previous are converted by a mapper
 * held by the owning list. Kind 0 takes the mapper from a ForwardingMapList, any other kind from a
 * ForwardingMapSubList. Index queries go straight to the wrapped iterator, while add and set
 * always throw, so insertions and replacements are refused.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;

public final class MappingListIterator extends ElementMappingIterator implements ListIterator {
   public final byte kind;
   public final AbstractList list;

   public MappingListIterator(AbstractList list, ListIterator iterator, byte kind) {
      super(iterator, (byte) 0);
      this.kind = kind;
      this.list = list;
   }

   @Override
   public final Object map(Object value) {
      // The kind must match the list's actual type, otherwise the cast throws ClassCastException.
      switch (this.kind) {
         case 0:
            return ((ValueMapper) ((ForwardingMapList) this.list).mapper).apply(value);
         default:
            return ((ValueMapper) ((ForwardingMapSubList) this.list).mapper).apply(value);
      }
   }

   @Override
   public final void add(Object value) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean hasPrevious() {
      return ((ListIterator)this.delegate).hasPrevious();
   }

   @Override
   public final int nextIndex() {
      return ((ListIterator)this.delegate).nextIndex();
   }

   @Override
   public final Object previous() {
      return this.map(((ListIterator)this.delegate).previous());
   }

   @Override
   public final int previousIndex() {
      return ((ListIterator)this.delegate).previousIndex();
   }

   @Override
   public final void set(Object value) {
      throw new UnsupportedOperationException();
   }
}
