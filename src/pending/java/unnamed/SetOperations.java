/*
 * Static helpers that build a new LinkedHashSet from a set plus or minus elements, keeping the
 * source's iteration order and never changing the input. Most of them size the new set up front
 * with mapCapacity so that it does not need to grow while filling.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetOperations extends BitReader2 {
   public static LinkedHashSet removeFirstOccurrence(Set set, Object element) {
      LinkedHashSet result = new LinkedHashSet<>(CollectionUtilsKt.mapCapacity(set.size()));
      Iterator iterator = set.iterator();
      boolean removed = false;

      while (iterator.hasNext()) {
         Object item = iterator.next();
         boolean keep;
         // Only the first item equal to element is dropped, for example {a, b, c} minus b gives
         // {a, c}; later equal items are kept.
         if (!removed && RuntimeChecks.areEqual(item, element)) {
            removed = true;
            keep = false;
         } else {
            keep = true;
         }

         if (keep) {
            result.add(item);
         }
      }

      return result;
   }

   public static Set subtractSet(Set set, Set other) {
      if (other.isEmpty()) {
         // With nothing to subtract, the result is just a copy made by toSet.
         return CollectionUtils.toSet(set);
      } else {
         LinkedHashSet result;
         if (other instanceof Set) {
            result = new LinkedHashSet<>();
            Iterator iterator = set.iterator();

            while (iterator.hasNext()) {
               Object item = iterator.next();
               if (!((Set) other).contains(item)) {
                  result.add(item);
               }
            }
         } else {
            result = new LinkedHashSet<>(set);
            result.removeAll(other);
         }

         return result;
      }
   }

   public static Set setOf(Object... elements) {
      LinkedHashSet result = new LinkedHashSet<>(CollectionUtilsKt.mapCapacity(elements.length));
      ByteArrays.toCollection(elements, result);
      return result;
   }

   public static LinkedHashSet plusAll(Set set, Iterable elements) {
      set.getClass();
      elements.getClass();
      Number count;
      if (elements instanceof Collection) {
         count = ((Collection) elements).size();
      } else {
         count = null;
      }

      int expectedSize;
      if (count != null) {
         // Example: a set of 3 plus a collection of 4 sizes the result for 7 elements.
         expectedSize = set.size() + count.intValue();
      } else {
         // When the count is unknown the size is guessed as twice the set, so a set of 3 is sized
         // for 6.
         expectedSize = set.size() << 1;
      }

      LinkedHashSet result = new LinkedHashSet<>(CollectionUtilsKt.mapCapacity(expectedSize));
      result.addAll(set);
      CollectionUtils2.addAll(result, elements);
      return result;
   }

   public static LinkedHashSet plusElement(Set set, Object element) {
      set.getClass();
      LinkedHashSet result = new LinkedHashSet<>(CollectionUtilsKt.mapCapacity(set.size() + 1));
      result.addAll(set);
      // Adding an element already in the set leaves the size unchanged; the extra capacity for one
      // more is then unused.
      result.add(element);
      return result;
   }
}
