/*
 * Holds a sorted immutable copy of a list, ordered by the natural order of keys that a shared
 * converter takes from each element. The static block builds that ordering and also constructs one
 * instance over the empty list.
 */
package unnamed;

import java.util.List;

public final class ListProcessor {
   public static final ConvertingOrdering converter;

   static {
      NaturalOrdering ordering = NaturalOrdering.NATURAL;
      Converter keyConverter = new Converter((byte)3);
      converter = new ConvertingOrdering(keyConverter, ordering);
      CollectionIterator iterator = ImmutableCollection2.DEFAULT;
      new ListProcessor(ImmutableObjectArrayList.EMPTY);
      String value = StringHolder.VALUE;
   }

   public ListProcessor(List list) {
      this.result = ImmutableCollection2.sortedCopy(converter, list);
   }

   public final ImmutableObjectArrayList result;
}
