/*
 * Read-only, random-access list base. The static factories put elements into an array, check it
 * with ArrayChecks.checkElementsNotNull and wrap it in a ListHolder. Every mutator throws
 * UnsupportedOperationException. Search, equality, hashing and copying use only size() and
 * get(index), which subclasses supply. subList returns a SubList view over this list rather than a
 * copy, and copyOf reuses an existing immutable list unless it reports itself partial.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

public abstract class ImmutableList extends ImmutableCollection implements List, RandomAccess {
   /**
    * A single shared iterator that listIterator returns for every empty list, built over
    * ListHolder.EMPTY at position 0.
    */
   public static final ListItr EMPTY_ITERATOR = new ListItr(ListHolder.EMPTY, 0);

   public static ListHolder ofOne(Object instance) {
      Object[] element = new Object[]{instance};
      ArrayChecks.checkElementsNotNull(1, element);
      return createFromArray(1, element);
   }

   public static ListHolder ofTwo(Object object0, Object object1) {
      Object[] elements = new Object[]{object0, object1};
      ArrayChecks.checkElementsNotNull(2, elements);
      return createFromArray(2, elements);
   }

   public static ListHolder ofFive(Long instance, Long instance1, Long instance2, Long instance3, Long instance4) {
      Object[] elements = new Object[]{instance, instance1, instance2, instance3, instance4};
      ArrayChecks.checkElementsNotNull(5, elements);
      return createFromArray(5, elements);
   }

   /**
    * The twelve fixed parameters plus the varargs give at least twelve elements. For example, 14
    * arguments give others.length 2 and size 14, and the two extra elements are copied into slots
    * 12 and 13.
    */
   public static ListHolder ofMany(Object element0, Object element1, Object element2, Object element3, Object element4, Object element5, Object element6, Object element7, Object element8, Object element9, Object element10, Object element11, Object... others) {
      int othersLength = others.length;
      int size = othersLength + 12;
      Object[] array = new Object[size];
      array[0] = element0;
      array[1] = element1;
      array[2] = element2;
      array[3] = element3;
      array[4] = element4;
      array[5] = element5;
      array[6] = element6;
      array[7] = element7;
      array[8] = element8;
      array[9] = element9;
      array[10] = element10;
      array[11] = element11;
      System.arraycopy(others, 0, array, 12, othersLength);
      ArrayChecks.checkElementsNotNull(size, array);
      return createFromArray(size, array);
   }

   public static ImmutableList copyOf(Collection collection) {
      if (collection instanceof ImmutableCollection) {
         ImmutableList list = ((ImmutableCollection)collection).asImmutableList();
         // A partial list is read out with toArray and wrapped in a new ListHolder over just those
         // elements; any other immutable list is returned as the same instance with no copying.
         if (list.isPartial()) {
            Object[] array = list.toArray(ImmutableCollection.EMPTY_ARRAY);
            list = createFromArray(array.length, array);
         }

         return list;
      } else {
         // Collection.toArray returns a newly allocated array, so no clone is needed here, unlike
         // copyOfArray.
         Object[] array = collection.toArray();
         int length = array.length;
         ArrayChecks.checkElementsNotNull(length, array);
         return createFromArray(length, array);
      }
   }

   public static ListHolder copyOfArray(Object[] source) {
      if (source.length == 0) {
         return ListHolder.EMPTY;
      } else {
         // The caller's array is cloned before checking, so later writes to source do not change
         // the list.
         Object[] array = (Object[])source.clone();
         int length = array.length;
         ArrayChecks.checkElementsNotNull(length, array);
         return createFromArray(length, array);
      }
   }

   /**
    * Size zero maps to the shared ListHolder.EMPTY, so every empty list built here is the same
    * object.
    */
   public static ListHolder createFromArray(int size, Object[] array) {
      if (size == 0) {
         return ListHolder.EMPTY;
      }
      return new ListHolder(size, array);
   }

   @Override
   public final void add(int index, Object element) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean addAll(int index, Collection collection) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final AbstractIteratorBase createIterator() {
      return this.listIterator(0);
   }

   @Override
   public final boolean contains(Object object) {
      return this.indexOf(object) >= 0;
   }

   @Override
   public final boolean equals(Object object) {
      if (object == this) {
         return true;
      } else if (!(object instanceof List)) {
         return false;
      } else {
         List other = (List)object;
         int size = this.size();
         if (size != other.size()) {
            return false;
         } else {
            // RandomAccess lists are compared by index; any other list is walked in step with two
            // iterators.
            if (other instanceof RandomAccess) {
               for(int index = 0; index < size; ++index) {
                  if (!Objects.equals(this.get(index), other.get(index))) {
                     return false;
                  }
               }
            } else {
               IndexedListIterator ownIterator = this.listIterator(0);
               Iterator otherIterator = other.iterator();

               // Returns true only when both iterators run out together. It returns false when the
               // other iterator ends first or a pair of elements differs.
               do {
                  if (!ownIterator.hasNext()) {
                     return !otherIterator.hasNext();
                  }
               } while(otherIterator.hasNext() && Objects.equals(ownIterator.next(), otherIterator.next()));

               return false;
            }

            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Uses the same 31-based formula as List.hashCode, so equal lists of other List types hash
      // the same. For example, element hashes 5 and 7 give (1*31+5)*31+7 = 1123. It calls hashCode
      // on each element, so it relies on the list holding no nulls.
      int size = this.size();
      int hash = 1;

      for(int index = 0; index < size; ++index) {
         hash = hash * 31 + this.get(index).hashCode();
      }

      return hash;
   }

   @Override
   public final int indexOf(Object object) {
      // A null argument returns -1 without scanning; lastIndexOf does the same.
      if (object == null) {
         return -1;
      } else {
         int size = this.size();

         for(int index = 0; index < size; ++index) {
            if (object.equals(this.get(index))) {
               return index;
            }
         }

         return -1;
      }
   }

   @Override
   public final Iterator iterator() {
      return this.listIterator(0);
   }

   @Override
   public final ImmutableList asImmutableList() {
      return this;
   }

   @Override
   public final int lastIndexOf(Object object) {
      if (object == null) {
         return -1;
      } else {
         // Scans from the end, so the first match found is the highest matching index.
         for(int index = this.size() - 1; index >= 0; --index) {
            if (object.equals(this.get(index))) {
               return index;
            }
         }

         return -1;
      }
   }

   @Override
   public final ListIterator listIterator() {
      return this.listIterator(0);
   }

   @Override
   public int copyInto(Object[] destination, int offset) {
      int size = this.size();

      for(int index = 0; index < size; ++index) {
         destination[offset + index] = this.get(index);
      }

      return offset + size;
   }

   @Override
   public ImmutableList subList(int fromIndex, int toIndex) {
      Preconditions2.checkPositionIndexes(fromIndex, toIndex, this.size());
      // After the bounds check, a full range returns this list and an empty range returns EMPTY.
      // Any other range becomes a view; for example, subList(2, 5) gives a SubList starting at 2
      // with 3 elements.
      int length = toIndex - fromIndex;
      if (length == this.size()) {
         return this;
      } else if (length == 0) {
         return ListHolder.EMPTY;
      } else {
         return new SubList(this, fromIndex, length);
      }
   }

   @Override
   public final Object remove(int index) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final Object set(int index, Object element) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final ListItr listIterator(int index) {
      Preconditions2.checkPositionIndex(index, this.size());
      // The index check runs before the empty test, so a bad index fails even when the shared
      // empty iterator would be returned.
      return this.isEmpty() ? EMPTY_ITERATOR : new ListItr(this, index);
   }
}
