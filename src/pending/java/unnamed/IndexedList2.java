/*
 * Maps two abstract methods, elementCount and elementAt, onto AbstractList's size and remove.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class IndexedList2 extends AbstractList implements List, MappedMarker {
   public IndexedList2() {
   }

   public abstract int elementCount();

   public abstract Object elementAt(int i);

   @Override
   public final Object remove(int index) {
      // Returns the element at index without removing it, so size is unchanged afterwards.
      return this.elementAt(index);
   }

   @Override
   public final int size() {
      return this.elementCount();
   }

   public IndexedList2(int ignored) {
   }
}
